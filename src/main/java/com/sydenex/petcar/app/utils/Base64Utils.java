package com.sydenex.petcar.app.utils;

import android.util.Base64;

import com.sydenex.car.mylibrary.utils.StringUtil;
import com.sydenex.petcar.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * File payloads for uploads.
 */
public class Base64Utils {

    /**
     * The bytes of the file as Base64 on one line; null for an empty path or a file that cannot be
     * read. fileType is not part of the payload.
     */
    public static String getUploadFileData(String filePath, String fileType) {
        if (StringUtil.isEmpty(filePath)) {
            return null;
        }
        try {
            // The whole file is held in memory, then again as Base64 at about 4/3 its size: 3 MB
            // of image gives a 4 MB string.
            FileInputStream in = new FileInputStream(filePath);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            // NO_WRAP keeps the result on one line, with no line breaks inside the form value.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            LogUtil.e("Base64Utils", e.toString());
            return null;
        }
    }
}
