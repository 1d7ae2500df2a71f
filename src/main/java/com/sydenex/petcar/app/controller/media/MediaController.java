package com.sydenex.petcar.app.controller.media;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.sydenex.car.mylibrary.bitmap.StorageHelper;
import com.sydenex.petcar.app.controller.BaseController;
import com.sydenex.petcar.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Takes a photo with the camera or picks one from the gallery, scales it to fit the zoom size
 * and hands the saved JPEG to the listener. The activity must forward onActivityResult.
 */
public class MediaController extends BaseController
{
	private static final String TAG = "MediaController";
	/**
	 * These codes tell this controller's results apart in onActivityResult, so they must not clash
	 * with other request codes of the same activity.
	 */
	private static final int REQUEST_CAMERA = 10100;
	private static final int REQUEST_ALBUM = 10101;

	private MediaSuccessListener mMediaSuccessListener = null;
	private int mZoomWidth = 0;
	private int mZoomHeight = 0;
	/** The file the camera writes the current shot to. */
	private String mCameraPath = null;

	public MediaController(Context context, View view)
	{
		super(context, view);
		init();
	}

	@Override
	protected void init()
	{
	}

	public void setMediaSuccessListener(MediaSuccessListener listener)
	{
		mMediaSuccessListener = listener;
	}

	/**
	 * The box, in pixels, the photo is scaled down to fit.
	 */
	public void setPhontoZoom(int width, int height)
	{
		mZoomWidth = width;
		mZoomHeight = height;
	}

	/**
	 * mContext must be an Activity: the result comes back to its onActivityResult, and any other
	 * context fails the cast. Each shot gets a new file named by the current time in ms in the
	 * photo directory (type 2), and the camera writes the full-size image there.
	 */
	public void openCamera()
	{
		mCameraPath = StorageHelper.getInstance().getDirByType(2) + "/" + System.currentTimeMillis() + ".jpg";
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraPath)));
		((Activity) mContext).startActivityForResult(intent, REQUEST_CAMERA);
	}

	public void openPhotoAlbum()
	{
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		((Activity) mContext).startActivityForResult(intent, REQUEST_ALBUM);
	}

	/**
	 * Lets the user choose between the camera and the gallery.
	 */
	public void openMediaDialog()
	{
		new AlertDialog.Builder(mContext).setItems(new String[] { "拍照", "从相册选择" },
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Item 0 is the camera and item 1 the gallery, in the order of the labels
						// above.
						if (which == 0)
						{
							openCamera();
						} else
						{
							openPhotoAlbum();
						}
					}
				}).show();
	}

	/**
	 * Handles only its own request codes with RESULT_OK; anything else is ignored.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode != Activity.RESULT_OK)
		{
			return;
		}
		Uri uri = null;
		if (requestCode == REQUEST_CAMERA)
		{
			// The camera's image is read from the file passed as EXTRA_OUTPUT, not from data. This
			// needs mCameraPath from the same openCamera call.
			uri = Uri.fromFile(new File(mCameraPath));
		} else if (requestCode == REQUEST_ALBUM && data != null)
		{
			uri = data.getData();
		}
		if (uri == null)
		{
			return;
		}
		// a content Uri from the gallery, or a file Uri (the camera's file, some galleries)
		Bitmap bitmap = null;
		try
		{
			InputStream in = mContext.getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e)
		{
			LogUtil.e(TAG, e.toString());
		}
		if (bitmap == null)
		{
			LogUtil.e(TAG, "cannot read the photo");
			return;
		}
		String path = saveScaled(bitmap);
		if (path != null && mMediaSuccessListener != null)
		{
			mMediaSuccessListener.onFileSelected(path, "jpg");
		}
	}

	/**
	 * Scales the bitmap down to fit the zoom box and writes it as a JPEG; null on failure.
	 */
	private String saveScaled(Bitmap bitmap)
	{
		float scale = 1f;
		if (mZoomWidth > 0 && mZoomHeight > 0)
		{
			// The photo only ever shrinks. A 4000x3000 photo in a 1000x1000 box gets scale
			// min(0.25, 0.333) = 0.25, which gives 1000x750. A smaller photo keeps scale 1, and a
			// zero or negative box side means no scaling.
			scale = Math.min(1f, Math.min((float) mZoomWidth / bitmap.getWidth(), (float) mZoomHeight / bitmap.getHeight()));
		}
		// Each side is kept at least 1 pixel, as createScaledBitmap requires.
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
		// The result goes to a separate "_zoom" file, so the camera's original file is left as it
		// is.
		String path = StorageHelper.getInstance().getDirByType(2) + "/" + System.currentTimeMillis() + "_zoom.jpg";
		try
		{
			FileOutputStream out = new FileOutputStream(path);
			// Quality 90 JPEG, which is why the listener always gets the type "jpg".
			scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return path;
		} catch (IOException e)
		{
			LogUtil.e(TAG, e.toString());
			return null;
		}
	}

	public interface MediaSuccessListener
	{
		void onFileSelected(String filePath, String filetype);
	}
}
