// Stand-in for PhotoFilters: sixteen filters, each with a colour matrix of its own.
package com.zomato.photofilters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;

public final class FilterPack {

    private FilterPack() {
    }

    public static Filter getBlueMessFilter(Context context) {
        return new Filter(scale(0.8f, 0.9f, 1.0f, 0, 10, 50));
    }

    public static Filter getAweStruckVibeFilter(Context context) {
        return new Filter(saturation(1.7f));
    }

    public static Filter getLimeStutterFilter(Context context) {
        return new Filter(scale(1.0f, 1.0f, 0.7f, 15, 45, 0));
    }

    public static Filter getNightWhisperFilter(Context context) {
        return new Filter(scale(0.6f, 0.6f, 0.75f, 0, 0, 20));
    }

    public static Filter getAmazonFilter(Context context) {
        return new Filter(scale(0.85f, 1.1f, 0.9f, 0, 25, 0));
    }

    public static Filter getAdeleFilter(Context context) {
        return new Filter(grey(1.0f));
    }

    public static Filter getCruzFilter(Context context) {
        return new Filter(grey(1.6f));
    }

    public static Filter getMetropolis(Context context) {
        return new Filter(saturation(0.3f));
    }

    public static Filter getAudreyFilter(Context context) {
        return new Filter(scale(1.1f, 1.0f, 0.85f, 35, 0, 0));
    }

    public static Filter getRiseFilter(Context context) {
        return new Filter(scale(1.0f, 1.0f, 1.0f, 45, 30, 20));
    }

    public static Filter getMarsFilter(Context context) {
        return new Filter(scale(1.2f, 0.9f, 0.65f, 20, 0, 0));
    }

    public static Filter getAprilFilter(Context context) {
        return new Filter(scale(1.0f, 0.9f, 1.0f, 35, 10, 35));
    }

    public static Filter getHaanFilter(Context context) {
        return new Filter(contrast(1.3f, 0, 0, 20));
    }

    public static Filter getOldManFilter(Context context) {
        return new Filter(new float[] {
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0
        });
    }

    public static Filter getClarendon(Context context) {
        return new Filter(contrast(1.5f, 0, 0, 0));
    }

    public static Filter getStarLitFilter(Context context) {
        return new Filter(scale(-1.0f, -1.0f, -1.0f, 255, 255, 255));
    }

    /** Multiplies each channel by its factor, then adds its offset; alpha is kept. */
    private static float[] scale(float r, float g, float b, float addR, float addG, float addB) {
        return new float[] {
                r, 0, 0, 0, addR,
                0, g, 0, 0, addG,
                0, 0, b, 0, addB,
                0, 0, 0, 1, 0
        };
    }

    /** Stretches each channel away from mid-grey by the factor, then adds its offset. */
    private static float[] contrast(float c, float addR, float addG, float addB) {
        float shift = 128 * (1 - c);
        return scale(c, c, c, shift + addR, shift + addG, shift + addB);
    }

    /** Mixes each pixel with its grey: 0 is grey, 1 unchanged, above 1 more vivid. */
    private static float[] saturation(float s) {
        float r = 0.299f * (1 - s);
        float g = 0.587f * (1 - s);
        float b = 0.114f * (1 - s);
        return new float[] {
                r + s, g, b, 0, 0,
                r, g + s, b, 0, 0,
                r, g, b + s, 0, 0,
                0, 0, 0, 1, 0
        };
    }

    /** Grey from the pixel's brightness, its contrast stretched by the factor around mid-grey. */
    private static float[] grey(float c) {
        float r = 0.299f * c;
        float g = 0.587f * c;
        float b = 0.114f * c;
        float shift = 128 * (1 - c);
        return new float[] {
                r, g, b, 0, shift,
                r, g, b, 0, shift,
                r, g, b, 0, shift,
                0, 0, 0, 1, 0
        };
    }
}
