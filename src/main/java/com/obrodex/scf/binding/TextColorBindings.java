/*
 * Binding rules for TextView: an int given for android:background is set as a resource id, and
 * android:textColor accepts either a color resource id or a raw color value.
 */
package com.obrodex.scf.binding;

import android.databinding.BindingAdapter;
import android.databinding.BindingMethod;
import android.databinding.BindingMethods;
import android.widget.TextView;

/**
 * 统一保存一些TextView的属性绑定事件
 */
@BindingMethods({
        @BindingMethod(attribute = "android:background", method = "setBackgroundResource", type = TextView.class),
})
public class TextColorBindings {

    @BindingAdapter("android:textColor")
    public static void bindTextColor(TextView textView, int textColor) {
        // The int is first looked up as a color resource. If that throws, as it would for a
        // literal such as 0xFF333333, the value itself is used as the color.
        int defaultColor = textColor;
        try {
            defaultColor = textView.getResources().getColor(textColor);
        } catch (Exception e) {
            // ignore it
        }

        textView.setTextColor(defaultColor);
    }
}
