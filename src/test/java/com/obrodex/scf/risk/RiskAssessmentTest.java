/*
 * Logs in and drives the risk questionnaire from UserCenterActivity. Each of questions 2 to 10
 * gets one option through the QUESTIONS and OPTIONS id tables, then the quiz is submitted. Because
 * Robolectric only records started intents, each next screen is built by hand from the captured
 * intent. The account row opens the questionnaire until a level is stored, then opens the stored
 * result. The level shown in tv_type is checked after each pause and resume.
 */
package com.obrodex.scf.risk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obrodex.scf.AppTestBase;
import com.obrodex.scf.R;
import com.obrodex.scf.activity.RiskAssessmentActivity;
import com.obrodex.scf.activity.RiskAssessmentResultActivity;
import com.obrodex.scf.activity.UserCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 21: the questionnaire from the account screen, its result, and the level kept on the user. */
public class RiskAssessmentTest extends AppTestBase {

    /**
     * Index 0 is question 2 and index 8 is question 10; question 1 has no entry here.
     */
    private static final int[] QUESTIONS = {R.id.qv_question_2, R.id.qv_question_3, R.id.qv_question_4, R.id.qv_question_5,
            R.id.qv_question_6, R.id.qv_question_7, R.id.qv_question_8, R.id.qv_question_9, R.id.qv_question_10};
    /**
     * Option index 0 to 3 is A to D, so 0 answers all A and 3 answers all D.
     */
    private static final int[] OPTIONS = {R.id.rly_option_a, R.id.rly_option_b, R.id.rly_option_c, R.id.rly_option_d};

    @Test
    public void twoAnswerSetsGiveTwoLevelsKeptOnTheUser() {
        logIn("13500000000", "abc123");
        ActivityController<UserCenterActivity> center = Robolectric.buildActivity(UserCenterActivity.class).setup();
        TextView type = center.get().findViewById(R.id.tv_type);
        // Waits for the initial not-assessed label before the row is used.
        await(() -> "未评测".contentEquals(type.getText()));

        // No level yet: the row opens the questionnaire; all A (age 36 counts 4) scores 22
        RiskAssessmentResultActivity result = submit(openRow(center.get(), RiskAssessmentActivity.class), 0);
        assertEquals("稳健型  22分", text(result, R.id.tv_result));
        click(result, "完成评估");
        assertTrue(result.isFinishing());

        // The level is kept: the row now shows the stored result, whose button reassesses; all D scores 76
        center.pause().resume();
        await(() -> "稳健型".contentEquals(type.getText()));
        RiskAssessmentResultActivity stored = openRow(center.get(), RiskAssessmentResultActivity.class);
        assertEquals("稳健型  22分", text(stored, R.id.tv_result));
        click(stored, "重新评估");
        // The reassess button starts the questionnaire again; it is built from that intent.
        Intent again = shadowOf(stored).getNextStartedActivity();
        result = submit(Robolectric.buildActivity(RiskAssessmentActivity.class, again).setup().get(), 3);
        assertEquals("成长型  76分", text(result, R.id.tv_result));
        assertTrue(text(result, R.id.tv_analyze).contains("成长型"));
        center.pause().resume();
        await(() -> "成长型".contentEquals(type.getText()));
    }

    @Test
    public void unansweredQuestionIsRefused() {
        logIn("13500000001", "abc123");
        RiskAssessmentActivity quiz = Robolectric.buildActivity(RiskAssessmentActivity.class).setup().get();
        // Indices 0 to 7 answer questions 2 to 9 with option B, leaving question 10 unanswered.
        for (int i = 0; i < QUESTIONS.length - 1; i++) option(quiz, i, 1).performClick();   // question 10 left open
        click(quiz, "提交");
        assertEquals("请填写完成问卷再提交", ShadowToast.getTextOfLatestToast());
        // A refused submission starts no screen, so no intent was recorded.
        assertNull(shadowOf(quiz).getNextStartedActivity());
    }

    /** Clicks the account screen's risk row and builds the screen it opened. */
    private static <T extends Activity> T openRow(UserCenterActivity center, Class<T> screen) {
        ((View) findByText(center.getWindow().getDecorView(), "风险测评", false).getParent()).performClick();
        Intent next = shadowOf(center).getNextStartedActivity();
        // The row picks its target by whether a level is stored, so the screen class is checked
        // before building it.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Answers questions 2 to 10 with the given option (question 1 is preset), submits, and opens the result. */
    private static RiskAssessmentResultActivity submit(RiskAssessmentActivity quiz, int option) {
        // Answers all nine questions with the same option index.
        for (int i = 0; i < QUESTIONS.length; i++) option(quiz, i, option).performClick();
        click(quiz, "提交");
        // Submission is asynchronous, so it waits for the result screen's intent.
        Intent next = await(() -> shadowOf(quiz).getNextStartedActivity());
        assertTrue(quiz.isFinishing());
        return Robolectric.buildActivity(RiskAssessmentResultActivity.class, next).setup().get();
    }

    private static View option(Activity quiz, int question, int option) {
        // Every question reuses the same option ids, so the lookup is scoped to the question's own
        // view.
        return quiz.findViewById(QUESTIONS[question]).findViewById(OPTIONS[option]);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
