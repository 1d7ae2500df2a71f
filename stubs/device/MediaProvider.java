/*
 * Stands in for the device's media provider (authority "media"), which the host (Robolectric)
 * lacks: for an app that targets an SDK below 30 the platform turns the camera's file:// output
 * into a content:// Uri through its "scan_file" call. The start and the tests register it as the
 * device has it.
 */
package device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

public class MediaProvider extends ContentProvider {

    public static final String AUTHORITY = "media";

    @Override
    public boolean onCreate() {
        return true;
    }

    /** "scan_file": the file named by arg gets a content:// Uri that stands for it. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        if ("scan_file".equals(method)) {
            out.putParcelable(Intent.EXTRA_STREAM, new Uri.Builder().scheme("content")
                    .authority(AUTHORITY).appendPath("file").appendEncodedPath(arg.substring(1)).build());
        }
        return out;
    }

    /** Opens the file a scanned Uri stands for. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(new File(uri.getPath().substring("/file".length())),
                ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // Every query gives null here, unlike the device's media provider, which answers with a
        // cursor.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
