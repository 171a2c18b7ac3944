/*
 * Changes an activity window's status bar. Every colour helper goes through setStatusBarColor,
 * which on API 21+ drops the translucent flag, lets the window draw the bar background and sets
 * the colour, and does nothing on older versions. setColor darkens a colour before applying it,
 * setTransparent lets the layout extend under a translucent black bar, and setColorForDrawerLayout
 * hands the colour to the drawer. getStatusBarHeight supplies the offset that keeps content below
 * the bar.
 */
package com.obrodex.scf.format;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar set-up with the plain Window APIs (colours need API 21, dark icons API 23).
 */
public class StatusBarUtils {

    /**
     * Switches the status bar to dark icons. Returns 1 when that was possible (API 23+), else 0.
     */
    public static int applyStatusBarMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // The light-bar flag is OR-ed into the current flags, so any other visibility flags
            // already set stay in place.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            return 1;
        }
        return 0;
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The colour set below only shows while FLAG_TRANSLUCENT_STATUS is off and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is on.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * Colours the bar, darkened by statusBarAlpha (0 = the colour as given, 255 = black).
     */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        // keep is the share of each channel that remains, e.g. statusBarAlpha 51 gives 0.8, so red
        // 200 becomes 200 * 0.8 + 0.5 = 160.5, truncated to 160; the 0.5 makes the cast round to
        // nearest.
        float keep = 1 - statusBarAlpha / 255f;
        setStatusBarColor(activity, Color.rgb((int) (Color.red(color) * keep + 0.5f),
                (int) (Color.green(color) * keep + 0.5f), (int) (Color.blue(color) * keep + 0.5f)));
    }

    /**
     * Lets the content draw under a transparent bar (black at statusBarAlpha). A non-null
     * needOffsetView is padded down by the bar height so it stays below the bar.
     */
    public static void setTransparent(Activity activity, int statusBarAlpha, View needOffsetView) {
        View decor = activity.getWindow().getDecorView();
        // These flags are set on every API level, so the layout extends under the bar even where
        // setStatusBarColor does nothing.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // The alpha byte comes from statusBarAlpha over black: 0 leaves the bar fully see-through,
        // 255 makes it solid black.
        setStatusBarColor(activity, Color.argb(statusBarAlpha, 0, 0, 0));
        if (needOffsetView != null) {
            // The bar height is added to the existing top padding, so each call pushes the view
            // down by another bar height.
            needOffsetView.setPadding(needOffsetView.getPaddingLeft(),
                    needOffsetView.getPaddingTop() + getStatusBarHeight(activity),
                    needOffsetView.getPaddingRight(), needOffsetView.getPaddingBottom());
        }
    }

    /**
     * The drawer layout draws the bar background itself (in color) over a transparent window bar.
     */
    public static void setColorForDrawerLayout(Activity activity, DrawerLayout drawerLayout, int color) {
        // The window bar is made transparent so that the background the drawer layout draws can
        // show through.
        setStatusBarColor(activity, Color.TRANSPARENT);
        drawerLayout.setStatusBarBackgroundColor(color);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimension by name; a missing resource gives id 0, and the method
        // then returns 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
