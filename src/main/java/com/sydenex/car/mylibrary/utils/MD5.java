package com.sydenex.car.mylibrary.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 *
 * @ClassName: MD5 */
public class MD5 {

	/**
	 * MD5 of the UTF-8 bytes, as 32 lower-case hex digits.
	 */
	public static String md5Encode(String plain_){
		try{
			// A null input throws NullPointerException from getBytes.
			byte[] _digest = MessageDigest.getInstance("MD5").digest(plain_.getBytes(StandardCharsets.UTF_8));
			StringBuilder _hex = new StringBuilder();
			// & 0xff turns the signed byte into 0 to 255, so %02x always gives two digits: byte -1
			// becomes "ff" and byte 10 becomes "0a".
			for(byte b : _digest){
				_hex.append(String.format("%02x", b & 0xff));
			}
			return _hex.toString();
		}
		catch(NoSuchAlgorithmException e){
			// Every Java and Android runtime has MD5.
			throw new RuntimeException(e);
		}
	}
}
