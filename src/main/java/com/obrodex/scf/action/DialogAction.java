/*
 * Base listener for BindCardDialog that turns button presses into onConfirm or onCancel. A
 * negative press dismisses the dialog and cancels at once. A positive press dismisses it too, but
 * if the dialog has an exit animation, onConfirm waits until that animation ends, so the next
 * screen opens only after the dialog has left.
 */
package com.obrodex.scf.action;

import android.view.animation.Animation;

import com.obrodex.scf.dialog.BindCardDialog;

/**
 * 弹框的行为
 */

public abstract class DialogAction
        implements Animation.AnimationListener,
        BindCardDialog.DialogListener {

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Clearing the listener keeps a later run of the same Animation object from calling
        // onConfirm a second time.
        animation.setAnimationListener(null);
        onConfirm();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onNegative(BindCardDialog dialog) {
        dialog.dismiss();
        onCancel();
    }

    @Override
    public void onPositive(BindCardDialog dialog) {
        dialog.dismiss();

        Animation exitAnimation = dialog.getExitAnimation();
        if (exitAnimation == null) {
            onConfirm();
        } else {
            exitAnimation.setAnimationListener(this);
        }
    }

    @Override
    public void onDismiss() {

    }

    public abstract void onConfirm();

    public abstract void onCancel();

}
