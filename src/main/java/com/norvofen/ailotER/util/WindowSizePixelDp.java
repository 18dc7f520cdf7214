/*
 * Converts between dp and pixels using the display's density factor, and gives the screen height
 * in dp.
 */
package com.norvofen.ailotER.util;

import android.app.Activity;
import android.content.Context;

/** dp <-> px 변환, 화면 높이(dp)
 */
public class WindowSizePixelDp {

    public static float convertDpToPixel(int dp, Context context) {
        // Example: 10 dp at density 3.0 gives 30.0 px; the result is a float and is not rounded.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float convertPixelsToDp(int px, Context context) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static float getWindowSizeHeightDP(Activity activity) {
        // Example: a display 1920 px high at density 3.0 gives 640 dp.
        return convertPixelsToDp(activity.getResources().getDisplayMetrics().heightPixels, activity);
    }
}
