/*
 * Runs the SMS-verification screen of sign-up. onCreate reads the arguments before the view
 * exists, and createView binds a ClickHandler whose methods drive the rest and fetches the first
 * captcha. Sending a code requires the captcha text and starts a 60-second countdown on success.
 * Registering requires the SMS code and, on success, chains into login, which stores the session
 * in UserCache, posts an event and closes the host activity. Every request runs on the io
 * scheduler, reports on the main thread and is tied to the fragment's lifecycle through
 * bindToLifecycle.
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
import com.obrodex.scf.databinding.Register2FragmentBinding;
import com.obrodex.scf.model2.IntPair;
import com.obrodex.scf.http.bean.BaseResponse;
import com.obrodex.scf.http.bean.UserBean;
import com.obrodex.scf.http.callback.LoadingObserver;
import com.obrodex.scf.http.exception.HttpStatusException;
import com.obrodex.scf.http.request.LoginParams;
import com.obrodex.scf.http.request.RegisterParams;
import com.obrodex.scf.http.request.SendCodeParams;
import com.obrodex.scf.cache.UserCache;
import com.obrodex.scf.format.EventBusHelper;
import com.obrodex.scf.format.ViewUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

/**
 * Second registration step. It reads phone, password and invite code from the arguments and asks
 * for an SMS code behind an image captcha. It then registers and logs in with the same phone and
 * password.
 */
public class RegisterVerifyFragment extends BaseFragment {
    /**
     * Assigned in createView, so the click paths and network callbacks that touch it depend on the
     * view having been created.
     */
    private Register2FragmentBinding binding;
    private String phone, password, inviteCode;

