/*
 * Runs the first registration screen. It collects the phone, password, confirmation and invite
 * code, checks them locally, then asks the server about the phone number. A status of 1 pushes
 * RegisterVerifyFragment with the phone, password and invite code as the "phone", "pass" and
 * "code" arguments; any other status shows a message dialog. It also makes the last two characters
 * of the go-to-login text a link to the login screen, and opens the user agreement from a URL
 * cached in UserCache.
 */
package com.obrodex.scf.fragment;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrodex.scf.R;
import com.obrodex.scf.activity.HtmlViewerActivity;
import com.obrodex.scf.activity.LoginActivity;
import com.obrodex.scf.base.BaseFragment;
import com.obrodex.scf.cache.UserCache;
import com.obrodex.scf.databinding.Register1FragmentBinding;
import com.obrodex.scf.format.InputValidators;
import com.obrodex.scf.format.ViewUtils;
import com.obrodex.scf.http.bean.BaseResponse;
import com.obrodex.scf.http.callback.LoadingObserver;
import com.obrodex.scf.http.exception.HttpStatusException;
import com.obrodex.scf.http.request.CheckPhoneParams;
import com.obrodex.scf.widget.view.ColorClickableSpan;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class RegisterFragment extends BaseFragment {

    private Register1FragmentBinding binding;

    /**
     * These four fields are snapshots taken on each Next click. They are read by both
     * validateInputs and the later server callback.
     */
    private String phone;
    private String password;
    private String confirmPassword;
    private String inviteCode;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_register1, container, false);
        binding.setListener(new RegisterClickHandler());
        initViews();
        return binding.getRoot();
    }

    private void initViews() {
        // Clicking the span opens the login screen and finishes the host activity, so going back
        // does not return to registration.
        ColorClickableSpan clickableSpan = new ColorClickableSpan(R.color.primary,
                true, getBaseActivity(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openActivity(LoginActivity.class);
                        getBaseActivity().finish();
                    }
                });
        SpannableString spanString = new SpannableString(getString(R.string.register_goto_login));
        // The span covers the last two characters of the string resource. For example, a
        // 10-character string gets a clickable range from index 8 to 10. This depends on the
        // resource text ending with the link words.
        spanString.setSpan(clickableSpan, spanString.length() - 2, spanString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        binding.loginText.setText(spanString);
        // LinkMovementMethod is needed for the span to receive clicks. The transparent highlight
        // keeps a tap from painting a colored background.
        binding.loginText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.loginText.setHighlightColor(Color.TRANSPARENT);

        ViewUtils.setServiceHotline(this, binding.serviceHotlineText, getString(R.string.service_hotline));

        // The phone and both password fields are cleared whenever the view is created; the invite
        // code field is left as it is.
        binding.phoneEdit.setText("");
        binding.passwdEdit.setText("");
        binding.repasswdEdit.setText("");
    }

    /**
     * Checks run in order: phone, password format, confirmation present, confirmation matches. The
     * first failure shows its message and stops. The invite code is not checked here.
     */
    private boolean validateInputs() {
        if (!ViewUtils.validateText(phone, "请输入手机号码",
                "请输入11位手机号码", this, InputValidators.mobileValidator)) {
            return false;
        }

        if (!ViewUtils.validateText(password, "请输入密码",
                getString(R.string.register_login_pwd_error), this, InputValidators.usernameValidator)) {
            return false;
        }

        if (!ViewUtils.validateText(confirmPassword, "请再次输入登录密码", this)) {
            return false;
        }

        if (!ViewUtils.matchTexts(confirmPassword, password, "两次输入密码不一致", this)) {
            return false;
        }

        return true;
    }

    /**
     * Uses the same checkPhone request and response checks as the reset flow, but here only status
     * 1 advances. The invite code is passed on as typed, including as an empty string.
     */
    private void checkPhoneAndRegister() {
        CheckPhoneParams params = new CheckPhoneParams();
        params.setMobilePhone(phone);
        getApi().checkPhone(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<BaseResponse<Map<String, String>>, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(@NonNull BaseResponse<Map<String, String>> response) throws Exception {
                        if (response.getData() == null) {
                            throw new HttpStatusException("获取检测结果失败");
                        }
                        if (!response.getData().containsKey("status")) {
                            throw new HttpStatusException("获取检测结果失败");
                        }
                        return Observable.just(Integer.valueOf(response.getData().get("status")));
                    }
                })
                .compose(bindToLifecycle())
                .subscribe(new LoadingObserver<Integer>(this) {
                    @Override
                    public void onApiError(HttpStatusException e) {
                        super.onApiError(e);
                        showMessageDialog(e.getMessage());
                    }

                    @Override
                    public void onNext(@NonNull Integer data) {
                        // The argument keys "phone", "pass" and "code" are the contract with
                        // RegisterVerifyFragment.
                        if (1 == data) {
                            RegisterVerifyFragment fragment = new RegisterVerifyFragment();
                            Bundle args = new Bundle();
                            args.putString("phone", phone);
                            args.putString("pass", password);
                            args.putString("code", inviteCode);
                            fragment.setArguments(args);
                            startFragment(fragment);
                        } else {
                            showMessageDialog("该手机号码已注册");
                        }
                    }
                });
    }

    public class RegisterClickHandler {
        public void onBackClick() {
            // Back finishes the whole host activity instead of popping a fragment.
            getBaseActivity().finish();
        }

        public void onLoginClick() {
            openActivity(LoginActivity.class);
            getBaseActivity().finish();
        }

        public void onNextClick() {
            phone = binding.phoneEdit.getText().toString();
            password = binding.passwdEdit.getText().toString();
            confirmPassword = binding.repasswdEdit.getText().toString();
            inviteCode = binding.codeEdit.getText().toString();

            if (!validateInputs()) {
                return;
            }

            checkPhoneAndRegister();
        }

        public void onAgreementClick() {
            // A null or empty agreement URL shows a toast instead of opening the viewer.
            String url = UserCache.getServiceProtocol();
            if (TextUtils.isEmpty(url)) {
                onMessage("打开用户协议失败");
                return;
            }
            HtmlViewerActivity.start(getBaseActivity(), url);
        }
    }
}
