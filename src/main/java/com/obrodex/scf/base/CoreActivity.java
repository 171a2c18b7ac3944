/*
 * Base activity that combines the RxFragmentActivity lifecycle with Fragmentation. Every
 * ISupportActivity call goes to one SupportActivityDelegate created with the activity. The helper
 * methods are thin wrappers that load, show and look up fragments through it. Back presses are
 * also routed to the delegate instead of the framework's default handling.
 */
package com.obrodex.scf.base;

import android.support.annotation.IdRes;

import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

import me.yokeyword.fragmentation.ISupportActivity;
import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportActivityDelegate;

/**
 * RxFragmentActivity (bindToLifecycle) plus the Fragmentation SupportActivityDelegate glue, the
 * activity counterpart of SupportFragment.
 */
public abstract class CoreActivity extends RxFragmentActivity implements ISupportActivity {

    /**
     * Created when the activity object is built, so the delegate exists before any lifecycle
     * callback runs.
     */
    final SupportActivityDelegate supportDelegate = new SupportActivityDelegate(this);

    @Override
    public SupportActivityDelegate getSupportDelegate() {
        return supportDelegate;
    }

    public void loadFragment(@IdRes int containerId, ISupportFragment fragment) {
        supportDelegate.loadRootFragment(containerId, fragment);
    }

    /**
     * All fragments go into the container; only the one at showPosition is shown.
     */
    public void loadFragments(@IdRes int containerId, int showPosition, ISupportFragment... fragments) {
        // showPosition is an index into fragments.
        supportDelegate.loadMultipleRootFragment(containerId, showPosition, fragments);
    }

    public void showFragment(ISupportFragment fragment) {
        supportDelegate.showHideFragment(fragment);
    }

    /**
     * A fragment loaded earlier (also after a restore), or null.
     */
    public <T extends ISupportFragment> T getFragment(Class<T> fragmentClass) {
        return supportDelegate.findFragment(fragmentClass);
    }

    @Override
    public void onBackPressed() {
        // System back goes to the delegate, not to super, so fragments get the first chance to
        // handle it.
        supportDelegate.onBackPressed();
    }

    @Override
    public void onBackPressedSupport() {
        supportDelegate.onBackPressedSupport();
    }
}
