// Stand-in for razerdp's BasePopupWindow (1.x API), which is not served. Own implementation on
// android.widget.PopupWindow: the subclass builds its view in onCreatePopupView (called from the
// constructor), a click on getClickToDismissView closes it, and initShowAnimation /
// initExitAnimation run on initAnimaView when it is shown / dismissed.
package razerdp.basepopup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {

    private final Activity context;
    private final PopupWindow popupWindow;
    private OnDismissListener onDismissListener;
    private Animation exitAnimation;
    private boolean dismissing;

    public BasePopupWindow(Activity context) {
        this.context = context;
        View popupView = onCreatePopupView();
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissing = false;
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
        View dismissView = getClickToDismissView();
        // A view the subclass already listens to keeps its own listener.
        if (dismissView != null && !dismissView.hasOnClickListeners()) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public abstract View onCreatePopupView();

    /** The view the show / exit animations run on, or null for none. */
    public abstract View initAnimaView();

    /** The view (e.g. a dimmed background) that closes the popup when clicked, or null. */
    public abstract View getClickToDismissView();

    protected abstract Animation initShowAnimation();

    protected Animation initExitAnimation() {
        return null;
    }

    protected View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    protected Animation getTranslateAnimation(int fromY, int toY, int durationMillis) {
        Animation animation = new TranslateAnimation(0, 0, fromY, toY);
        animation.setDuration(durationMillis);
        animation.setFillAfter(true);
        return animation;
    }

    /** The animation the last dismiss() runs (null when it closed at once). */
    public Animation getExitAnimation() {
        return exitAnimation;
    }

    public Activity getContext() {
        return context;
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /** Full screen lets the popup also cover the status bar area. */
    public void setPopupWindowFullScreen(boolean fullScreen) {
        popupWindow.setClippingEnabled(!fullScreen);
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /** Shown over the whole activity window. */
    public void showPopupWindow() {
        popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        startShowAnimation();
    }

    /** Shown below the anchor view. */
    public void showPopupWindow(View anchor) {
        popupWindow.showAsDropDown(anchor);
        startShowAnimation();
    }

    private void startShowAnimation() {
        View animaView = initAnimaView();
        Animation animation = initShowAnimation();
        if (animaView != null && animation != null) {
            animaView.startAnimation(animation);
        }
    }

    /** Runs the exit animation first when there is one, then closes the window. */
    public void dismiss() {
        if (!popupWindow.isShowing() || dismissing) {
            return;
        }
        View animaView = initAnimaView();
        Animation animation = animaView == null ? null : initExitAnimation();
        exitAnimation = animation;
        if (animation != null) {
            dismissing = true;
            animaView.startAnimation(animation);
            animaView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    popupWindow.dismiss();
                }
            }, animation.getDuration());
        } else {
            popupWindow.dismiss();
        }
    }

    public abstract static class OnDismissListener implements PopupWindow.OnDismissListener {
    }
}
