/*
 * Runs the second step of a password reset for the phone number passed in the fragment arguments.
 * It loads an image captcha when the view is created. Sending the SMS code requires the captcha
 * text and, on success, starts a 60-second countdown on the send button. Submitting sends the
 * phone, SMS code and new password, after local checks on the new password, captcha and SMS
 * fields. Every request is bound to the fragment lifecycle and reports server errors in a message
 * dialog.
 */
package com.obrodex.scf.fragment;

import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrodex.scf.R;
import com.obrodex.scf.base.BaseFragment;
import com.obrodex.scf.databinding.FragmentPasswordReset2Binding;
import com.obrodex.scf.format.InputValidators;
import com.obrodex.scf.format.ViewUtils;
import com.obrodex.scf.http.bean.BaseResponse;
import com.obrodex.scf.http.callback.LoadingObserver;
import com.obrodex.scf.http.exception.HttpStatusException;
import com.obrodex.scf.http.request.PasswordResetParams;
import com.obrodex.scf.http.request.SendCodeParams;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

public class PasswordResetCodeFragment extends BaseFragment {

    private FragmentPasswordReset2Binding binding;
    /**
     * Read from the "phone" argument in onCreate. This is the key PasswordResetPhoneFragment puts
     * it under. It is used by both the SMS request and the reset request.
     */
    private String phone;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_password_reset2, container, false);
        binding.setPresenter(new ResetPasswordHandler());
        ViewUtils.setServiceHotline(this, binding.tvServiceHotline, getString(R.string.service_hotline));
        // A new captcha is requested every time the view is created, not only on the first
        // display.
        loadCaptcha();
        return binding.getRoot();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before createView, so phone is set before any request is made. The call
        // needs the arguments bundle to be non-null.
        phone = getArguments().getString("phone");
    }

    /**
     * Downloads the captcha on the io scheduler and writes it to captcha.jpg in the app's files
     * directory, overwriting the previous image. It then decodes that file into a bitmap and sets
     * it on the main thread. Any failure along the way reaches onError and shows a toast. A null
     * bitmap from decodeFile counts as a failure, because RxJava 2's map turns a null result into
     * an error.
     */
    private void loadCaptcha() {
        getApi().fetchCaptcha().subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, Bitmap>() {
                    @Override
                    public Bitmap apply(@NonNull ResponseBody body) throws Exception {
                        final File file = new File(getContext().getFilesDir(),"captcha.jpg");
                        InputStream is = body.byteStream();
                        FileOutputStream fos = new FileOutputStream(file.getAbsolutePath());
                        try {
                            // Copies in 1 KB chunks until the end of the stream. It stops early if
                            // the worker thread is interrupted, which happens when the
                            // subscription is disposed.
                            byte[] buffer = new byte[1024];
                            int len;
                            while ((len = is.read(buffer)) != -1 && !Thread.currentThread().isInterrupted()) {
                                fos.write(buffer, 0, len);
                            }
                        } finally {
                            fos.flush();
                            fos.close();
                            body.close();
                        }
                        return BitmapFactory.decodeFile(file.getAbsolutePath());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new DisposableObserver<Bitmap>(){
                    public void showCaptcha(@NonNull Bitmap bitmap) {
                        binding.ivCaptcha.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onNext(@NonNull Bitmap bitmap) {
                        showCaptcha(bitmap);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        onMessage("获取图形验证码失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The server checks the typed captcha text together with the phone under a fixed module name.
     * Only a successful response shows the toast and starts the countdown.
     */
    private void sendSmsCode() {
        SendCodeParams params = new SendCodeParams();
        params.setMobilePhone(phone);
        params.setModule("reset.pwd.send.mCheckCode");
        params.setVfImageCode(binding.cetCaptcha.getText().toString());
        getApi().sendCode(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new LoadingObserver<BaseResponse<Object>>(this) {
                    @Override
                    public void onApiError(HttpStatusException e) {
                        super.onApiError(e);
                        showMessageDialog(e.getMessage());
                    }

                    @Override
                    public void onNext(@NonNull BaseResponse<Object> data) {
                        onMessage("短信验证码发送成功");
                        startCountdown();
                    }
                });
    }

    /**
     * interval emits 0, 1, 2 and so on, starting immediately, and take(61) keeps 0 through 60. The
     * label is count minus value, so it shows 60s first and 0s about sixty seconds later. On
     * completion the button is re-enabled and relabelled. Each tick disables the button, so it
     * cannot be tapped during the countdown.
     */
    private void startCountdown() {
        final long count = 60;
        Observable.interval(0, 1, TimeUnit.SECONDS).take(count + 1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        binding.tvSendCode.setEnabled(true);
                        binding.tvSendCode.setText("重新获取验证码");
                    }
                }).compose(bindToLifecycle())
                .subscribe(new Consumer<Long>() {
                    public void onTick(@NonNull Long value) throws Exception {
                        binding.tvSendCode.setText(String.format(Locale.CHINESE, "%ds", (count - value)));
                        binding.tvSendCode.setEnabled(false);
                    }

                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        onTick(aLong);
                    }
                }, new Consumer<Throwable>() {

                    public void onTickError(@NonNull Throwable e) throws Exception {

                    }

                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        onTickError(throwable);
                    }
                });
    }

    /**
     * Sends the phone, SMS code and new password. On success, the server's message is shown
     * through showExitDialog.
     */
    private void resetPassword() {
        PasswordResetParams params = new PasswordResetParams();
        params.setMobile(phone);
        params.setCheckCode(binding.cetSmsCode.getText().toString());
        params.setNewPwd(binding.cetNewPwd.getText().toString());
        getApi().resetPassword(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new LoadingObserver<BaseResponse<Object>>(this) {

                    @Override
                    public void onApiError(@NonNull HttpStatusException e) {
                        super.onApiError(e);
                        showMessageDialog(e.getMessage());
                    }

                    @Override
                    public void onNext(@NonNull BaseResponse<Object> data) {
                        showExitDialog(data.getMsg());
                    }
                });
    }

    public class ResetPasswordHandler {
        public void onResetClick() {
            // Checks run in order: new password format, captcha present, SMS code present. The
            // first failure shows its message and stops the reset. The captcha text is checked
            // only for presence here.
            if (!ViewUtils.validateText(binding.cetNewPwd, getString(
                    R.string.reset_login_pwd_empty), getString(R.string.reset_login_pwd_error),
                    PasswordResetCodeFragment.this, InputValidators.usernameValidator)) {
                return;
            }

            if (!ViewUtils.validateText(binding.cetCaptcha,
                    getString(R.string.reset_login_pwd_captcha_empty),
                    PasswordResetCodeFragment.this)) {
                return;
            }
            if (!ViewUtils.validateText(binding.cetSmsCode,
                    getString(R.string.reset_login_pwd_sms_empty),
                    PasswordResetCodeFragment.this)) {
                return;
            }
            resetPassword();
        }

        public void onCaptchaRefreshClick() {
            loadCaptcha();
        }

        /**
         * The captcha field must be non-empty before an SMS code can be requested. Its correctness
         * is left to the server.
         */
        public void onSendCodeClick() {
            if (!ViewUtils.validateText(binding.cetCaptcha,
                    "请输入右侧图形验证码",
                    PasswordResetCodeFragment.this)) {
                return;
            }
            sendSmsCode();
        }
    }
}
