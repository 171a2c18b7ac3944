package com.brinevik.mbank.util.security.activity.keyboard;

/**
 * 安全键盘输入回调：把当前输入值推回网页
 */
public interface KeyBoardJsImpl {
    /**
     * @param value          当前输入值（加密键盘时为逐键加密后的数据）
     * @param display_length 已输入字符个数
     * @param secure         是否加密键盘
     */
    void updateDigitNumber(StringBuffer value, int display_length, boolean secure);
}
