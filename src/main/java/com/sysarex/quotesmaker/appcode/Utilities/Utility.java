/*
 * Static helpers with no shared state: parsing a path's folder and creating it, checking
 * connectivity, decoding a heavily downsampled bitmap, and showing a network alert dialog.
 * makeDirs uses getFolderName and isEmpty.
 */
package com.sysarex.quotesmaker.appcode.Utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.File;

public class Utility {

    public static String getFolderName(String filepath) {
        if (isEmpty(filepath)) {
            return filepath;
        }
        // For "a/b/c.jpg" this returns "a/b". A path with no separator gives "", and a null or
        // empty path is returned unchanged.
        int offset = filepath.lastIndexOf(File.separator);
        if (offset != -1) {
            return filepath.substring(0, offset);
        } else {
            return "";
        }
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isOnline(Context context) {
        boolean isOnline = true;
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null result means there is no active network, so it counts as offline.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null
                && (networkInfo.isConnectedOrConnecting())) {
            isOnline = true;
        } else {
            isOnline = false;
        }
        return isOnline;
    }

    public static boolean makeDirs(String filepath) {
        String folder = getFolderName(filepath);

        // A bare file name yields "", so nothing is created and false is returned.
        if (isEmpty(folder)) {
            return false;
        }

        File dir = new File(folder);
        // An existing directory counts as success. Otherwise the result of mkdirs is returned.
        return (dir.exists() && dir.isDirectory())
                ? true
                : dir.mkdirs();
    }

    public static Bitmap resizeBitmap(String mImagePath) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the image's dimensions into options, without decoding pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mImagePath, options);

        int REQUIRED_SIZE = 10;
        int scale = 1;
        // The scale doubles while halving again keeps both sides at least 10. For 1000x800 it
        // stops at 64, giving about 15x12 pixels.
        while (options.outWidth / scale / 2 >= REQUIRED_SIZE
                && options.outHeight / scale / 2 >= REQUIRED_SIZE) {
            scale *= 2;
        }
        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;
        Log.d("Scale", "" + scale);
        return BitmapFactory.decodeFile(mImagePath, options);
    }

    public static void showNetworkAlert(Context activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Network Alert");//네트워크 경고
        builder.setMessage("Please enable your network connection..");
        builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();

    }


}
