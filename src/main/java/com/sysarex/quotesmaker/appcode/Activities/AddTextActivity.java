/*
 * Turns typed text into a bitmap and passes it back through the static Utils.textBitmap, which the
 * caller reads after RESULT_OK. textToBitmap measures every line with one Paint and sizes the
 * bitmap to the widest line and the total line height before drawing.
 */
package com.sysarex.quotesmaker.appcode.Activities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.sysarex.quotesmaker.app.R;
import com.sysarex.quotesmaker.appcode.Utilities.Utils;

/**
 * Lets the user type a text. Done draws it into Utils.textBitmap and returns RESULT_OK; an empty
 * text returns RESULT_CANCELED.
 */
public class AddTextActivity extends AppCompatActivity {

    private EditText et_text;
    private Button btn_done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text);

        et_text = (EditText) findViewById(R.id.et_text);
        btn_done = (Button) findViewById(R.id.btn_done);
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = et_text.getText().toString();
                // Text made only of spaces or newlines counts as empty, and on cancel
                // Utils.textBitmap keeps its previous value.
                if (text.trim().length() == 0) {
                    setResult(RESULT_CANCELED);
                    finish();
                    return;
                }
                Utils.textBitmap = textToBitmap(text);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Black text on a transparent bitmap just large enough for it, one row per line.
     */
    private Bitmap textToBitmap(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(48);
        paint.setColor(Color.BLACK);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // ascent is negative, so this is the full height from the top of the tallest glyph to the
        // bottom of the lowest.
        float lineHeight = metrics.descent - metrics.ascent;
        String[] lines = text.split("\n");
        float width = 0;
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        // Each side is at least one pixel, since createBitmap throws on a zero size. For example,
        // two lines with a line height of 56.3 give a height of ceil(112.6) = 113.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) Math.ceil(width)),
                Math.max(1, (int) Math.ceil(lineHeight * lines.length)), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < lines.length; i++) {
            // The baseline of line i sits i line heights down plus -ascent, so the glyph tops of
            // the first line touch y = 0.
            canvas.drawText(lines[i], 0, i * lineHeight - metrics.ascent, paint);
        }
        return bitmap;
    }
}
