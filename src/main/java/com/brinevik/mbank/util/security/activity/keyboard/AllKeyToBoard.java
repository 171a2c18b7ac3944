/*
 * Builds a button keyboard inside one LinearLayout that sits at the bottom of the activity's
 * content and starts hidden. Each key press edits the static inputValue and currentLength, after
 * checking the limits in canAppend. The new value then goes to jsImpl, either as plain text or,
 * when secure and a key is set, in per-key encrypted form. Call setKey and the length setters
 * before input starts for encryption and limits to apply. Because inputValue is static and never
 * reset here, it is shared by all instances and carries over between keyboards.
 */
package com.brinevik.mbank.util.security.activity.keyboard;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brinevik.mbank.util.security.AESToCoder;
import com.brinevik.mbank.util.security.CrypKeyUtil;

import java.security.Key;

/**
 * 安全键盘：加在activity窗口底部的按键面板（全键盘 / 数字 / 金额），
 * 输入追加到inputValue，每次变化通过KeyBoardJsImpl回调给网页
 */
public final class AllKeyToBoard implements View.OnClickListener {
    /** 全键盘、数字键盘、金额键盘的类型 */
    private static final String TYPE_ALL = "0";
    /**
     * Selects the amount layout and the integer and decimal digit limits in canAppend.
     */
    private static final String TYPE_MONEY = "11";
    /**
     * Button labels double as commands, because onClick compares the label text; no letter or
     * digit key matches these labels.
     */
    private static final String DELETE = "删除";
    private static final String DONE = "完成";
    private static final String SHIFT = "Aa";

    /** 当前输入值（明文） */
    public static StringBuffer inputValue = new StringBuffer("");

    private Activity activity;
    private boolean secure;
    private KeyBoardJsImpl jsImpl;
    private boolean hideOnDone;
    private String inputType;
    /**
     * Stays null until setKey is called, and then even a secure keyboard reports plain text.
     */
    private Key key;
    /**
     * Counted separately from inputValue, can be set from outside, and is the length used for the
     * max-length check and reported to jsImpl.
     */
    private int currentLength;
    /**
     * A value of zero or less means no length limit.
     */
    private int inputMaxLength;
    /**
     * Maximum number of integer digits on the amount keyboard; at the default of 0 no digit can be
     * typed before a dot.
     */
    private int leftLength;
    /**
     * Maximum number of decimal digits on the amount keyboard; at 0 the dot key is refused.
     */
    private int rightLength;
    private boolean upperCase;
    private final LinearLayout boardView;

