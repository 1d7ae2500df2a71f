package com.sydenex.car.mylibrary.bitmap;

import android.os.Environment;

import com.sydenex.car.mylibrary.utils.MD5;

import java.io.File;

/**
 * Files of the app under external storage "/petcar/<dir>".
 *
 * @ClassName: StorageHelper */
public class StorageHelper {

	/** Directory names of types 1 to 4: download cache, camera photos, voice, stickers. */
	private static final String[] DIRS = {"image", "photo", "voice", "sticker"};

	private static StorageHelper sInstance = null;

	/**
	 * Synchronized because the loader's pool threads may make the first call at the same time, and
	 * they must get one instance.
	 */
	public static synchronized StorageHelper getInstance(){
		if(sInstance == null)
			sInstance = new StorageHelper();
		return sInstance;
	}

	/**
	 * The directory of type 1 (image), 2 (photo), 3 (voice) or 4 (sticker), created on demand.
	 */
	public String getDirByType(int type_){
		// A type outside 1 to 4 throws ArrayIndexOutOfBoundsException. The directory is created on
		// every call, and mkdirs returning false for an existing one is ignored.
		File _dir = new File(Environment.getExternalStorageDirectory(), "petcar/" + DIRS[type_ - 1]);
		_dir.mkdirs();
		return _dir.getAbsolutePath();
	}

	/**
	 * The file for key in the directory of type: its name is the MD5 of the key.
	 */
	public String getUrlFilePath(int type_, String key_){
		// Type 1 and any key give <external storage>/petcar/image/ followed by 32 hex digits.
		return getDirByType(type_) + "/" + MD5.md5Encode(key_);
	}
}
