/*
 * Standalone popup holding a VirtualKeyboardView. Once the view is built, attachInput binds the
 * keyboard to any EditText, and tapping the mask dismisses the popup. The keyboard panel slides in
 * and out from below.
 */
package com.obrodex.scf.dialog;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;

import com.obrodex.scf.R;
import com.obrodex.scf.base.BasePopup;
import com.obrodex.scf.widget.keyboard.VirtualKeyboardView;

/**
 * 独立的虚拟键盘弹框
 */

public class VirtualKeyboardDialog extends BasePopup {

    private View rootView;
    private View contentView;
    private View maskView;
    private VirtualKeyboardView keyboard;

    public VirtualKeyboardDialog(Activity context) {
        super(context);
    }

    @Override
    public View onCreatePopupView() {
        rootView = createPopupById(R.layout.view_stub_virtual_keyboard);
        bindViews();
        return rootView;
    }

    /**
     * Needs the keyboard from bindViews, so call it only after the popup view is created.
     */
    public void attachInput(EditText editText) {
        keyboard.bindInput(editText);
    }

    private void bindViews() {
        maskView = findView(rootView, R.id.view_stub_virtual_keyboard_iv_bg);
        contentView = findView(rootView, R.id.view_stub_virtual_keyboard_lly_content);
        keyboard = findView(rootView, R.id.view_stub_virtual_keyboard_vkb_keyboard);
        keyboard.refreshKeys(1);
    }

    @Override
    public View getClickToDismissView() {
        return maskView;
    }

    @Override
    public View initAnimaView() {
        return contentView;
    }

    @Override
    protected Animation initExitAnimation() {
        // Uses four times the panel's measured height, with 200 as the last argument (InvestDialog
        // passes 400). A 250 px panel moves from 1000 to 0 on show and back on exit.
        int top = contentView.getMeasuredHeight() * 4;
        return getTranslateAnimation(0, top, 200);
    }

    @Override
    protected Animation initShowAnimation() {
        int top = contentView.getMeasuredHeight() * 4;
        return getTranslateAnimation(top, 0, 200);
    }
}
