/*
 * Binds frame thumbnails into a RecyclerView, sizes each card to half the screen's width and
 * height, and loads its image through Glide. A tap is passed back as the bound position to the
 * ObjOnRvClick listener given at construction, so the owner decides what a chosen frame does.
 */
package com.sysarex.quotesmaker.appcode.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.sysarex.quotesmaker.app.R;
import com.sysarex.quotesmaker.appcode.Models.FrameModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.ViewHolder> {
    ArrayList<FrameModel> frames;
    Context frameContext;

    private int width;
    private int height;

    /**
     * Supplied by the owner and called on each card tap; a null listener fails only when a card is
     * tapped.
     */
    ObjOnRvClick clickListener;

    public interface ObjOnRvClick {
        void OnFrameItemClick(int pos);
    }

    public FrameAdapter(Context frameContext,ObjOnRvClick clickListener,ArrayList<FrameModel> frames) {
        this.frameContext = frameContext;
        this.clickListener=clickListener;
        this.frames =frames;
    }


    @Override
    public int getItemCount() {
        return frames.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FrameAdapter.ViewHolder holder, final int position) {

        // Screen size is reread on each bind; on a 1080 by 1920 pixel display each card becomes
        // 540 by 960.
        width = frameContext.getResources().getDisplayMetrics().widthPixels;
        height = frameContext.getResources().getDisplayMetrics().heightPixels;

        // LinearLayout.LayoutParams replaces whatever params the card had from its layout file.
        holder.cardView.setLayoutParams(new LinearLayout.LayoutParams(width / 2, height / 2));

        BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
        // place_holder shows until Glide delivers the thumbnail, which is cached on disk in both
        // its original and its resized form.
        requestOptions.placeholder(R.drawable.place_holder);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.priority(Priority.IMMEDIATE);

        Glide.with(frameContext.getApplicationContext()).load(frames.get(position).getThumbId())
                .apply(requestOptions)
                .into(holder.frameImage);


        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Sends the position captured when this card was bound, not a live adapter
                // position.
                clickListener.OnFrameItemClick(position);
            }
        });

    }

    @NonNull
    @Override
    public FrameAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Passing parent with attachToRoot false lets the inflater resolve the root's layout
        // params while RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frame_item, parent, false);
        return new ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView frameImage;
        CardView cardView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            frameImage = (ImageView) itemView.findViewById(R.id.frameImage);
            cardView = (CardView) itemView.findViewById(R.id.cardview);

        }
    }
}
