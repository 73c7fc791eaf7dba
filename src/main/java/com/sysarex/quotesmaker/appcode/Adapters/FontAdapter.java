/*
 * Shows one row per font asset path, each a freshly inflated font_item2 whose TextView is set in
 * the typeface loaded from that path. The row count is the number of paths, and getItem and
 * getItemId return the position.
 */
package com.sysarex.quotesmaker.appcode.Adapters;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysarex.quotesmaker.app.R;

public class FontAdapter extends BaseAdapter {

    Context fontContext;
    String[] fontAssetPaths;

    public FontAdapter(Context context, String[] fontAssetPaths) {
        fontContext = context;
        this.fontAssetPaths = fontAssetPaths;

    }

    @Override
    public int getCount() {
        return fontAssetPaths.length;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(int pos, View convertView, ViewGroup viewGroup) {
        View itemView;
        LayoutInflater inflater = (LayoutInflater) fontContext.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        // No view is reused and no parent is passed, which matches the lint checks suppressed
        // above.
        itemView = inflater.inflate(R.layout.font_item2, null);

        TextView font_tv = (TextView) itemView.findViewById(R.id.font_tv);
        // The typeface is read from assets again for every row drawn, and a path not found in
        // assets makes createFromAsset throw.
        Typeface custom_font = Typeface.createFromAsset(fontContext.getAssets(), fontAssetPaths[pos]);
        font_tv.setTypeface(custom_font);

        return itemView;

    }
}
