/*
 * Shows a risk assessment result passed in through intent extras: the category and score as text,
 * a rating derived from the score, and the analysis. The action extra picks the button label and
 * whether confirming reopens the questionnaire.
 */
package com.obrodex.scf.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.obrodex.scf.R;
import com.obrodex.scf.base.BaseActivity;
import com.obrodex.scf.databinding.ActivityRiskAssessmentResultBinding;
import com.obrodex.scf.format.CommonUtils;

import java.util.Locale;

public class RiskAssessmentResultActivity extends BaseActivity {

    private ActivityRiskAssessmentResultBinding binding;
    private String category;
    private String analysis;
    private int score;
    /**
     * 0 shows the completion label and any other value the re-assess label. Only 1 reopens
     * RiskAssessmentActivity on confirm.
     */
    private int action;


    public class ResultClickHandler {

        public void onConfirm() {
            // Action 1 restarts the assessment
            if (1 == action) {
                openActivity(RiskAssessmentActivity.class);
            }
            // The screen closes for every action value.
            finish();
        }
    }


    private void showResult() {
        category = getIntent().getStringExtra("extra_category");
        analysis = getIntent().getStringExtra("extra_analyze");
        // Missing score or action extras default to 0.
        score = getIntent().getIntExtra("extra_score", 0);
        action = getIntent().getIntExtra("extra_action", 0);

        binding.titleBar.setDefaultBackAction();
        binding.ratingBar.setRating(CommonUtils.progressLevel(score, true));
        // Example: category A with score 60 shows as A, two spaces, then 60 followed by the unit
        // character.
        binding.resultText.setText(String.format(Locale.CHINESE, "%s  %d分", category, score));
        binding.analyzeText.setText(analysis);
        if (0 == action) binding.button.setText("完成评估");
        else binding.button.setText("重新评估");
    }


    public static void start(Context context, String category, int score, String analysis, int action) {
        Intent intent = new Intent(context, RiskAssessmentResultActivity.class);
        intent.putExtra("extra_category", category);
        intent.putExtra("extra_score", score);
        intent.putExtra("extra_analyze", analysis);
        // The analysis is stored under extra_analyze, the key showResult reads back.
        intent.putExtra("extra_action", action);
        context.startActivity(intent);
    }

    @Override
    protected void onInit(@Nullable Bundle savedInstanceState) {
        binding = bindContentView(this, R.layout.activity_risk_assessment_result);
        binding.setHandler(new ResultClickHandler());
        showResult();
    }
}
