/*
 * Data-binding setup for InvestProgressBar: ft_ipb_text and ft_ipb_progress map straight onto
 * setText and setProgress, while ft_ipb_action goes through an adapter.
 */
package com.obrodex.scf.binding;

import android.databinding.BindingAdapter;
import android.databinding.BindingMethod;
import android.databinding.BindingMethods;

import com.obrodex.scf.widget.progressbar.InvestProgressBar;

/**
 * 绑定{@link InvestProgressBar}的属性
 */
@BindingMethods({
        @BindingMethod(
                attribute = "ft_ipb_text",
                method = "setText",
                type = InvestProgressBar.class
        ),
        @BindingMethod(
                attribute = "ft_ipb_progress",
                method = "setProgress",
                type = InvestProgressBar.class
        ),
})
public class InvestProgressBindings {

    // Handled by an adapter instead of a plain mapping so that a null bar is skipped.
    @BindingAdapter("ft_ipb_action")
    public static void bindAction(InvestProgressBar progressBar, int action) {
        if (progressBar != null) {
            progressBar.setAction(action);
        }
    }
}
