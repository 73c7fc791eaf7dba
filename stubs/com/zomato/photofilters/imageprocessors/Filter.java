// Stand-in for PhotoFilters: a filter that applies its own colour matrix to a bitmap's pixels.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

public class Filter {

    /**
     * 4 x 5 row-major, like android.graphics.ColorMatrix: each row gives one output channel
     * (R, G, B, A) as a * R + b * G + c * B + d * A + e, on 0..255 values.
     */
    private final float[] colorMatrix;

    public Filter(float[] colorMatrix) {
        this.colorMatrix = colorMatrix.clone();
    }

    /**
     * Changes the pixels in place and returns the same bitmap; an immutable input is left as it is
     * and a changed mutable ARGB_8888 copy is returned instead.
     */
    public Bitmap processFilter(Bitmap bitmap) {
        Bitmap result = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        result.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = apply(pixels[i]);
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    private int apply(int color) {
        int a = color >>> 24;
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;
        return (channel(15, r, g, b, a) << 24) | (channel(0, r, g, b, a) << 16)
                | (channel(5, r, g, b, a) << 8) | channel(10, r, g, b, a);
    }

    private int channel(int row, int r, int g, int b, int a) {
        float[] m = colorMatrix;
        float value = m[row] * r + m[row + 1] * g + m[row + 2] * b + m[row + 3] * a + m[row + 4];
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
