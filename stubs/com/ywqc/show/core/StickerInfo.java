// Stand-in for the Show sticker SDK: four placeholder stickers, each a solid coloured square,
// instead of the downloaded sticker packs.
package com.ywqc.show.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.ByteArrayOutputStream;

public class StickerInfo {

    /** Side of a sticker image, in pixels. */
    private static final int SIZE = 96;

    /** The placeholder stickers, in panel order. */
    public static final StickerInfo[] STICKERS = {
            new StickerInfo("placeholder_red", "红", 0xFFE53935),
            new StickerInfo("placeholder_green", "绿", 0xFF43A047),
            new StickerInfo("placeholder_blue", "蓝", 0xFF1E88E5),
            new StickerInfo("placeholder_yellow", "黄", 0xFFFDD835)
    };

    public String _stickerID;
    public String packageID;
    public String name;
    private final int mColor;

    private StickerInfo(String stickerID, String name, int color) {
        _stickerID = stickerID;
        packageID = "placeholder";
        this.name = name;
        mColor = color;
    }

    /** The sticker with this id, or null when there is none. */
    public static StickerInfo stickerWithID(Activity activity, String stickerID) {
        for (StickerInfo info : STICKERS) {
            if (info._stickerID.equals(stickerID)) {
                return info;
            }
        }
        return null;
    }

    public String stickerID() {
        return _stickerID;
    }

    /** The sticker's image. */
    public Bitmap createBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(mColor);
        return bitmap;
    }

    /** The sticker's image as PNG bytes. */
    public byte[] stickerData(Activity activity) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        createBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
