/*
 * Logs a user in with phone number and password, stores the returned identity and tokens in
 * UserCache, and then acts on a success action code passed in by the caller. The code arrives in
 * the extra_success_action extra and is read once in setupViews. It is echoed back in every result
 * intent, so a caller using startForResult sees it with both RESULT_CANCELED and RESULT_OK. The
 * layout calls LoginClickHandler through data binding; onLogin validates the fields and then login
 * sends the request.
 */
package com.obrodex.scf.activity;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.obrodex.scf.R;
import com.obrodex.scf.base.BaseActivity;
import com.obrodex.scf.cache.UserCache;
import com.obrodex.scf.databinding.ActivityLoginBinding;
import com.obrodex.scf.format.EventBusHelper;
import com.obrodex.scf.format.ViewUtils;
import com.obrodex.scf.http.bean.BaseResponse;
import com.obrodex.scf.http.bean.UserBean;
import com.obrodex.scf.http.callback.LoadingObserver;
import com.obrodex.scf.http.exception.HttpStatusException;
import com.obrodex.scf.http.request.LoginParams;
import com.obrodex.scf.model2.IntPair;
import com.obrodex.scf.widget.view.ColorClickableSpan;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

public class LoginActivity extends BaseActivity {

    private ActivityLoginBinding binding;
    /**
     * Read from the launching intent and defaults to 2. Value 3 switches MainActivity to its third
     * tab after login, and 1 and 2 just close this screen. Any other value leaves the screen open.
     */
    private int successAction;


    public class LoginClickHandler {

        public void onClose() {
            finish();
        }

        public void onForgotPassword() {
            openActivity(PasswordResetActivity.class);
        }

        /**
         * The username is checked before the password, and login starts only when both checks
         * pass.
         */
        public void onLogin() {
            if (ViewUtils.validateText(binding.usernameEdit, "请输入您的手机号码", LoginActivity.this))
                if (ViewUtils.validateText(binding.passwordEdit, "请输入您的账户密码", LoginActivity.this)) {
                    login();
                }
        }
    }


    private void setupViews() {
        successAction = getIntent().getIntExtra("extra_success_action", 2);
        // A cancelled result is set first, so leaving without logging in still reports the action
        // code. onLoginSuccess replaces it with RESULT_OK.
        setResult(RESULT_CANCELED, createResultIntent());

        ColorClickableSpan registerSpan = new ColorClickableSpan(R.color.primary, true, this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(RegisterActivity.class);
                finish();
            }
        });
        // The last two characters of the hint act as the register link
        SpannableString registerSpanString = new SpannableString(getString(R.string.login_goto_register));
        // Example: for a 10-character hint, the span covers indices 8 to 10.
        registerSpanString.setSpan(registerSpan, registerSpanString.length() - 2, registerSpanString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        binding.hintText.setText(registerSpanString);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps. The transparent
        // highlight removes the tinted background shown while the link is pressed.
        binding.hintText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.hintText.setHighlightColor(Color.TRANSPARENT);
        ViewUtils.setServiceHotline(this, binding.serviceHotlineText, getString(R.string.service_hotline));

        binding.usernameEdit.setText("");
        binding.passwordEdit.setText("");
    }


    @Override
    protected void onInit(@Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        binding.setHandler(new LoginClickHandler());
        setupViews();
    }


    /**
     * Starts the screen without waiting for a result; the action code still decides what happens
     * after a successful login.
     */
    public static void start(Activity activity, int successAction) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("extra_success_action", successAction);
        activity.startActivity(intent);
    }


    public static void startForResult(Activity activity, int successAction, int requestCode) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("extra_success_action", successAction);
        activity.startActivityForResult(intent, requestCode);
    }


    private Intent createResultIntent() {
        Intent intent = new Intent();
        intent.putExtra("extra_success_action", successAction);
        return intent;
    }


    /**
     * Saves the member id, login flag, user and both tokens before reporting success. The short
     * token becomes the access token and the long one the refresh token.
     */
    private void onLoginSuccess(UserBean userBean) {
        UserCache.saveUserId(userBean.getMemberId());
        UserCache.setLoginFlag(true);
        UserCache.setUser(userBean);
        UserCache.saveAccessToken(userBean.getShortToken());
        UserCache.saveRefreshToken(userBean.getLongToken());
        onMessage("登录成功");
        setResult(RESULT_OK, createResultIntent());

        // MainActivity.onSwithEvent accepts code 4097 with an index from 0 to 2, so this event
        // selects index 2. MainActivity starts this screen with action 3 when its third tab is
        // tapped while logged out.
        if (3 == successAction) {
            // Ask the main screen to switch to its third tab
            EventBusHelper.post(new IntPair(4097, 2));
            finish();
        } else if (2 == successAction || 1 == successAction) {
            finish();
        }
    }


    private void login() {
        LoginParams params = new LoginParams();
        params.setUsername(binding.usernameEdit.getText().toString());
        params.setPassword(binding.passwordEdit.getText().toString());
        // The request runs on the io scheduler, and the reply is handled on the main thread, bound
        // to this activity's lifecycle. API errors get the base handling first and are then shown
        // in a dialog with the server message.
        getApi().login(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseResponse<UserBean>>bindToLifecycle())
                .subscribe(new LoadingObserver<BaseResponse<UserBean>>(this) {
                    @Override
                    public void onNext(@NonNull BaseResponse<UserBean> response) {
                        onLoginSuccess(response.getData());
                    }

                    @Override
                    public void onApiError(@NonNull HttpStatusException e) {
                        super.onApiError(e);
                        showMessageDialog(e.getMessage());
                    }
                });
    }


}
