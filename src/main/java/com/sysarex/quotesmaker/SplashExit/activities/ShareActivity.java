/*
 * Shows the edited picture and shares its saved file through a chooser. It reads two statics of
 * ImageEditingActivity: finaleditedbitmap for the preview and url for the file path. That activity
 * must set both before this one starts; either may be null.
 */
package com.sysarex.quotesmaker.SplashExit.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.sysarex.quotesmaker.app.R;
import com.sysarex.quotesmaker.appcode.Activities.ImageEditingActivity;

import java.io.File;

/**
 * Shows the picture the editor just saved and offers to share its file. Leaving this screen,
 * by Done or back, returns RESULT_OK so the editor closes too.
 */
public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_share_preview;
    private Button btn_share, btn_done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        iv_share_preview = (ImageView) findViewById(R.id.iv_share_preview);
        btn_share = (Button) findViewById(R.id.btn_share);
        btn_done = (Button) findViewById(R.id.btn_done);
        btn_share.setOnClickListener(this);
        btn_done.setOnClickListener(this);

        // With a null bitmap the ImageView keeps whatever the inflated layout gave it.
        if (ImageEditingActivity.finaleditedbitmap != null) {
            iv_share_preview.setImageBitmap(ImageEditingActivity.finaleditedbitmap);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_share) {
            // With no saved path there is no file to attach, so the tap does nothing and the
            // screen stays open.
            if (ImageEditingActivity.url == null) {
                return;
            }
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/jpeg");
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(ImageEditingActivity.url)));
            // createChooser asks the user for a target app each time rather than opening a default
            // one.
            startActivity(Intent.createChooser(share, "Share image"));
        } else if (v.getId() == R.id.btn_done) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }
}
