/*
 * Shows a two-column grid of frames and hands the user's choice to the editing screen through
 * static fields on Utils. Picking a frame stores its position and id, then launches
 * ImageEditingActivity with request 101. When that returns, whatever its result, this screen
 * reports RESULT_OK and closes. A gallery pick (request 1) loads the chosen image into
 * Utils.selectedBitmap and opens CropImageActivity for the frame at Utils.selectedPos, so that
 * field must already hold a valid index.
 */
package com.sysarex.quotesmaker.appcode.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sysarex.quotesmaker.app.R;
import com.sysarex.quotesmaker.appcode.Adapters.FrameAdapter;
import com.sysarex.quotesmaker.appcode.Models.FrameModel;
import com.sysarex.quotesmaker.appcode.Utilities.Utils;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class LL_FrameListActivity extends AppCompatActivity implements FrameAdapter.ObjOnRvClick {

    /**
     * Request code that onActivityResult uses to recognise a gallery pick; 101 and 111 are the
     * editor and crop requests.
     */
    private final static  int RE_GALLERY = 1;

    private ImageView iv_back;
    private RecyclerView rv_frames;
    private TextView titleFrameList;
    private FrameAdapter frameAdapter;
    /**
     * Filled by setFrameList; adapter positions index straight into it, so its order decides what
     * each grid cell maps to.
     */
    private ArrayList<FrameModel> frameList;

    private Uri imageUri;

    private void bindViews(){

        iv_back = findViewById(R.id.iv_back);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LL_FrameListActivity.this.finish();
            }
        });

        // Must run before the adapter is built below, because the adapter is handed frameList and
        // would otherwise get null.
        setFrameList();

        rv_frames = findViewById(R.id.rv_frames);
        rv_frames.setHasFixedSize(true);
        rv_frames.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL,false));
        frameAdapter = new FrameAdapter(this, this, frameList);

        // The real adapter is wrapped twice: the scale-in animator sits inside the alpha-in
        // animator, so each item fades and grows at once. Tension 0.5 gives only a slight
        // overshoot over 500 ms. setFirstOnly(false) replays the animation each time an item is
        // bound while scrolling, not just on first display.
        AnimationAdapter scaleAdapter = new ScaleInAnimationAdapter(frameAdapter);
        scaleAdapter.setInterpolator(new OvershootInterpolator(.5f));
        scaleAdapter.setDuration(500);
        scaleAdapter.setFirstOnly(false);
        AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(scaleAdapter);
        rv_frames.setAdapter(alphaAdapter);

    }

    private void openGallery(){
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, RE_GALLERY);
    }

    /**
     * Builds a new list of 20 entries, each created with the same string for both FrameModel
     * arguments; index i here is grid position i.
     */
    private void setFrameList(){
        frameList = new ArrayList<>();

        frameList.add(new FrameModel("https://mger.co/img/K2trF.png", "https://mger.co/img/K2trF.png")) ;
        frameList.add(new FrameModel("https://mger.co/img/K2QW2.png", "https://mger.co/img/K2QW2.png")) ;
        frameList.add(new FrameModel("https://mger.co/img/K2hup.png", "https://mger.co/img/K2hup.png")) ;
        frameList.add(new FrameModel("https://mger.co/img/K2ajv.png", "https://mger.co/img/K2ajv.png")) ;
        frameList.add(new FrameModel("https://mger.co/img/K2elT.png", "https://mger.co/img/K2elT.png")) ;

        frameList.add(new FrameModel("https://mger.co/img/K2trF.png", "https://mger.co/img/K2trF.png")) ;
        frameList.add(new FrameModel("https://mger.co/img/K2trF.png", "https://mger.co/img/K2trF.png")) ;
        frameList.add(new FrameModel("https://mger.co/img/K2trF.png", "https://mger.co/img/K2trF.png")) ;
        frameList.add(new FrameModel("https://mger.co/img/K2trF.png", "https://mger.co/img/K2trF.png")) ;
        frameList.add(new FrameModel("https://mger.co/img/K2trF.png", "https://mger.co/img/K2trF.png")) ;

        frameList.add(new FrameModel("https://mger.co/img/K2trF.png", "https://mger.co/img/K2trF.png")) ;
        frameList.add(new FrameModel("https://mger.co/img/K2trF.png", "https://mger.co/img/K2trF.png")) ;
        frameList.add(new FrameModel("https://mger.co/img/K2trF.png", "https://mger.co/img/K2trF.png")) ;
        frameList.add(new FrameModel("https://mger.co/img/K2trF.png", "https://mger.co/img/K2trF.png")) ;
        frameList.add(new FrameModel("https://mger.co/img/K2trF.png", "https://mger.co/img/K2trF.png")) ;

        frameList.add(new FrameModel("https://mger.co/img/K2trF.png", "https://mger.co/img/K2trF.png")) ;
        frameList.add(new FrameModel("https://mger.co/img/K2trF.png", "https://mger.co/img/K2trF.png")) ;
        frameList.add(new FrameModel("https://mger.co/img/K2trF.png", "https://mger.co/img/K2trF.png")) ;
        frameList.add(new FrameModel("https://mger.co/img/K2trF.png", "https://mger.co/img/K2trF.png")) ;
        frameList.add(new FrameModel("https://mger.co/img/K2trF.png", "https://mger.co/img/K2trF.png")) ;


    }

    @Override
    public void OnFrameItemClick(int selectedPos) {
        // Kept in static fields so the editing and crop screens, and the gallery branch of
        // onActivityResult, can read the choice without intent extras.
        Utils.selectedPos = selectedPos;
        Utils.selectedFrame = frameList.get(selectedPos).getFrameId();
        startActivityForResult(new Intent(LL_FrameListActivity.this, ImageEditingActivity.class), 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: a cancelled pick comes back as RESULT_CANCELED with request 1
        // and is ignored.
        if (resultCode == RESULT_OK && requestCode == RE_GALLERY) {

            imageUri = data.getData();

            try {

                // On failure the exception is only printed, Utils.selectedBitmap keeps its
                // previous value, and the crop screen below is still started.
                Utils.selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);

            } catch (Exception e) {
                e.printStackTrace();
            }

            Intent cropIntent = new Intent(LL_FrameListActivity.this, CropImageActivity.class);
            // Uses the position stored by OnFrameItemClick; e.g. position 3 passes the id of the
            // fourth entry.
            cropIntent.putExtra("frameId", frameList.get(Utils.selectedPos).getFrameId());

            startActivityForResult(cropIntent, 111);
        }

        // Checked without the result code, so backing out of the editor also ends this screen with
        // RESULT_OK.
        if( requestCode == 101){
            setResult(RESULT_OK);
            this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these two calls come first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_frame_list);
        bindViews();
    }
}
