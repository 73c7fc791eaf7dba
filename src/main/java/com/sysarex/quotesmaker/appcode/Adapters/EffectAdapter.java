/*
 * Builds the list of photo-effect rows. Each position gets a title from name and a thumbnail
 * showing Utils.selectedBitmap run through the matching FilterPack filter, and position 0 shows
 * the photo unfiltered. getView picks the filter into the shared currentFilter field and then uses
 * it at once, so the switch and the preview step must stay in that order. The row whose index
 * equals selectedpos, set through setSelectedItem, gets the accent background, and every other row
 * has it cleared.
 */
package com.sysarex.quotesmaker.appcode.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysarex.quotesmaker.app.R;
import com.sysarex.quotesmaker.appcode.Models.FrameModel;
import com.sysarex.quotesmaker.appcode.Utilities.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;

import java.util.ArrayList;

public class EffectAdapter extends BaseAdapter{

    Context effectContext;

    /**
     * Written by the switch in getView and read right after it; a position with no case leaves the
     * filter from the previous call in place.
     */
    Filter currentFilter;
    /**
     * Seventeen titles indexed by position, matching switch cases 0 to 16; for example, position 3
     * shows "Lime" and uses the lime stutter filter.
     */
    public String[] name = {
            "Original",
            "Mess",
            "Struck",
            "Lime",
            "Whisper",
            "Amazon",
            "Adele",
            "Cruz",
            "Metro",
            "Audrey",
            "Rise",
            "Mars",
            "April",
            "Haan",
            "Old",
            "Clarendon",
            "StarLit"
    };

    ArrayList<FrameModel> effectFrames;

    private Bitmap filteredImage;

    private LayoutInflater inflater;

    /**
     * Raised by case 0 and lowered as soon as the unfiltered photo is shown, so each call starts
     * with it false.
     */
    private boolean setOriginalImage = false;

    /**
     * Starts at 0, so the first row is highlighted until setSelectedItem is called.
     */
    private int selectedpos;

    public EffectAdapter(Context context, ArrayList<FrameModel> imgFrames) {
        this.effectContext = context;
        this.effectFrames = imgFrames;
        inflater = (LayoutInflater) effectContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return effectFrames.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public Object getItem(int i) {
        // Unlike ColorAdapter, FontAdapter and FrameAdapter2, getItem returns the FrameModel
        // itself rather than its index.
        return effectFrames.get(i);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Rows are recycled, so every view below must be fully reset on each call, as the
        // background branch at the end does.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.effect_item, null);
        }

        ImageView thumbImage = (ImageView) convertView.findViewById(R.id.img_theme);
        TextView title = (TextView) convertView.findViewById(R.id.txt_name);
        LinearLayout mLinear = (LinearLayout) convertView.findViewById(R.id.layLinear);

        BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
        // The placeholder is whatever the reused ImageView already shows, so a recycled row keeps
        // its old picture until Glide finishes.
        requestOptions.placeholder(thumbImage.getDrawable());
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.priority(Priority.IMMEDIATE);

        // Loading through the application context binds the request to the app's lifetime instead
        // of an activity's.
        Glide.with(effectContext.getApplicationContext()).load(effectFrames.get(position).getEffect_thumb())
                .apply(requestOptions)
                .into(thumbImage);


        switch (position) {
            case 0:
                setOriginalImage = true;
                title.setText(name[0]);
                break;
            case 1:
                currentFilter = FilterPack.getBlueMessFilter(effectContext);
                title.setText(name[1]);
                break;
            case 2:
                currentFilter = FilterPack.getAweStruckVibeFilter(effectContext);
                title.setText(name[2]);
                break;
            case 3:
                currentFilter = FilterPack.getLimeStutterFilter(effectContext);
                title.setText(name[3]);
                break;
            case 4:
                currentFilter = FilterPack.getNightWhisperFilter(effectContext);
                title.setText(name[4]);
                break;
            case 5:
                currentFilter = FilterPack.getAmazonFilter(effectContext);
                title.setText(name[5]);
                break;
            case 6:
                currentFilter = FilterPack.getAdeleFilter(effectContext);
                title.setText(name[6]);
                break;
            case 7:
                currentFilter = FilterPack.getCruzFilter(effectContext);
                title.setText(name[7]);
                break;
            case 8:
                currentFilter = FilterPack.getMetropolis(effectContext);
                title.setText(name[8]);
                break;
            case 9:
                currentFilter = FilterPack.getAudreyFilter(effectContext);
                title.setText(name[9]);
                break;
            case 10:
                currentFilter = FilterPack.getRiseFilter(effectContext);
                title.setText(name[10]);
                break;
            case 11:
                currentFilter = FilterPack.getMarsFilter(effectContext);
                title.setText(name[11]);
                break;
            case 12:
                currentFilter = FilterPack.getAprilFilter(effectContext);
                title.setText(name[12]);
                break;
            case 13:
                currentFilter = FilterPack.getHaanFilter(effectContext);
                title.setText(name[13]);
                break;
            case 14:
                currentFilter = FilterPack.getOldManFilter(effectContext);
                title.setText(name[14]);
                break;
            case 15:
                currentFilter = FilterPack.getClarendon(effectContext);
                title.setText(name[15]);
                break;
            case 16:
                currentFilter = FilterPack.getStarLitFilter(effectContext);
                title.setText(name[16]);
                break;

        }


        // Rows preview their effect on the picked photo, Utils.selectedBitmap.
        if (setOriginalImage) {
            thumbImage.setImageBitmap(Utils.selectedBitmap);
            setOriginalImage = false;
        } else {
            // The filter works on a mutable ARGB_8888 copy, which leaves Utils.selectedBitmap
            // untouched for the other rows; each call makes a fresh copy the size of the photo.
            filteredImage = Utils.selectedBitmap.copy(Bitmap.Config.ARGB_8888, true);
            thumbImage.setImageBitmap(currentFilter.processFilter(filteredImage));
        }

        if (position == selectedpos) {
            mLinear.setBackgroundColor(effectContext.getResources().getColor(R.color.colorAccent));
        } else {
            mLinear.setBackgroundResource(0);
        }

        return convertView;
    }

    /**
     * Only stores the index; the highlight changes when rows are next drawn, because nothing here
     * asks the list to redraw.
     */
    public void setSelectedItem(int selectedItem) {
        this.selectedpos = selectedItem;
    }
}
