/*
 * Holds static state that the activities share: the current photo bitmap, the chosen frame index,
 * the package and app name, and a fixed list of frame drawables. It also has a stream copier and a
 * connectivity check. selectedFrame indexes frameResIds, so it must stay between 0 and 19.
 */
package com.mivetec;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valentinesdayphotoframesnew.R;

import java.io.InputStream;
import java.io.OutputStream;

public class FrameUtils {
    public static Bitmap capturedPhoto = null;
    public static Bitmap cachedBitmap = null;
    public static String packageName = "com";
    public static String appName = "";
    public static int selectedFrame = 0;
    /**
     * Twenty frame drawables in display order; the grid adapter shows them by position and the
     * editor uses the one at selectedFrame.
     */
    public static int frameResIds[] = {
            R.drawable.loveframe1,
            R.drawable.loveframe2,
            R.drawable.loveframe3,
            R.drawable.loveframe4,
            R.drawable.loveframe5,
            R.drawable.loveframe6,
            R.drawable.loveframe7,
            R.drawable.loveframe8,
            R.drawable.loveframe9,
            R.drawable.loveframe10,
            R.drawable.loveframe11,
            R.drawable.loveframe12,
            R.drawable.loveframe13,
            R.drawable.loveframe14,
            R.drawable.loveframe15,
            R.drawable.loveframe16,
            R.drawable.loveframe17,
            R.drawable.loveframe18,
            R.drawable.loveframe19,
            R.drawable.loveframe20,
    };

    /**
     * Copies input to output in 2048-byte chunks until read returns -1; neither stream is closed
     * here, so the caller closes both. Any read or write exception ends the copy without being
     * reported, and output keeps whatever was already written.
     */
    public static void copyStream(InputStream input, OutputStream output) {
        try {
            byte[] buffer = new byte[2048];
            int bytesRead;
            while ((bytesRead = input.read(buffer, 0, 2048)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns true only when at least one network from the connectivity service is in the
     * CONNECTED state. A null context, a missing service, a null network list or an exception
     * outside the scan loop all give false.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            try {
                ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivity == null) {
                    return false;
                } else {
                    NetworkInfo[] info = connectivity.getAllNetworkInfo();
                    if (info == null) {
                        return false;
                    }
                    boolean connected = false;
                    // a failure while scanning keeps what was found so far
                    try {
                        for (int i = 0; i < info.length; i++) {
                            if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                                connected = true;
                            }
                        }
                    } catch (Exception e) {
                    }
                    return connected;
                }
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }

}
