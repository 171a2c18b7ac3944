package com.obrodex.scf.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.obrodex.scf.R;
import com.obrodex.scf.base.BaseActivity;
import com.obrodex.scf.databinding.ActivityPasswordResetBinding;
import com.obrodex.scf.fragment.PasswordResetPhoneFragment;

public class PasswordResetActivity extends BaseActivity {

    private ActivityPasswordResetBinding binding;


    @Override
    protected void onInit(@Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_password_reset);
        binding.titleBar.setDefaultBackAction();
        // Starts the reset flow by placing the phone-number fragment in fl_container; a restored
        // activity keeps the fragments it had.
        if (savedInstanceState == null) {
            loadFragment(R.id.fl_container, new PasswordResetPhoneFragment());
        }
    }


}
