package utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size in pixels, read by Init.
 */
public class Uscreen {
    public static int width;
    public static int height;

    public static void Init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }
}
