/*
 * Data-binding adapter that passes the ft_ct_remaining attribute value straight to
 * CountdownTimer.setRemaining.
 */
package com.obrodex.scf.binding;

import android.databinding.BindingAdapter;

import com.obrodex.scf.widget.view.CountdownTimer;

/**
 * 绑定一些{@link com.obrodex.scf.widget.view.CountdownTimer}的属性
 */

public class CountdownTimerBindings {

    @BindingAdapter("ft_ct_remaining")
    public static void bindRemaining(CountdownTimer timer, long remaining) {
        timer.setRemaining(remaining);
    }
}
