/*
 * Shows the same frame thumbnails as FrameAdapter, but for a BaseAdapter-backed view, with fixed
 * 60 by 90 dp cards and a ViewHolder kept in each row's tag. The row at selectedIndex, set through
 * selectedPosition, gets the accent background, and every other row has it cleared.
 */
package com.sysarex.quotesmaker.appcode.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.sysarex.quotesmaker.app.R;
import com.sysarex.quotesmaker.appcode.Models.FrameModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class FrameAdapter2 extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater = null;
    /**
     * The empty list is replaced by the constructor's argument.
     */
    ArrayList<FrameModel> frames = new ArrayList<>();

    int selectedIndex;


    public FrameAdapter2(Context c, ArrayList<FrameModel> f) {


        context = c;
        frames = f;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    @Override
    public int getCount() {
        return frames.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder holder;


        // Converts dp to pixels; at density 3.0 a card is 180 by 270 px, and the int cast drops
        // any fraction.
        final float scale = context.getResources().getDisplayMetrics().density;
        int width = (int) (60 * scale);
        int height = (int) (90 * scale);

        if (view == null) {

            view = LayoutInflater.from(context).inflate(R.layout.frame_item, parent, false);

            holder = new ViewHolder();
            holder.frameImage = (ImageView) view.findViewById(R.id.frameImage);
            holder.cardView = (CardView) view.findViewById(R.id.cardview);

            // The size is set only when a view is first inflated; recycled views keep it.
            holder.cardView.setLayoutParams(new LinearLayout.LayoutParams(width, height));

            view.setTag(holder);

        } else {
            // A reused view carries the holder stored in its tag, so findViewById runs once per
            // inflated view.
            holder = (ViewHolder) view.getTag();
        }


        BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.place_holder);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.priority(Priority.IMMEDIATE);

        Glide.with(context.getApplicationContext()).load(frames.get(position).getThumbId())
                .apply(requestOptions)
                .into(holder.frameImage);

        // selectedIndex starts at 0, so the first card is highlighted until selectedPosition is
        // called.
        if (selectedIndex == position) {

            holder.cardView.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
        } else {

            holder.cardView.setBackgroundResource(0);
        }


        System.gc();

        return view;


    }

    /**
     * Stores the new selection and returns the same index; nothing here redraws the list, so the
     * highlight moves when rows are next drawn.
     */
    public int selectedPosition(int position) {

        selectedIndex = position;
        return position;
    }

    static class ViewHolder {

        ImageView frameImage;
        CardView cardView;
    }
}
