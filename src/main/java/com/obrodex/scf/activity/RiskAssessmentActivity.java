/*
 * Runs a ten-question risk questionnaire and submits the answers. onInit first collects the
 * QuestionView children into questionViews, then presets and locks the first question from the
 * cached user's age, then fills question and option texts from a string array. Submitting needs a
 * choice on every question. The server result then opens RiskAssessmentResultActivity and this
 * screen closes.
 */
package com.obrodex.scf.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.obrodex.scf.R;
import com.obrodex.scf.base.BaseActivity;
import com.obrodex.scf.cache.UserCache;
import com.obrodex.scf.databinding.ActivityRiskAssessmentBinding;
import com.obrodex.scf.http.bean.BaseResponse;
import com.obrodex.scf.http.bean.RiskAssessmentResultBean;
import com.obrodex.scf.http.bean.UserBean;
import com.obrodex.scf.http.callback.LoadingObserver;
import com.obrodex.scf.http.exception.HttpStatusException;
import com.obrodex.scf.http.request.AnswerParams;
import com.obrodex.scf.widget.view.QuestionView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

public class RiskAssessmentActivity extends BaseActivity {

    private ActivityRiskAssessmentBinding binding;
    /**
     * Filled from the layout in child order. allAnswered reads all ten slots and submitAssessment
     * reads slots 1 to 9.
     */
    private QuestionView[] questionViews = new QuestionView[10];


    private void bindQuestions() {
        binding.titleBar.setDefaultBackAction();
        ViewGroup container = binding.questionContainer;
        int count = 0;
        // Children that are not QuestionViews are skipped, and collecting stops once ten are
        // found.
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof QuestionView) {
                if (count < questionViews.length) questionViews[count++] = (QuestionView) child;
                else break;
            }
        }

        binding.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAssessment();
            }
        });

        // With no cached user, age stays 0.
        UserBean user = UserCache.getUser();
        int age = 0;
        if (user != null) age = user.getAge();

        // The first question (age bracket) is preset from the user's age and locked
        int index = 0;
        // Brackets: 18 to 30 gives option 0, 31 to 50 option 1, 51 to 60 option 2, and 61 and over
        // option 3. Any other age, including 0 for no user, keeps option 0. Example: age 45
        // selects option 1.
        if (age >= 18 && age <= 30) index = 0;
        else if (age >= 31 && age <= 50) index = 1;
        else if (age >= 51 && age <= 60) index = 2;
        else if (age >= 61) index = 3;

        // The age answer is set in code and cannot be changed by tapping.
        questionViews[0].setQuestionClickable(false);
        questionViews[0].setOptionChecked(index, true);
    }


    // Each question block is the question line followed by up to five option lines, blocks separated by a separator line
    private void loadQuestions() {
        String[] questions = getResources().getStringArray(R.array.risk_assessment_question);
        String separator = getString(R.string.risk_assessment_separator);

        // Example: the lines Q, A, B, separator, R give question 0 the text Q with options A and
        // B, then question 1 the text R. Lines after the fifth option of a block are ignored.
        // Reading stops once the separator count passes the last view.
        int lineIndex = 0;
        int questionIndex = 0;
        for (String line : questions) {
            if (separator.equals(line)) {
                ++questionIndex;
                lineIndex = 0;
                continue;
            }

            if (questionIndex < questionViews.length) {
                QuestionView questionView = questionViews[questionIndex];
                if (0 == lineIndex) {
                    questionView.setQuestion(line);
                } else if (lineIndex < 6) {
                    questionView.setOptionText(lineIndex - 1, line);
                }
            } else {
                break;
            }

            lineIndex++;
        }
    }


    private boolean allAnswered() {
        // Each of the ten needs a non-empty choice, including the locked first question.
        for (int i = 0; i < questionViews.length; i++)
            if (TextUtils.isEmpty(questionViews[i].getChoiceOption())) return false;
        return true;
    }


    private void submitAssessment() {
        if (!allAnswered()) {
            onMessage("请填写完成问卷再提交");
        } else {
            AnswerParams params = new AnswerParams();
            // Only questions 2 to 10 go into the request; the age answer in slot 0 is not sent.
            params.setQuestion2(questionViews[1].getChoiceOption());
            params.setQuestion3(questionViews[2].getChoiceOption());
            params.setQuestion4(questionViews[3].getChoiceOption());
            params.setQuestion5(questionViews[4].getChoiceOption());
            params.setQuestion6(questionViews[5].getChoiceOption());
            params.setQuestion7(questionViews[6].getChoiceOption());
            params.setQuestion8(questionViews[7].getChoiceOption());
            params.setQuestion9(questionViews[8].getChoiceOption());
            params.setQuestion10(questionViews[9].getChoiceOption());
            getApi().submitAnswer(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<BaseResponse<RiskAssessmentResultBean>>bindToLifecycle())
                    .subscribe(new LoadingObserver<BaseResponse<RiskAssessmentResultBean>>(this) {
                        @Override
                        public void onNext(@NonNull BaseResponse<RiskAssessmentResultBean> response) {
                            RiskAssessmentResultBean result = response.getData();
                            if (result != null) {
                                // Action 0 makes the result screen show its completion label and
                                // simply close on confirm. A null payload keeps this screen open
                                // with an error dialog.
                                RiskAssessmentResultActivity.start(RiskAssessmentActivity.this, result.getCustomerType(),
                                        result.getTotalPoints(), result.getAnalysis(), 0);
                                finish();
                            } else {
                                showMessageDialog("获取风险测评结果失败");
                            }
                        }

                        @Override
                        public void onApiError(@NonNull HttpStatusException e) {
                            // API errors get the base handling first, then the server message is
                            // shown in a dialog.
                            super.onApiError(e);
                            showMessageDialog(e.getMessage());
                        }
                    });
        }
    }


    @Override
    protected void onInit(@Nullable Bundle savedInstanceState) {
        binding = bindContentView(this, R.layout.activity_risk_assessment);
        // bindQuestions must run first, because it fills questionViews, which loadQuestions
        // indexes.
        bindQuestions();
        loadQuestions();
    }
}
