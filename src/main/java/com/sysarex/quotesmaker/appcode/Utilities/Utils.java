package com.sysarex.quotesmaker.appcode.Utilities;

import android.graphics.Bitmap;

/**
 * Static state the screens hand each other: the chosen frame (position and address), the picked
 * photo, the rendered text and the alpha applied to text, signature and photo.
 */
public class Utils {

    public static int selectedPos;

    public static String selectedFrame;

    public static Bitmap selectedBitmap;

    public static Bitmap textBitmap;

    /**
     * Alpha (0-255) that ImageEditingActivity applies to text, signature and photo. Nothing sets
     * it, so it starts opaque; 0 would make them invisible.
     */
    public static int ealpha = 255;
}
