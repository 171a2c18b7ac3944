/*
 * Runs the first step of a password reset. It reads the phone number, validates its format locally
 * and asks the server whether the number can proceed. A status of 2 pushes
 * PasswordResetCodeFragment with the number under the "phone" argument; any other status shows a
 * message dialog. The phone field is written by the click handler and read later by the server
 * callback.
 */
package com.obrodex.scf.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrodex.scf.R;
import com.obrodex.scf.base.BaseFragment;
import com.obrodex.scf.databinding.FragmentPasswordReset1Binding;
import com.obrodex.scf.format.InputValidators;
import com.obrodex.scf.format.ViewUtils;
import com.obrodex.scf.http.bean.BaseResponse;
import com.obrodex.scf.http.callback.LoadingObserver;
import com.obrodex.scf.http.exception.HttpStatusException;
import com.obrodex.scf.http.request.CheckPhoneParams;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class PasswordResetPhoneFragment extends BaseFragment {

    private FragmentPasswordReset1Binding binding;
    /**
     * Captured from the input on each Next click. It is read again in onNext, so the value passed
     * on is the one that was checked.
     */
    private String phone;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_password_reset1, container, false);
        binding.setPresenter(new PhoneNextHandler());
        ViewUtils.setServiceHotline(this, binding.tvHotline, getString(R.string.service_hotline));
        return binding.getRoot();
    }

    /**
     * The flatMap step rejects a response that has no data or no "status" key, using an
     * HttpStatusException. A non-numeric status makes Integer.valueOf throw a
     * NumberFormatException instead, which ends the stream with that error.
     */
    private void checkPhoneRegistered() {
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
                    public void onApiError(@NonNull HttpStatusException e) {
                        super.onApiError(e);
                        showMessageDialog(e.getMessage());
                    }

                    @Override
                    public void onNext(@NonNull Integer data) {
                        // Only status 2 advances. The "phone" key must match what
                        // PasswordResetCodeFragment.onCreate reads.
                        if (2 == data) {
                            PasswordResetCodeFragment fragment = new PasswordResetCodeFragment();
                            Bundle args = new Bundle();
                            args.putString("phone", phone);
                            fragment.setArguments(args);
                            startFragment(fragment);
                        } else {
                            showMessageDialog("该手机号码未注册");
                        }
                    }
                });
    }

    public class PhoneNextHandler {
        public void onPhoneNextClick() {
            // A number that fails the empty check or mobileValidator shows the matching message
            // and sends no request.
            phone = binding.cetPhone.getText().toString();
            if (!ViewUtils.validateText(phone, "请输入您的手机号",
                    "请输入正确地手机号", PasswordResetPhoneFragment.this, InputValidators.mobileValidator)) {
                return;
            }
            checkPhoneRegistered();
        }
    }
}
