/*
 * Immutable result holding a success flag, a message and a data string. Only the three-argument
 * constructor can mark success.
 */
package com.sydenex.car.mylibrary.network;

/**
 *
 * @ClassName: HttpTaskResult */
public class HttpTaskResult {

	private boolean mStatus;
	private String mMessage;
	private String mData;

	public HttpTaskResult(boolean _status, String _message, String _data) {
		mStatus = _status;
		mMessage = _message;
		mData = _data;
	}

	/**
	 * A failure has null data; the no-argument form also uses an empty message.
	 */
	public HttpTaskResult(String _message) {
		this(false, _message, null);
	}

	public HttpTaskResult() {
		this("");
	}

	public boolean getStatus() {
		return this.mStatus;
	}

	public String getMessage() {
		return this.mMessage;
	}

	public String getData() {
		return this.mData;
	}
}
