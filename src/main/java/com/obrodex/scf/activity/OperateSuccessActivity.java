/*
 * Shows a result screen whose title and tip text come from the start intent, with a confirm button
 * that closes it.
 */
package com.obrodex.scf.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.obrodex.scf.R;
import com.obrodex.scf.base.BaseActivity;
import com.obrodex.scf.databinding.ActivityOperateSuccessBinding;

public class OperateSuccessActivity extends BaseActivity {

    private ActivityOperateSuccessBinding binding;
    private String title;
    private String tip;


    /**
     * Pass the title and tip here; onInit reads them back from extra_title and extra_tip.
     */
    public static void start(Context context, String title, String tip) {
        Intent intent = new Intent(context, OperateSuccessActivity.class);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_tip", tip);
        context.startActivity(intent);
    }


    @Override
    protected void onInit(@Nullable Bundle savedInstanceState) {
        title = getIntent().getStringExtra("extra_title");
        tip = getIntent().getStringExtra("extra_tip");

        binding = bindContentView(this, R.layout.activity_operate_success);
        binding.titleBar.setDefaultBackAction();
        binding.titleBar.setMidText(title);
        binding.tipText.setText(tip);

        binding.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
