package com.sydenex.car.mylibrary.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.sydenex.car.mylibrary.bitmap.listener.MediaLoadListener;
import com.sydenex.car.mylibrary.bitmap.model.ImageSize;
import com.sydenex.car.mylibrary.bitmap.task.BaseAsyncTask;
import com.sydenex.car.mylibrary.bitmap.view.BaseSyncImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads an http(s) URL (cached in StorageHelper type 1) or a local file path off the UI thread,
 * then shows it in the view and tells the listener.
 *
 * @ClassName: AsyncImageLoader */
public class AsyncImageLoader {

	private final String mUrl;
	private final BaseSyncImageView mView;
	private MediaLoadListener mListener = null;

	/** target_size_ is passed through and not used. */
	public AsyncImageLoader(String url_, BaseSyncImageView view_, ImageSize target_size_){
		mUrl = url_;
		mView = view_;
	}

	/**
	 * Returns this so it can be chained before start(). onPostExecute reads the listener when the
	 * load ends, so setting it later still counts.
	 */
	public AsyncImageLoader setMediaLoadListener(MediaLoadListener listener_){
		mListener = listener_;
		return this;
	}

	/**
	 * Runs load() on the pool and shows the result in onPostExecute, on the UI thread, so the view
	 * is only touched there. A failed load leaves the view as it was, and the listener is not
	 * called.
	 */
	public void start(){
		// The thread pool, so images do not queue behind the API requests on the serial executor.
		new AsyncTask<Void, Void, Bitmap>() {

			@Override
			protected Bitmap doInBackground(Void... voids_){
				return load();
			}

			@Override
			protected void onPostExecute(Bitmap bitmap_){
				if(bitmap_ == null)
					return;
				mView.setImageBitmap(bitmap_);
				if(mListener != null)
					mListener.onLoad(mUrl, bitmap_);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/** The bitmap, or null when it cannot be read or downloaded. */
	private Bitmap load(){
		if(!mUrl.startsWith("http://") && !mUrl.startsWith("https://"))
			return BitmapFactory.decodeFile(mUrl);
		// The cache name is the MD5 of the whole URL, so URLs differing in any character are
		// cached apart.
		String _path = StorageHelper.getInstance().getUrlFilePath(1, mUrl);
		if(new File(_path).exists())
			return BitmapFactory.decodeFile(_path);
		HttpURLConnection _conn = null;
		try{
			_conn = (HttpURLConnection) new URL(mUrl).openConnection();
			_conn.setConnectTimeout(15000);
			_conn.setReadTimeout(15000);
			// Any status other than 200 gives null and caches nothing.
			if(_conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream _in = _conn.getInputStream();
			ByteArrayOutputStream _data = new ByteArrayOutputStream();
			byte[] _buf = new byte[4096];
			int _n;
			// The whole body is read into memory, since the same bytes are both decoded and
			// written to the cache.
			while((_n = _in.read(_buf)) != -1){
				_data.write(_buf, 0, _n);
			}
			_in.close();
			byte[] _bytes = _data.toByteArray();
			Bitmap _bitmap = BitmapFactory.decodeByteArray(_bytes, 0, _bytes.length);
			// Only an image is cached, so a bad answer is fetched again next time.
			if(_bitmap != null)
				BaseAsyncTask.saveFile(_path, _bytes);
			return _bitmap;
		}
		catch(Exception e){
			e.printStackTrace();
			return null;
		}
		finally{
			if(_conn != null)
				_conn.disconnect();
		}
	}
}
