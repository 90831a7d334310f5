package com.syravel.uicomponent.keyboard.helpers;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Small view helpers for the keyboard dialog.
 */
public final class Util {

    private static final String TAG = "Util";

    private Util() {
    }

    public static int convertDipsToPixels(Context context, int dips) {
        return Math.round(dips * context.getResources().getDisplayMetrics().density);
    }

    /**
     * @return the size of the navigation bar: x is its width when it stands at the side, y its
     * height when it lies at the bottom, 0 where there is none.
     */
    public static Point getNavigationBarSize(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point appUsableSize = new Point();
        Point realScreenSize = new Point();
        display.getSize(appUsableSize);
        display.getRealSize(realScreenSize);
        return new Point(realScreenSize.x - appUsableSize.x, realScreenSize.y - appUsableSize.y);
    }

    /**
     * Gives the view a unique id, as the RelativeLayout rules need one.
     */
    public static void generateViewId(View view) {
        view.setId(View.generateViewId());
    }

    /**
     * @return the drawable read from the app's assets, or null when the file cannot be read.
     */
    public static Drawable getDrawableFromAssets(Context context, String fileName) {
        try (InputStream stream = context.getAssets().open(fileName)) {
            return Drawable.createFromStream(stream, null);
        } catch (IOException e) {
            Log.e(TAG, "Cannot read asset " + fileName, e);
            return null;
        }
    }
}
