/*
 * Backs a list with a fixed array of quote strings. The count is the array length, each item is
 * the string at its index, and its id is that index.
 */
package com.sysarex.quotesmaker.appcode.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * List adapter of CollectionActivity: one quote per row, shown in the platform's
 * simple_list_item_1 row.
 */
public class quoteadapter extends BaseAdapter {

    private final String[] quotes;
    private final LayoutInflater inflater;

    public quoteadapter(String[] quotes, Context context) {
        this.quotes = quotes;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return quotes.length;
    }

    @Override
    public Object getItem(int position) {
        return quotes[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already holds the inflated simple_list_item_1 layout, so only its text1
        // view is looked up and refilled with the quote at this position.
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(android.R.id.text1);
        text.setText(quotes[position]);
        return convertView;
    }
}
