/*
 * Lets the user change their login password. The submit action, bound through SubmitHandler on the
 * layout, first checks the three inputs in order and only then sends the old, new and confirmation
 * values to the API. A successful response shows the success text in an exit dialog, and an API
 * error shows the server's message after the default handling.
 */
package com.obrodex.scf.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.obrodex.scf.R;
import com.obrodex.scf.base.BaseActivity;
import com.obrodex.scf.databinding.ActivityUpdateLoginPasswordBinding;
import com.obrodex.scf.format.InputValidators;
import com.obrodex.scf.format.ViewUtils;
import com.obrodex.scf.http.bean.BaseResponse;
import com.obrodex.scf.http.bean.UpdateLoginPwdParams;
import com.obrodex.scf.http.callback.LoadingObserver;
import com.obrodex.scf.http.exception.HttpStatusException;

import io.reactivex.annotations.NonNull;

/**
 * 修改登录密码
 */

public class UpdateLoginPasswordActivity extends BaseActivity {
    private ActivityUpdateLoginPasswordBinding binding;

    /**
     * Set on the binding in onInit so the layout can call onSubmit; nothing is sent unless every
     * check passes.
     */
    public class SubmitHandler {
        public void onSubmit() {
            if (validateInputs()) {
                submitChangePassword();
            }
        }
    }

    private void submitChangePassword() {
        UpdateLoginPwdParams params = new UpdateLoginPwdParams();
        params.setOldPasswd(binding.oldPwdInput.getText().toString());
        params.setNewPasswd(binding.newPwdInput.getText().toString());
        // The confirmation value is sent along with the new password, so the server receives all
        // three fields.
        params.setConPasswd(binding.confirmPwdInput.getText().toString());
        getApi().updateLoginPassword(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(this.<BaseResponse<Object>>bindToLifecycle())
                .subscribe(new LoadingObserver<BaseResponse<Object>>(this) {
                    @Override
                    public void onNext(@NonNull BaseResponse<Object> baseResponse) {
                        showExitDialog(getString(R.string.update_login_pwd_success));
                    }

                    @Override
                    public void onApiError(@NonNull HttpStatusException exception) {
                        // The default error handling runs first, then the server's message is
                        // shown in a dialog.
                        super.onApiError(exception);
                        showMessageDialog(exception.getMessage());
                    }
                });
    }

    private boolean validateInputs() {
        // Each check returns false at the first failure, so later fields are not checked until
        // earlier ones pass; the old and new passwords both go through usernameValidator, each
        // with its own empty and error messages.
        if (!ViewUtils.validateText(binding.oldPwdInput,
                getString(R.string.update_login_pwd_origin_empty),
                getString(R.string.update_login_pwd_origin_error),
                this,
                InputValidators.usernameValidator))
            return false;
        if (!ViewUtils.validateText(binding.newPwdInput,
                getString(R.string.update_login_pwd_new_empty),
                getString(R.string.update_login_pwd_new_error),
                this,
                InputValidators.usernameValidator))
            return false;
        // The confirmation must match the new password; a mismatch reports the difference message.
        if (!ViewUtils.matchTexts(binding.newPwdInput,
                binding.confirmPwdInput,
                getString(R.string.update_login_pwd_diff),
                this))
            return false;
        return true;
    }

    @Override
    protected void onInit(@Nullable Bundle savedInstanceState) {
        binding = bindContentView(this, R.layout.activity_update_login_password);
        binding.setHandler(new SubmitHandler());
        binding.titleBar.setDefaultBackAction();
    }
}
