/*
 * Feeds an adapter view one row per entry of the int array it is given, each row a newly inflated
 * color_item2 layout. The row count is the array length, and getItem and getItemId both hand back
 * the position itself.
 */
package com.sysarex.quotesmaker.appcode.Adapters;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.RequiresApi;

import com.sysarex.quotesmaker.app.R;

public class ColorAdapter extends BaseAdapter {
    Context colorContext;
    int[] colors;

    public ColorAdapter(Context context, int[] colorArray) {
        colorContext = context;
        colors=colorArray;
    }
    @Override
    public int getCount() {
        return colors.length;
    }
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint("ViewHolder")
    @Override
    public View getView(int pos, View convertView, ViewGroup viewGroup) {

        View itemView;
        LayoutInflater inflater = (LayoutInflater) colorContext.
                getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        // A new view is inflated on every call, with no parent and no reuse of convertView, and
        // pos is not used, so every row built here looks alike.
        itemView = inflater.inflate(R.layout.color_item2,null);

        return itemView;
    }
}
