package com.sydenex.car.mylibrary.bitmap.task;

import java.io.File;
import java.io.FileOutputStream;

/**
 *
 * @ClassName: BaseAsyncTask */
public class BaseAsyncTask {

	/**
	 * Writes data to path, creating the parent directories. False on any failure.
	 */
	public static boolean saveFile(String path_, byte[] data_){
		try{
			File _file = new File(path_);
			File _parent = _file.getParentFile();
			// A bare file name has no parent, so no directory is made for it.
			if(_parent != null)
				_parent.mkdirs();
			FileOutputStream _out = new FileOutputStream(_file);
			try{
				_out.write(data_);
			}
			finally{
				_out.close();
			}
			return true;
		}
		catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}
}
