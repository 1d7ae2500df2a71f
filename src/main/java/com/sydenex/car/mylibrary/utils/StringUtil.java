package com.sydenex.car.mylibrary.utils;

/**
 *
 * @ClassName: StringUtil */
public class StringUtil {

	/**
	 * True for null and "".
	 */
	public static boolean isEmpty(String str_){
		// A string of spaces is not empty.
		return str_ == null || str_.length() == 0;
	}

	/**
	 * A mainland mobile number: 11 digits starting with 1. False for null.
	 */
	public static boolean isPhoneNumber(String str_){
		// matches needs the whole string to fit. "10000000000" passes, while 10 digits, 12 digits
		// or a leading '+' fail.
		return str_ != null && str_.matches("1\\d{10}");
	}
}
