// Stand-in for the Fragmentation library (me.yokeyword.fragmentation), which is not served.
// Own implementation on the support-v4 FragmentManager: start/pop inside the fragment's container,
// and "support visibility" (resumed, not hidden, user-visible hint set, parent visible) with a
// one-time onLazyInitView per created view.
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragmentDelegate {

    private final ISupportFragment support;
    private final Fragment fragment;
    private FragmentActivity activity;
    private FragmentAnimator fragmentAnimator;
    private boolean supportVisible;
    private boolean firstVisible = true;
    private Bundle savedState;
    private Bundle newBundle;
    private int resultCode;
    private Bundle resultData;

    public SupportFragmentDelegate(ISupportFragment support) {
        this.support = support;
        this.fragment = (Fragment) support;
    }

    /** Adds target to this fragment's container, hides this one, and puts it on the back stack. */
    public void start(ISupportFragment target) {
        // There are no launch modes here: the library's start defaults to STANDARD and can reuse
        // an existing instance, while this stub always adds the target.
        Fragment to = (Fragment) target;
        FragmentAnimator animator = getFragmentAnimator();
        fragment.getFragmentManager().beginTransaction()
                .setCustomAnimations(animator.getEnter(), animator.getExit(), animator.getPopEnter(), animator.getPopExit())
                .add(fragment.getId(), to, to.getClass().getName())
                .hide(fragment)
                .addToBackStack(to.getClass().getName())
                .commitAllowingStateLoss();
    }

    /** Pops the last started fragment, showing the one below it again. */
    public void pop() {
        fragment.getFragmentManager().popBackStack();
    }

    public ExtraTransaction extraTransaction() {
        return new ExtraTransaction(support);
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public FragmentAnimator getFragmentAnimator() {
        if (fragmentAnimator == null) {
            fragmentAnimator = support.onCreateFragmentAnimator();
        }
        return fragmentAnimator;
    }

    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        this.fragmentAnimator = fragmentAnimator;
    }

    /** Default: no animations. */
    public FragmentAnimator onCreateFragmentAnimator() {
        // The library's default reuses the activity's animator, a vertical slide unless set
        // otherwise; here fragments start without animation unless this is overridden.
        return new FragmentAnimator();
    }

    /** null lets the FragmentManager use the transaction's own animation resources. */
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return null;
    }

    public boolean isSupportVisible() {
        return supportVisible;
    }

    /** Default: back press not handled here. */
    public boolean onBackPressedSupport() {
        return false;
    }

    public void onAttach(Activity activity) {
        this.activity = (FragmentActivity) activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        savedState = savedInstanceState;
    }

    public void onActivityCreated(final Bundle savedInstanceState) {
        savedState = savedInstanceState;
        View view = fragment.getView();
        if (view != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    support.onEnterAnimationEnd(savedInstanceState);
                }
            });
        }
    }

    public void onResume() {
        updateVisible();
    }

    public void onPause() {
        dispatchSupportVisible(false);
    }

    public void onHiddenChanged(boolean hidden) {
        updateVisible();
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        updateVisible();
    }

    public void onDestroyView() {
        // A new view needs its lazy set-up again.
        dispatchSupportVisible(false);
        firstVisible = true;
    }

    public void onDestroy() {
    }

    /**
     * Saves nothing here; the library's delegate stores the animator and hidden state so a
     * restored fragment keeps them.
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    // Overridable hooks; the fragment's defaults do nothing.
    public void onLazyInitView(Bundle savedInstanceState) {
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    public void onEnterAnimationEnd(Bundle savedInstanceState) {
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    public void onNewBundle(Bundle args) {
    }

    /** Handed to onNewBundle the next time the fragment becomes visible. */
    public void putNewBundle(Bundle newBundle) {
        this.newBundle = newBundle;
    }

    /** Kept on the fragment; this stand-in has no startForResult that would read it. */
    public void setFragmentResult(int resultCode, Bundle bundle) {
        this.resultCode = resultCode;
        this.resultData = bundle;
    }

    private boolean isFragmentVisible() {
        if (!fragment.isResumed() || fragment.isHidden() || !fragment.getUserVisibleHint()) {
            return false;
        }
        Fragment parent = fragment.getParentFragment();
        return !(parent instanceof ISupportFragment) || ((ISupportFragment) parent).isSupportVisible();
    }

    void updateVisible() {
        dispatchSupportVisible(isFragmentVisible());
    }

    private void dispatchSupportVisible(boolean visible) {
        if (visible == supportVisible) {
            return;
        }
        supportVisible = visible;
        if (visible) {
            if (firstVisible) {
                firstVisible = false;
                support.onLazyInitView(savedState);
            }
            if (newBundle != null) {
                Bundle args = newBundle;
                newBundle = null;
                support.onNewBundle(args);
            }
            support.onSupportVisible();
        } else {
            support.onSupportInvisible();
        }
        if (fragment.isAdded()) {
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                if (child instanceof ISupportFragment) {
                    ((ISupportFragment) child).getSupportDelegate().updateVisible();
                }
            }
        }
    }
}
