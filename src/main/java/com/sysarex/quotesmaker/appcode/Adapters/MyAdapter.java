/*
 * Shows category images from an Integer array in a RecyclerView, one row per entry. Tapping an
 * image stores its position in the static BumptechGlide.category and then calls nextActivity on
 * the Oriantation_Activity passed in, so the position is in place before that call runs.
 */
package com.sysarex.quotesmaker.appcode.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.sysarex.quotesmaker.app.R;
import com.sysarex.quotesmaker.appcode.Activities.BumptechGlide;
import com.sysarex.quotesmaker.appcode.Activities.Oriantation_Activity;
import com.bumptech.glide.Glide;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

    Context context;
    Oriantation_Activity activity;

    private Integer[] mDataset;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout category;
        public ImageView image;
        public int position;


        public MyViewHolder(RelativeLayout v) {
            super(v);
            category = v;
            image=(ImageView)category.findViewById(R.id.img);



        }
    }

    public MyAdapter(Integer[] mDataset,Context context,Oriantation_Activity activity) {
        this.mDataset = mDataset;
        this.context=context;
        this.activity=activity;

    }

    /**
     * A new listener is set on every bind and replaces the old one, so a recycled image always
     * reports the position it was last bound to.
     */
    public void clicked(ImageView image,final int pos){

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BumptechGlide.category=pos;
                activity.nextActivity();
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDataset.length;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {


        // Glide treats an Integer model as a resource id.
        Glide.with(context.getApplicationContext()).load(mDataset[position]).into(holder.image);
        holder.position=position;

        clicked(holder.image,position);

    }


    @Override
    public MyAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                     int viewType) {
        // create a new view
        RelativeLayout v = (RelativeLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category, parent, false);

        return new MyViewHolder(v);

    }



}
