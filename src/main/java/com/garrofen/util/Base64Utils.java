package com.garrofen.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * Base64图片解码
 */
public class Base64Utils {
    // 可带 "data:image/...;base64," 前缀
    public static Bitmap convertBase64ToPic(String base64) {
        // Decodes only the text after the first comma. With no comma, indexOf gives -1, so the
        // whole string is decoded.
        byte[] bytes = Base64.decode(base64.substring(base64.indexOf(',') + 1), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
