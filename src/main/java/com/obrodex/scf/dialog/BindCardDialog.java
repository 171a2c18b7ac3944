/*
 * Popup with a title, a message and two buttons, used to prompt for bank-card binding.
 * onCreatePopupView inflates the layout and binds the views, so the setters and showBindCardPrompt
 * must run after it. showBindCardPrompt(activity, info) chooses the texts from the card info and
 * installs a DialogListener. onClick then sends the positive and negative buttons to that
 * listener, and sends the dismiss views to dismiss followed by onDismiss.
 */
package com.obrodex.scf.dialog;

import android.app.Activity;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import com.obrodex.scf.R;
import com.obrodex.scf.action.BindCardAction;
import com.obrodex.scf.action.NoopDialogAction;
import com.obrodex.scf.base.BaseActivity;
import com.obrodex.scf.base.BasePopup;

import java.util.Locale;

/**
 * 纯粹用来处理认证绑定的弹框
 */

public class BindCardDialog extends BasePopup implements View.OnClickListener {

    private View rootView;
    private View dismissView;
    private TextView titleView;
    private TextView contentView;
    private Button negativeButton;
    private Button positiveButton;
    /**
     * Null until setListener is called. Clicks check for null, so until then the buttons do
     * nothing, though the dismiss views still close the popup.
     */
    private DialogListener listener;

    public BindCardDialog(Activity context) {
        super(context);
    }

    public void setTitle(@StringRes int title) {
        titleView.setText(title);
    }

    public void setContentRes(@StringRes int content) {
        contentView.setText(content);
    }

    public void setNegativeRes(@StringRes int negative) {
        negativeButton.setText(negative);
    }

    public void setPositiveRes(@StringRes int positive) {
        positiveButton.setText(positive);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    /**
     * GONE removes the close icon from the layout entirely; bindViews starts it hidden.
     */
    public void setDismissVisible(boolean visible) {
        dismissView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Fills in the texts only and installs no listener. INACTIVE_BANK_CARD is the only case that
     * reads bindCardInfo: it formats bankName and cardTail into the resource string with the
     * Chinese locale, so only that case needs a non-null info.
     */
    public void showBindCardPrompt(BindCardPromptType promptType, BindCardInfo bindCardInfo) {
        switch (promptType) {
            case FIRST_BIND_CARD: {
                setTitle(R.string.important_bind_card_first_title);
                setContentRes(R.string.important_bind_card_first);
                setNegativeRes(R.string.important_bind_card_first_negative);
                setPositiveRes(R.string.important_bind_card_first_positive);
                break;
            }
            case OTHER_BIND_CARD: {
                setTitle(R.string.important_bind_card_other_title);
                setContentRes(R.string.important_bind_card_other);
                setNegativeRes(R.string.important_bind_card_other_negative);
                setPositiveRes(R.string.important_bind_card_other_positive);
                break;
            }
            case INACTIVE_BANK_CARD: {
                setTitle(R.string.important_hint);
                String content = String.format(
                        Locale.CHINESE, getStringRes(R.string.important_bank_card_inactive),
                        bindCardInfo.bankName, bindCardInfo.cardTail
                );
                setContent(content);
                setNegativeRes(R.string.important_bank_card_inactive_negative);
                setPositiveRes(R.string.important_bank_card_inactive_positive);
                break;
            }
            case DEFAULT: {
                setTitle(R.string.important_hint);
                setContentRes(R.string.important_bind_card_unknown);
                setNegativeRes(R.string.important_bank_card_common_negative);
                setPositiveRes(R.string.important_bank_card_common_positive);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Checks type before status. Types 1 and 2 lead to the bind-card screen through
     * BindCardAction, while any other type only shows text, with a NoopDialogAction. For example,
     * type 0 with status 0 shows the inactive-card text, type 0 with status 1 shows the default
     * text, and type 2 shows the other-card text whatever its status.
     */
    public void showBindCardPrompt(BaseActivity activity, BindCardInfo bindCardInfo) {
        int type = bindCardInfo.type;
        int status = bindCardInfo.status;

        if (1 == type) {
            showBindCardPrompt(BindCardPromptType.FIRST_BIND_CARD, bindCardInfo);
            // The raw type is passed on, and BindCardAction maps 1 and 2 to its own start
            // arguments.
            setListener(new BindCardAction(type, activity));
        } else if (2 == type) {
            showBindCardPrompt(BindCardPromptType.OTHER_BIND_CARD, bindCardInfo);
            setListener(new BindCardAction(type, activity));
        } else if (1 != status) {
            showBindCardPrompt(BindCardPromptType.INACTIVE_BANK_CARD, bindCardInfo);
            setListener(new NoopDialogAction());
        } else {
            showBindCardPrompt(BindCardPromptType.DEFAULT, bindCardInfo);
            setListener(new NoopDialogAction());
        }
    }

    /**
     * Also makes this dialog the click listener of that view, so a tap on it goes through onClick
     * and also reaches listener.onDismiss.
     */
    @Override
    public View getClickToDismissView() {
        View dismiss = findView(rootView, R.id.view_stub_auth_lly_dismiss);
        dismiss.setOnClickListener(this);

        return dismiss;
    }

    @Override
    public View initAnimaView() {
        return null;
    }

    @Override
    public View onCreatePopupView() {
        rootView = createPopupById(R.layout.view_stub_auth);
        bindViews();
        return rootView;
    }

    private void bindViews() {
        titleView = findView(rootView, R.id.view_stub_auth_tv_title);
        contentView = findView(rootView, R.id.view_stub_auth_tv_content);
        negativeButton = findView(rootView, R.id.view_stub_auth_btn_negative);
        positiveButton = findView(rootView, R.id.view_stub_auth_btn_positive);
        dismissView = findView(rootView, R.id.view_stub_auth_iv_dismiss);

        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
        dismissView.setOnClickListener(this);

        // The close icon starts hidden; callers show it with setDismissVisible(true).
        setDismissVisible(false);
    }

    /**
     * The buttons hand the dialog to the listener without closing it; DialogAction closes it
     * itself in onPositive and onNegative.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_stub_auth_btn_positive: {
                if (listener != null) {
                    listener.onPositive(this);
                }
                break;
            }
            case R.id.view_stub_auth_btn_negative: {
                if (listener != null) {
                    listener.onNegative(this);
                }
                break;
            }
            case R.id.view_stub_auth_lly_dismiss:
            case R.id.view_stub_auth_iv_dismiss: {
                // The check avoids dismissing a popup that is already closed, but onDismiss is
                // reported either way.
                if (isShowing()) {
                    dismiss();
                }

                if (listener != null) {
                    listener.onDismiss();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    /**
     * Text sets for showBindCardPrompt; each value has its own title, message and button labels.
     */
    public enum BindCardPromptType {
        FIRST_BIND_CARD,
        OTHER_BIND_CARD,
        INACTIVE_BANK_CARD,
        DEFAULT,
    }

    /**
     * The caller fills this holder. showBindCardPrompt(activity, info) reads type and status;
     * bankName and cardTail are used only in the inactive-card text.
     */
    public static class BindCardInfo {
        public String bankName;
        public String cardTail;
        public int type;
        public int status;
    }

    /**
     * Callbacks for the dialog's clicks; showBindCardPrompt(activity, info) installs a
     * DialogAction as the implementation.
     */
    public interface DialogListener {

        void onNegative(BindCardDialog dialog);

        void onPositive(BindCardDialog dialog);

        void onDismiss();

    }
}
