package com.obrodex.scf.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.obrodex.scf.R;
import com.obrodex.scf.base.BaseActivity;
import com.obrodex.scf.databinding.ActivityRegisterBinding;
import com.obrodex.scf.fragment.RegisterFragment;

public class RegisterActivity extends BaseActivity {

    private ActivityRegisterBinding binding;

    @Override
    protected void onInit(@Nullable Bundle savedInstanceState) {

    }

    /**
     * Setup happens here after super.onCreate, with onInit left empty. The register fragment is
     * placed in fl_container on a fresh start; a restored activity keeps the fragments it had.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_register);

        if (savedInstanceState == null) {
            loadFragment(R.id.fl_container, new RegisterFragment());
        }
    }
}
