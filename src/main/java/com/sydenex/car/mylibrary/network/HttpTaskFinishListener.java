/*
 * Raw-reply callback pair: finish gets the response text, error a message.
 */
package com.sydenex.car.mylibrary.network;

/**
 *
 * @ClassName: HttpTaskFinishListener */
public interface HttpTaskFinishListener {

	public void finish(String result);

	public void error(String message);
}
