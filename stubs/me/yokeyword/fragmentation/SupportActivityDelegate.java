// Stand-in for the Fragmentation library (me.yokeyword.fragmentation), which is not served.
// Own implementation on the activity's support-v4 FragmentManager: root fragments are added under
// their class name as tag (found again after a restore), shown/hidden, and back presses go first
// to the visible fragments, then to the activity.
package me.yokeyword.fragmentation;

import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/**
 * Lacks the library delegate's lifecycle hooks, such as onCreate and onDestroy.
 */
public class SupportActivityDelegate {

    private final ISupportActivity support;
    private final FragmentActivity activity;

    public SupportActivityDelegate(ISupportActivity support) {
        this.support = support;
        this.activity = (FragmentActivity) support;
    }

    private FragmentManager getFragmentManager() {
        return activity.getSupportFragmentManager();
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        Fragment to = (Fragment) toFragment;
        // The library's loadRootFragment also puts the root on the back stack by default; this one
        // does not.
        getFragmentManager().beginTransaction()
                .add(containerId, to, to.getClass().getName())
                .commitNowAllowingStateLoss();
    }

    /** Adds all fragments to the container; only the one at showPosition stays shown. */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            Fragment to = (Fragment) toFragments[i];
            ft.add(containerId, to, to.getClass().getName());
            if (i != showPosition) {
                ft.hide(to);
            }
        }
        ft.commitNowAllowingStateLoss();
    }

    /** Shows the given fragment and hides every other shown fragment of the activity. */
    public void showHideFragment(ISupportFragment showFragment) {
        Fragment show = (Fragment) showFragment;
        FragmentTransaction ft = getFragmentManager().beginTransaction().show(show);
        for (Fragment fragment : getFragmentManager().getFragments()) {
            if (fragment != show && fragment instanceof ISupportFragment && !fragment.isHidden()) {
                ft.hide(fragment);
            }
        }
        ft.commitNowAllowingStateLoss();
    }

    @SuppressWarnings("unchecked")
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return (T) getFragmentManager().findFragmentByTag(fragmentClass.getName());
    }

    /** For Activity.onBackPressed: the visible fragments first, then onBackPressedSupport. */
    public void onBackPressed() {
        if (!dispatchBackPressed(getFragmentManager())) {
            support.onBackPressedSupport();
        }
    }

    /** Default activity back: pop a started fragment, or finish when none is left. */
    public void onBackPressedSupport() {
        // With roots kept off the back stack, any entry here is a started fragment, whereas the
        // library pops only above one entry.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            ActivityCompat.finishAfterTransition(activity);
        }
    }

    private boolean dispatchBackPressed(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof ISupportFragment && ((ISupportFragment) fragment).isSupportVisible()) {
                return dispatchBackPressed(fragment.getChildFragmentManager())
                        || ((ISupportFragment) fragment).onBackPressedSupport();
            }
        }
        return false;
    }
}
