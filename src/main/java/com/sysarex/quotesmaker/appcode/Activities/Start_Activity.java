/*
 * Start screen whose single button opens Oriantation_Activity.
 */
package com.sysarex.quotesmaker.appcode.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.sysarex.quotesmaker.app.R;

public class Start_Activity extends AppCompatActivity {
    Button startButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_);

        startButton = findViewById(R.id.btn_start);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This screen does not finish here, so it stays on the back stack, and no result
                // is requested.
                Intent i = new Intent(Start_Activity.this, Oriantation_Activity.class);
                startActivity(i);
            }
        });
    }
}
