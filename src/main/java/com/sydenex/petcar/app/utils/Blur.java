package com.sydenex.petcar.app.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Box blur, used for the drawer header background.
 */
public class Blur {

    /**
     * A blurred copy of src: each pixel becomes the mean of its neighbours within radius, first
     * along rows, then along columns. src is left unchanged.
     */
    public static Bitmap fastblur(Context context, Bitmap src, int radius) {
        // Works on a mutable ARGB_8888 copy, so src may be immutable or of another config.
        Bitmap bitmap = src.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Pass 0 averages along rows, pass 1 along columns: 2(2r+1) reads per pixel instead of
        // (2r+1)², e.g. 22 rather than 121 for radius 5.
        for (int pass = 0; pass < 2; pass++) {
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int a = 0, r = 0, g = 0, b = 0, n = 0;
                    for (int k = -radius; k <= radius; k++) {
                        int xx = pass == 0 ? x + k : x;
                        int yy = pass == 0 ? y : y + k;
                        // radius must be 0 or more so n is at least 1; near the edges fewer pixels
                        // are averaged.
                        if (xx < 0 || yy < 0 || xx >= w || yy >= h) {
                            continue;
                        }
                        int c = pixels[yy * w + xx];
                        // >>> keeps alpha unsigned; >> would make alpha above 127 negative.
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                    temp[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
                }
            }
            // Swap so the second pass reads the first pass's output; afterwards pixels holds the
            // result.
            int[] swap = pixels;
            pixels = temp;
            temp = swap;
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
