/*
 * Holds an HTTP method name and an ordered list of name/value pairs. toString joins the pairs into
 * a query string.
 */
package com.sydenex.car.mylibrary.network;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 *
 * @ClassName: HttpParameter */
public class HttpParameter {

	private String mMethod;      //提交方式GET/POST
	public List<NameValuePair> mParams;

	public HttpParameter(String method_){
		mParams = new ArrayList<NameValuePair>();
		mMethod = method_;
	}

	public void add(String name, String value){
		// A null or empty name is dropped without notice, but a null value is kept.
		if(name == null || name.length() == 0)
			return;
		NameValuePair pair = new BasicNameValuePair(name, value);
		mParams.add(pair);
	}


	@Override
	public String toString(){

		// Pairs are joined as given, with no encoding: a=1 then b=2 gives "?a=1&b=2", and no pairs
		// give "".
		String result = "";
		for(int i = 0, length = mParams.size(); i < length; i++){
			result += (i == 0 ? "?" : "&");
			result += mParams.get(i).getName() + "=" + mParams.get(i).getValue();
		}
		return result;
	}

	/**
	 * Returns the list itself, so a caller's changes show up in toString and size.
	 */
	public List<NameValuePair> getParas(){
		return mParams;
	}

	public int size(){
		return this.mParams.size();
	}

	public String getHttpMethod(){
		return mMethod;
	}
}
