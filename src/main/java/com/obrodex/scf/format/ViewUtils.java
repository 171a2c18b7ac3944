/*
 * Provides UI helpers: dp-to-pixel conversion, soft-keyboard control, sizing a ListView to its
 * rows, screen settings, a dialable hotline label, and form-text checks. The validation overloads
 * all lead into the five-argument validateText. It reports the first problem through a
 * MessageCallback and returns whether the text passed. No state is kept between calls.
 */
package com.obrodex.scf.format;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obrodex.scf.cache.UserCache;
import com.obrodex.scf.widget.InputValidator;
import com.obrodex.scf.widget.MessageCallback;

import java.lang.reflect.Method;

public class ViewUtils {

    /**
     * Multiplies by display density, so 16 dp at density 3.0 gives 48 pixels. A null context
     * returns -1.
     */
    public static float dpToPixel(Context context, float dp) {
        if (context == null) {
            return -1;
        }
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPixelInt(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest integer, so 10.6
        // becomes 11. A null context gives (int) -0.5, which is 0.
        return (int) (dpToPixel(context, dp) + 0.5f);
    }

    /**
     * Hides the keyboard for the window holding the given view, and only when the input method is
     * active.
     */
    public static void hideKeyboard(Activity context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * On API 10 and lower, the field gets no input type at all. On newer versions, the window asks
     * for the keyboard to stay hidden and the field is told not to show it on focus.
     */
    public static void disableSoftKeyboard(Activity activity, EditText editText) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // setShowSoftInputOnFocus is looked up reflectively
            try {
                Method setShowSoftInputOnFocus = EditText.class
                        .getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sets the list's height to the sum of every row's measured height plus the dividers between
     * rows, so all rows fit without the list scrolling. For example, 3 rows of 100 px with 2 px
     * dividers give 304. A null adapter leaves the height unchanged.
     */
    public static void fitListViewHeight(ListView listView) {
        int totalHeight = 0;
        ListAdapter adapter = listView.getAdapter();
        if (null != adapter) {
            int size = adapter.getCount();
            for (int i = 0; i < size; i++) {
                View listItem = adapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            layoutParams.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
            listView.setLayoutParams(layoutParams);
        }
    }

    /**
     * When no hotline number is available, the callback gets an error message and the text view is
     * left untouched, so callback must not be null. Otherwise the view shows prefix plus number,
     * and a tap opens the dialer with the number filled in.
     */
    public static void setServiceHotline(final MessageCallback callback, final TextView textView, String prefix) {

        final String tel = UserCache.getServiceTel();

        if (TextUtils.isEmpty(tel)) {
            callback.onMessage("获取服务热线电话失败");
        } else {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + tel));
                    textView.getContext().startActivity(intent);
                }
            });
            textView.setText(String.format("%s%s", prefix, tel));
        }

    }

    public static boolean validateText(TextView view, String emptyMsg, MessageCallback messageCallback) {
        return validateText(view.getText().toString(), emptyMsg, null, messageCallback, null);
    }

    public static boolean validateText(TextView view, String emptyMsg, String invalidMsg, MessageCallback messageCallback, InputValidator inputValidator) {
        return validateText(view.getText().toString(), emptyMsg, invalidMsg, messageCallback, inputValidator);
    }

    public static boolean matchTexts(TextView textView1, TextView textView2, String invalidMsg, MessageCallback callback) {
        return matchTexts(textView1.getText().toString(), textView2.getText().toString(), invalidMsg, callback);
    }

    public static boolean validateText(String source, String emptyMsg, MessageCallback messageCallback) {
        return validateText(source, emptyMsg, null, messageCallback, null);
    }

    /**
     * Compares exactly and case-sensitively; the callback is optional here.
     */
    public static boolean matchTexts(String str1, String str2, String invalidMsg, MessageCallback messageCallback) {
        if (str1.equals(str2)) {
            return true;
        } else {
            if (messageCallback != null) {
                messageCallback.onMessage(invalidMsg);
            }
            return false;
        }
    }

    /**
     * Empty text reports emptyMsg. With no validator, any non-empty text passes; with one, a
     * failing check reports invalidMsg. Unlike in matchTexts, messageCallback is called without a
     * null check.
     */
    public static boolean validateText(String source, String emptyMsg, String invalidMsg, MessageCallback messageCallback, InputValidator inputValidator) {
        boolean isValid = false;
        if (TextUtils.isEmpty(source)) {
            messageCallback.onMessage(emptyMsg);
        } else if (inputValidator != null){
            if (inputValidator.isValid(source)) {
                isValid = true;
            } else {
                messageCallback.onMessage(invalidMsg);
            }
        } else {
            isValid = true;
        }

        return isValid;
    }

    public static int[] getScreenSize(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return new int[]{displayMetrics.widthPixels, displayMetrics.heightPixels};
    }

    public static void setFullScreen(Activity activity) {
        // requestWindowFeature must run before the activity's content view is set, so call this
        // before setContentView.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void lockPortrait(Activity activity) {
        // The orientation is set only when it differs, which avoids a redundant request.
        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

}
