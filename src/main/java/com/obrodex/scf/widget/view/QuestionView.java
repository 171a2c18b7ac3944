/*
 * A compound view showing one question and up to six lettered options, A to F, where each option
 * is a row holding a radio button and a text. Rows start hidden and appear only once setOptionText
 * gives them text. The radios share no RadioGroup. Instead, onCheckedChanged keeps a single choice
 * by unchecking every other radio when one is checked. Clicking a row checks its radio, which runs
 * through that same callback. getChoiceOption reports the chosen letter, or null if none is
 * chosen.
 */
package com.obrodex.scf.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrodex.scf.R;

public class QuestionView extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private RelativeLayout[] optionLayouts = new RelativeLayout[6];
    private RadioButton[] optionRadios = new RadioButton[6];
    private TextView[] optionTexts = new TextView[6];

    private TextView tvQuestion;

    /**
     * The three id arrays are parallel: index i names the row, radio and text of one option, and
     * that index also fixes its letter, i + 'A'.
     */
    private int[] optionLayoutIds = {
            R.id.rly_option_a,
            R.id.rly_option_b,
            R.id.rly_option_c,
            R.id.rly_option_d,
            R.id.rly_option_e,
            R.id.rly_option_f
    };
    private int[] optionRadioIds = {
            R.id.rb_option_a,
            R.id.rb_option_b,
            R.id.rb_option_c,
            R.id.rb_option_d,
            R.id.rb_option_e,
            R.id.rb_option_f
    };
    private int[] optionTextIds = {
            R.id.tv_option_a,
            R.id.tv_option_b,
            R.id.tv_option_c,
            R.id.tv_option_d,
            R.id.tv_option_e,
            R.id.tv_option_f
    };

    public QuestionView(Context context) {
        this(context, null);
    }

    public QuestionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuestionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initViews();
    }

    private void initViews() {
        // Inflating with this view as root returns this view, so the lookups below search the
        // freshly added children.
        View view = View.inflate(this.getContext(), R.layout.view_widget_question_view, this);
        this.tvQuestion = view.findViewById(R.id.tv_question);

        for (int i = 0; i<6;i++){
            this.optionLayouts[i] = view.findViewById(optionLayoutIds[i]);
            // A row stays hidden until setOptionText fills it, so a question with four options
            // leaves rows E and F hidden.
            this.optionLayouts[i].setVisibility(GONE);
            this.optionLayouts[i].setOnClickListener(this);

            this.optionRadios[i] = view.findViewById(optionRadioIds[i]);
            this.optionRadios[i].setOnCheckedChangeListener(this);

            this.optionTexts[i] = view.findViewById(optionTextIds[i]);
            this.optionTexts[i].setText("");
        }

    }

    public void setOptionText(int index, String optionText) {
        // An index outside 0 to 5 is ignored silently. Setting an empty string still makes the row
        // visible.
        if(0<=index && index<6) {
            this.optionLayouts[index].setVisibility(VISIBLE);
            this.optionTexts[index].setText(optionText);
        }
    }

    public void setOptionChecked(int index, boolean checked) {
        if(0<=index && index<6) {
            this.optionRadios[index].setChecked(checked);
        }
    }

    public String getChoiceOption() {
        int i;
        for(i=0; i<6; i++) {
            if(this.optionRadios[i].isChecked()) {
                break;
            }
        }
        // If the loop ran to the end without a break, no radio is checked and the index becomes
        // the -1 sentinel.
        if (i >= 6) {
            i = -1;
        }

        // For example, a checked radio at index 2 gives "C".
        return -1 == i ? null : String.valueOf((char) (i + 'A'));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked) {

            // Unchecking the other radios fires this callback again with isChecked false, which
            // returns at once, so the sweep does not recurse. Re-checking the already checked
            // radio changes nothing.
            for (int i =0; i<6; i++) {

                this.optionRadios[i].setChecked(buttonView.getId() == this.optionRadios[i].getId());
            }
        }
    }

    @Override
    public void onClick(View v) {

        for(int i =0; i<6; i++) {

            if(v.getId() == this.optionLayouts[i].getId()) {

                this.optionRadios[i].setChecked(true);
            }
        }
    }

    public void setQuestion(String question) {
        this.tvQuestion.setText(question);
    }

    /**
     * This blocks touches on both the rows and the radios. setOptionChecked still changes the
     * choice from code.
     */
    public void setQuestionClickable(boolean isClickable) {
        for(int i =0; i<6; i++) {
            this.optionLayouts[i].setClickable(isClickable);
            this.optionRadios[i].setClickable(isClickable);
        }
    }
}