    public AllKeyToBoard(Activity activity, boolean secure, int keyboardMode, KeyBoardJsImpl jsImpl,
                         boolean hideOnDone, String inputType, WebView webView) {
        boardView = new LinearLayout(activity);
        boardView.setOrientation(LinearLayout.VERTICAL);
        boardView.setBackgroundColor(Color.LTGRAY);
        boardView.setVisibility(View.GONE);
        // Attached over the existing content with bottom gravity, so the panel covers the lower
        // part of the screen and does not push it up.
        activity.addContentView(boardView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setConfigBoard(activity, secure, keyboardMode, jsImpl, hideOnDone, inputType, webView);
    }

    /**
     * @param secure       加密键盘：回调值为逐键加密数据（需先setKey）
     * @param keyboardMode 1 全键盘，2 数字/金额键盘（按键布局由inputType决定）
     * @param hideOnDone   点“完成”时收起键盘
     * @param inputType    "0" 字母数字，"9" 数字，"11" 金额
     */
    public void setConfigBoard(Activity activity, boolean secure, int keyboardMode, KeyBoardJsImpl jsImpl,
                               boolean hideOnDone, String inputType, WebView webView) {
        this.activity = activity;
        this.secure = secure;
        this.jsImpl = jsImpl;
        this.hideOnDone = hideOnDone;
        this.inputType = inputType;
        // Each new configuration starts in lower case.
        upperCase = false;
        buildKeys();
    }

    private void buildKeys() {
        // Clears the old keys so that rebuilding after Shift or a new configuration does not stack
        // extra rows.
        boardView.removeAllViews();
        String[] rows;
        // Any inputType other than "0" gets the numeric pad; only "11" adds the "." key.
        if (TYPE_ALL.equals(inputType)) {
            rows = new String[]{"1234567890", "qwertyuiop", "asdfghjkl", "zxcvbnm"};
        } else {
            rows = new String[]{"123", "456", "789", TYPE_MONEY.equals(inputType) ? ".0" : "0"};
        }
        for (int r = 0; r < rows.length; r++) {
            LinearLayout row = new LinearLayout(activity);
            for (char c : rows[r].toCharArray()) {
                // Only letters change case; digits are left as they are by toUpperCase.
                addKey(row, String.valueOf(upperCase ? Character.toUpperCase(c) : c));
            }
            // The control keys go on the last row, and Shift appears only on the full keyboard.
            if (r == rows.length - 1) {
                if (TYPE_ALL.equals(inputType)) {
                    addKey(row, SHIFT);
                }
                addKey(row, DELETE);
                addKey(row, DONE);
            }
            boardView.addView(row, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void addKey(LinearLayout row, String text) {
        Button button = new Button(activity);
        button.setText(text);
        button.setAllCaps(false);
        button.setOnClickListener(this);
        // Width 0 with weight 1 gives every key in a row the same width.
        row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    @Override
    public void onClick(View v) {
        String text = ((Button) v).getText().toString();
        if (DONE.equals(text)) {
            // Done never reports a value; it only hides the panel when hideOnDone is set.
            if (hideOnDone) {
                hideKeyboard();
            }
            return;
        }
        if (SHIFT.equals(text)) {
            upperCase = !upperCase;
            // The keys must be rebuilt because their labels, which are also what gets typed,
            // change case.
            buildKeys();
            return;
        }
        if (DELETE.equals(text)) {
            // Delete on empty input does nothing and sends no callback.
            if (inputValue.length() == 0) {
                return;
            }
            inputValue.deleteCharAt(inputValue.length() - 1);
            // The lower bound keeps currentLength from going negative when it was set from
            // outside.
            currentLength = Math.max(0, currentLength - 1);
        } else if (canAppend(text)) {
            // A leading dot becomes "0.", so on an empty amount field pressing "." gives "0." and
            // adds 2 to currentLength.
            if (".".equals(text) && inputValue.length() == 0) {
                inputValue.append('0');
                currentLength++;
            }
            inputValue.append(text);
            currentLength++;
        } else {
            // A refused key sends no callback.
            return;
        }
        StringBuffer value = secure && key != null
                ? new StringBuffer(CrypKeyUtil.encryptEachKey(inputValue, key))
                : new StringBuffer(inputValue);
        jsImpl.updateDigitNumber(value, currentLength, secure);
    }

    /** 金额键盘按整数/小数位数限制，其余按最大长度限制 */
    private boolean canAppend(String text) {
        if (!TYPE_MONEY.equals(inputType)) {
            // Compares currentLength, not inputValue's length, so setCurrentLength shifts where
            // the limit applies.
            return inputMaxLength <= 0 || currentLength < inputMaxLength;
        }
        int dot = inputValue.indexOf(".");
        if (".".equals(text)) {
            // Only one dot is allowed, and only when decimals are permitted.
            return dot < 0 && rightLength > 0;
        }
        // With leftLength 3 and rightLength 2: "123" refuses "4", "123.4" accepts "5", and
        // "123.45" refuses another digit. The amount keyboard has no overall length limit.
        return dot < 0 ? inputValue.length() < leftLength
                : inputValue.length() - dot - 1 < rightLength;
    }

    public View getBoardView() {
        return boardView;
    }

    public void showKeyboard() {
        boardView.setVisibility(View.VISIBLE);
        // bringToFront keeps the panel above content that was added after it.
        boardView.bringToFront();
    }

    public void hideKeyboard() {
        boardView.setVisibility(View.GONE);
    }

    public void setKey(String randKey) {
        // The key bytes pass through toKey, so a randKey that is not 16, 24 or 32 bytes long is
        // hashed with SHA-256.
        this.key = AESToCoder.toKey(randKey.getBytes());
    }

    public void setCurrentLength(int currentLength) {
        this.currentLength = currentLength;
    }

    public void setInputMaxLength(int inputMaxLength) {
        this.inputMaxLength = inputMaxLength;
    }

    public void setLeftLength(String leftLength) {
        // Integer.parseInt throws NumberFormatException for null or non-numeric text.
        this.leftLength = Integer.parseInt(leftLength);
    }

    public void setRightLength(String rightLength) {
        this.rightLength = Integer.parseInt(rightLength);
    }
}
