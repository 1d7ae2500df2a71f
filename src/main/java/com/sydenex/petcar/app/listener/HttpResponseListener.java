package com.sydenex.petcar.app.listener;

/**
 * Callback pair for an HTTP request; both outcomes hand back a plain string.
 */
public interface HttpResponseListener 
{
	/**
	 * 当请求成功时,触发
	 * @param result 请求成功后返回的结果字符串
	 */
	public void onSuccess(String result);
	
	/**
	 * 当请求失败时,触发
	 * @param result 请求失败后返回的错误信息
	 */
	public void onFailure(String result);
}
