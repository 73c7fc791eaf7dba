/*
 * Shows a near-full-width custom dialog whose title, message and up to three button labels come
 * from the caller, and routes button clicks to an action chosen by a source string.
 * initializeDialog builds, sizes and shows the dialog and stores the source string and context.
 * onClick turns the clicked button into "ok", "cancel" or "later" and passes it to
 * eventHandlerListner. Every click first dismisses the dialog; only "ok" with source "SaveManual"
 * or "TransparentManual" does more, acting on static members of ManualSignatureGenratorActivity.
 * initializeDialog must run before any click, since the handler reads the fields it sets.
 */
package com.sysarex.quotesmaker.appcode.Utilities;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sysarex.quotesmaker.app.R;
import com.sysarex.quotesmaker.appcode.Activities.ManualSignatureGenratorActivity;

//custom dialog class; the most recently created instance is kept in a static field
public class DialogCustom implements View.OnClickListener {

    private Button btnDiaCancel, btnDiaOk,btnDiaLater;

    public static DialogCustom instance;
 private SessionManager sessionManager;
 private    TextView tvDiaMessage,tvDiaTitle;
private  Dialog dialog ;
private String dialogActivityName;
 private Context context;
    public DialogCustom() {
        instance = this;
    }


  public   void initializeDialog(Context ctx, String dialogSource, String titleStr, String msgStr, String okLbl,String cancelLbl,String laterLbl){
     sessionManager = new SessionManager(ctx);
      dialog = new Dialog(ctx);
       context = ctx;
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(R.layout.firebase_dialog);
      Display display = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
      Point size = new Point();
      display.getSize(size);
      // Screen width in pixels less 20, so a 1080 px display gives a 1060 px dialog.
      int width = size.x - 20;
      WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
      // Copying the current attributes first keeps every setting except the width as the window
      // already had it.
      lp.copyFrom(dialog.getWindow().getAttributes());
      lp.width = width;
      dialog.getWindow().setAttributes(lp);
      dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
      dialog.show();

      btnDiaOk=(Button)dialog.findViewById(R.id.btnDiaOk);
      btnDiaCancel=(Button)dialog.findViewById(R.id.btnDiaCancel);
      tvDiaTitle=(TextView)dialog.findViewById(R.id.tvDiaTitle);
      tvDiaMessage=(TextView)dialog.findViewById(R.id.tvDiaMessage);
      btnDiaLater=(Button)dialog.findViewById(R.id.btnDiaLater);

      tvDiaTitle.setText(titleStr);
      tvDiaMessage.setText(msgStr);

      //decides which action a button click triggers
       dialogActivityName = dialogSource;

       // A null label hides the button with GONE, so it takes no room in the layout.
       if(okLbl!=null){
           btnDiaOk.setText(okLbl);
       }else {

           btnDiaOk.setVisibility(View.GONE);
       }
       if(cancelLbl!=null){
           btnDiaCancel.setText(cancelLbl);
       }else {

           btnDiaCancel.setVisibility(View.GONE);
       }

       // With a null label this button keeps whatever visibility the layout gives it; unlike the
       // other two, it is never hidden here.
       if (laterLbl!=null){
           btnDiaLater.setVisibility(View.VISIBLE);
           btnDiaLater.setText(laterLbl);
       }

      btnDiaOk.setOnClickListener(this);
      btnDiaCancel.setOnClickListener(this);
      btnDiaLater.setOnClickListener(this);


    }

    /**
     * Reads dialog and dialogActivityName, so calling it before initializeDialog throws a
     * NullPointerException. Cancel and later clicks, and any unmatched source string, only dismiss
     * the dialog.
     */
    private void eventHandlerListner(String button) {// custom dialog handler
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        //save the manual signature
        if(dialogActivityName.equals("SaveManual")){
            if (button.equals("ok")) {

                // The capture is drawn here; the save runs on a background thread, so the toast
                // below appears without waiting for it to finish.
                final Bitmap shot = ManualSignatureGenratorActivity.screenshot();
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        ManualSignatureGenratorActivity.saveBitmap(shot);


                    }
                }).start();
                Toast.makeText(context, "Signature is save in Gallery", Toast.LENGTH_SHORT).show(); }

           //TRANSPARENT BACK GROUND
        } else if (dialogActivityName.equals("TransparentManual")) {
            if (button.equals("ok")) {
                // Alpha 0 makes the view fully transparent without removing it from the layout.
                ManualSignatureGenratorActivity.transperent.setAlpha(0f);

            }
        }


    }

    @Override
    public void onClick(View v) {
        // Clicks from views other than the three buttons fall through to default and are ignored.
        switch (v.getId()) {
            case R.id.btnDiaOk:

                eventHandlerListner("ok");

                break;

            case R.id.btnDiaCancel:

                eventHandlerListner("cancel");

                break;
            case R.id.btnDiaLater:

                eventHandlerListner("later");

                break;

            default:

                break;
        }
    }
}
