/*
 * DialogAction whose confirm and cancel do nothing, so the dialog just closes.
 */
package com.obrodex.scf.action;

/**
 * 什么都不做
 */

public class NoopDialogAction extends DialogAction {
    @Override
    public void onConfirm() {
        // noop
    }

    @Override
    public void onCancel() {
        // noop
    }

}