    /**
     * Streams the captcha image into captcha.jpg in the app's files directory, overwriting it on
     * each call, and decodes it on the io thread. The bitmap is shown on the main thread, and any
     * failure shows "获取图形验证码失败".
     */
    private void loadCaptcha() {
        getApi().fetchCaptcha().subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, Bitmap>() {
                    @Override
                    public Bitmap apply(@NonNull ResponseBody body) throws Exception {
                        File file = new File(getContext().getFilesDir(), "captcha.jpg");
                        body.contentLength();
                        InputStream input = body.byteStream();
                        FileOutputStream output = new FileOutputStream(file.getAbsolutePath());
                        try {
                            int length;
                            byte[] buffer = new byte[1024];
                            while ((length = input.read(buffer)) != -1) {
                                // Copying stops if the worker thread is interrupted; the finally
                                // block still flushes and closes the file and closes the response
                                // body.
                                if (Thread.currentThread().isInterrupted()) {
                                    break;

                                }
                                output.write(buffer, 0, length);
                            }
                        } finally {
                            output.flush();
                            output.close();
                            body.close();
                        }
                        // If the bytes don't decode, decodeFile returns null, which RxJava 2
                        // rejects as a map result, so the chain errors and the failure toast
                        // appears.
                        return BitmapFactory.decodeFile(file.getAbsolutePath());
                    }
                }).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle())
                .subscribe(new Observer<Bitmap>() {

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(@NonNull Bitmap bitmap) {
                        showCaptcha(bitmap);
                    }

                    private void showCaptcha(@NonNull Bitmap bitmap) {
                        binding.captchaImage.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        onMessage("获取图形验证码失败");
                    }
                });
    }

    /**
     * Stores member id, login flag, the user, the short token as access token and the long token
     * as refresh token. It then toasts, posts IntPair(4097, 2) and finishes the host activity, so
     * callers must not touch the fragment afterwards.
     */
    private void saveLoginAndExit(UserBean data) {
        UserCache.saveUserId(data.getMemberId());
        UserCache.setLoginFlag(true);
        UserCache.setUser(data);
        UserCache.saveAccessToken(data.getShortToken());
        UserCache.saveRefreshToken(data.getLongToken());
        onMessage("登录成功");
        EventBusHelper.post(new IntPair(4097, 2));
        getBaseActivity().finish();
    }

    /**
     * Nothing is sent unless the captcha field passes ViewUtils.validateText.
     */
    private void sendVerifyCode() {
        if (ViewUtils.validateText(binding.captchaEdit, "请输入右侧图形验证码", this)) {
            SendCodeParams params = new SendCodeParams();
            params.setMobilePhone(phone);
            params.setModule("before.register.send.mCheckCode");
            // The captcha answer is sent exactly as typed, with no trimming.
            params.setVfImageCode(binding.captchaEdit.getText().toString());
            getApi().sendCode(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe(new LoadingObserver<BaseResponse<Object>>(this) {
                        @Override
                        public void onNext(@NonNull BaseResponse<Object> data) {
                            onMessage("短信验证码发送成功");
                            // The countdown starts only after the server accepts the request, so a
                            // rejected captcha leaves the button usable.
                            startCountdown();
                        }

                        @Override
                        public void onApiError(HttpStatusException e) {
                            super.onApiError(e);
                            showMessageDialog(e.getMessage());
                        }
                    });

        }
    }

    private void startCountdown() {
        // interval(0, 1s) emits 0, 1, 2 and so on, the first at once; take(61) stops after value
        // 60. That gives 60 seconds from first to last tick, and completion then re-enables the
        // button with "重新获取验证码".
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(61L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        binding.sendSmsText.setEnabled(true);
                        binding.sendSmsText.setText("重新获取验证码");

                    }
                }).compose(bindToLifecycle()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(@NonNull Long time) throws Exception {
                // Tick 0 shows "60s" and tick 60 shows "0s". The button is disabled on every tick,
                // so it stays locked for the whole run.
                binding.sendSmsText.setText(String.format(Locale.CHINESE, "%ds", 60L - time));
                binding.sendSmsText.setEnabled(false);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable t) throws Exception {
                // countdown errors are ignored
            }
        });
    }

    /**
     * The invite code goes out as memberIdZ. The register response is not read; success moves
     * straight to login with the same phone and password.
     */
    private void register() {
        if (ViewUtils.validateText(binding.smsCodeEdit, "请输入短信验证码", this)) {
            RegisterParams params = new RegisterParams();
            params.setMobilePhone(phone);
            params.setPassword(password);
            params.setVfCode(binding.smsCodeEdit.getText().toString());
            params.setMemberIdZ(inviteCode);
            getApi().register(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe(new LoadingObserver<BaseResponse<Object>>(this) {
                        @Override
                        public void onNext(@NonNull BaseResponse<Object> data) {
                            login();
                        }

                        @Override
                        public void onApiError(HttpStatusException e) {
                            super.onApiError(e);
                            // Server rejections are shown in a dialog after LoadingObserver's own
                            // error handling runs.
                            showMessageDialog(e.getMessage());
                        }
                    });
        }
    }

    /**
     * Reuses the credentials from the arguments, so no second entry is needed once registration
     * has succeeded.
     */
    private void login() {
        LoginParams params = new LoginParams();
        params.setUsername(phone);
        params.setPassword(password);
        getApi().login(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new LoadingObserver<BaseResponse<UserBean>>(this) {
                    @Override
                    public void onNext(@NonNull BaseResponse<UserBean> data) {
                        saveLoginAndExit(data.getData());
                    }

                    @Override
                    public void onApiError(@NonNull HttpStatusException e) {
                        super.onApiError(e);
                        // Registration has already succeeded at this point, so a login failure
                        // offers only a dialog whose OK closes the host activity.
                        showExitDialog(e.getMessage());
                    }
                });
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_register2, container, false);
        binding.setListener(new ClickHandler());
        ViewUtils.setServiceHotline(this, binding.serviceHotlineText, getString(R.string.service_hotline));
        // A new captcha is requested every time the view is created.
        loadCaptcha();
        return binding.getRoot();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys are "phone", "pass" and "code"; arguments must be set before the fragment is
        // created, because getArguments is dereferenced without a check.
        phone = getArguments().getString("phone");
        password = getArguments().getString("pass");
        inviteCode = getArguments().getString("code");
    }

    /**
     * Passed to the layout as its listener variable, so the layout's click bindings call these
     * public methods by name.
     */
    public class ClickHandler {
        public void onRefreshCaptchaClick() {
            loadCaptcha();
        }

        public void onSendCodeClick() {
            sendVerifyCode();
        }

        public void onRegisterClick() {
            register();
        }

        public void onBackClick() {
            popBack();
        }
    }
}
