package com.sysarex.quotesmaker.appcode.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.sysarex.quotesmaker.app.R;
import com.sysarex.quotesmaker.appcode.Activities.BumptechGlide;
import com.sysarex.quotesmaker.appcode.Activities.Oriantation_Activity;

import java.util.List;

/**
 * Menu of Oriantation_Activity. The list mixes MenuItem rows (a category image) with
 * UnifiedNativeAd rows, each type with its own layout.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;

    private final Oriantation_Activity activity;
    private final List<Object> recyclerViewItems;

    /** A category row: the `category` layout with its image. */
    static class MenuItemViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        MenuItemViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.img);
        }
    }

    /** An ad row: headline and body of the ad. */
    static class AdViewHolder extends RecyclerView.ViewHolder {
        final TextView headline;
        final TextView body;

        AdViewHolder(View view) {
            super(view);
            headline = (TextView) view.findViewById(R.id.ad_headline);
            body = (TextView) view.findViewById(R.id.ad_body);
        }
    }

    public RecyclerViewAdapter(Oriantation_Activity activity, List<Object> recyclerViewItems) {
        this.activity = activity;
        this.recyclerViewItems = recyclerViewItems;
    }

    @Override
    public int getItemCount() {
        return recyclerViewItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (recyclerViewItems.get(position) instanceof UnifiedNativeAd) {
            return UNIFIED_NATIVE_AD_VIEW_TYPE;
        }
        return MENU_ITEM_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == UNIFIED_NATIVE_AD_VIEW_TYPE) {
            return new AdViewHolder(inflater.inflate(R.layout.ad_row, parent, false));
        }
        return new MenuItemViewHolder(inflater.inflate(R.layout.category, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == UNIFIED_NATIVE_AD_VIEW_TYPE) {
            UnifiedNativeAd ad = (UnifiedNativeAd) recyclerViewItems.get(position);
            AdViewHolder adHolder = (AdViewHolder) holder;
            adHolder.headline.setText(ad.getHeadline());
            adHolder.body.setText(ad.getBody());
            return;
        }

        final MenuItem menuItem = (MenuItem) recyclerViewItems.get(position);
        MenuItemViewHolder menuHolder = (MenuItemViewHolder) holder;

        // getImageUrl is a drawable id, loaded through Glide's Integer (resource) overload.
        Glide.with(activity.getApplicationContext()).load(menuItem.getImageUrl()).into(menuHolder.image);

        // Binding replaces the previous listener, so a recycled row reports its new item. The
        // category must be set before nextActivity runs, as the next screen reads it.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BumptechGlide.category = menuItem.getPos();
                activity.nextActivity();
            }
        };
        menuHolder.image.setOnClickListener(listener);
        menuHolder.itemView.setOnClickListener(listener);
    }
}
