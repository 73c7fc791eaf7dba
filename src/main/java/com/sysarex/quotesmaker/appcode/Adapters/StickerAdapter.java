/*
 * Supplies one image per drawable id in the given list. Position i shows stickers.get(i), getItem
 * returns that Integer id, and getItemId is the position itself.
 */
package com.sysarex.quotesmaker.appcode.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * One 80dp square ImageView per sticker drawable id.
 */
public class StickerAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Integer> stickers;

    public StickerAdapter(Context c, ArrayList<Integer> s) {
        context = c;
        stickers = s;
    }

    @Override
    public int getCount() {
        return stickers.size();
    }

    @Override
    public Object getItem(int i) {
        return stickers.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // Size, padding and scale type are set only when a new view is built; a reused ImageView
        // just gets the new image.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            final float scale = context.getResources().getDisplayMetrics().density;
            // Converts dp to pixels: at density 2, the 80dp side becomes 160px and the 6dp padding
            // 12px.
            int size = (int) (80 * scale);
            int padding = (int) (6 * scale);
            imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            imageView.setPadding(padding, padding, padding, padding);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        imageView.setImageResource(stickers.get(position));
        return imageView;
    }
}
