package com.sydenex.car.mylibrary.network;

import android.os.AsyncTask;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * One HTTP request, run off the UI thread; the listener hears the result on the UI thread.
 *
 * @ClassName: HttpBaseTask */
public class HttpBaseTask extends AsyncTask<Void, Void, String> {

	private final String mUrl;
	private final HttpParameter mParams;
	private HttpTaskFinishListener mListener = null;
	/** Why the request failed; set when doInBackground returns null. */
	private String mError = null;

	public HttpBaseTask(String url_, HttpParameter params_){
		mUrl = url_;
		mParams = params_;
	}

	public void setHttpTaskFinishListener(HttpTaskFinishListener listener_){
		mListener = listener_;
	}

	/**
	 * GET appends params.toString() to the URL; POST sends the params form-encoded in UTF-8.
	 * Returns the body of an HTTP 200 answer, or null with mError set.
	 */
	@Override
	protected String doInBackground(Void... voids_){
		HttpURLConnection _conn = null;
		try{
			boolean _post = "POST".equals(mParams.getHttpMethod());
			// For GET, params.toString() is appended as is: no '?' or encoding is added here. POST
			// uses the URL unchanged.
			String _url = _post ? mUrl : mUrl + mParams.toString();
			_conn = (HttpURLConnection) new URL(_url).openConnection();
			if(_post){
				_conn.setRequestMethod("POST");
				// The body must be written and closed before getResponseCode, which completes the
				// request.
				_conn.setDoOutput(true);
				_conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream _out = _conn.getOutputStream();
				_out.write(formEncode().getBytes("UTF-8"));
				_out.close();
			}
			int _code = _conn.getResponseCode();
			// Every other status, including other 2xx codes, counts as failure. For example, a 404
			// gives the error "HTTP 404".
			if(_code != HttpURLConnection.HTTP_OK){
				mError = "HTTP " + _code;
				return null;
			}
			InputStream _in = _conn.getInputStream();
			ByteArrayOutputStream _body = new ByteArrayOutputStream();
			byte[] _buf = new byte[4096];
			int _n;
			while((_n = _in.read(_buf)) != -1){
				_body.write(_buf, 0, _n);
			}
			_in.close();
			// The body is always decoded as UTF-8, whatever charset the server declares.
			return _body.toString("UTF-8");
		}
		catch(IOException e){
			mError = e.toString();
			return null;
		}
		finally{
			if(_conn != null)
				_conn.disconnect();
		}
	}

	/** "a=1&b=2" with names and values URL-encoded; a null value is sent empty. */
	private String formEncode() throws IOException{
		StringBuilder _form = new StringBuilder();
		for(NameValuePair _pair : mParams.getParas()){
			// Pairs (a, "1 2") and (b, null) give "a=1+2&b=", because URLEncoder turns a space
			// into '+'.
			if(_form.length() > 0)
				_form.append('&');
			String _value = _pair.getValue() == null ? "" : _pair.getValue();
			_form.append(URLEncoder.encode(_pair.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(_value, "UTF-8"));
		}
		return _form.toString();
	}

	@Override
	protected void onPostExecute(String result_){
		// Without a listener, the result is dropped.
		if(mListener == null)
			return;
		if(result_ != null)
			mListener.finish(result_);
		else
			mListener.error(mError);
	}
}
