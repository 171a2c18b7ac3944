/*
 * Hosts the three main tabs as fragments in fl_container, driven by the bottom radio buttons
 * through data binding. switchTab is the single way tabs change: it shows the fragment, records
 * currentTab, sets the status bar for that tab and re-syncs the radio buttons. Tab clicks, the
 * back key and the EventBus switch event all go through it. The third tab needs a logged-in user;
 * otherwise LoginActivity starts with action 3 so a successful login can switch back here. Each
 * resume refreshes the server config into UserCache.
 */
package com.obrodex.scf.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.RadioButton;

import com.obrodex.scf.R;
import com.obrodex.scf.base.BaseActivity;
import com.obrodex.scf.base.BaseFragment;
import com.obrodex.scf.cache.UserCache;
import com.obrodex.scf.databinding.ActivityMainBinding;
import com.obrodex.scf.format.StatusBarUtils;
import com.obrodex.scf.fragment.AccountFragment;
import com.obrodex.scf.fragment.HomeFragment;
import com.obrodex.scf.fragment.InvestmentTabFragment;
import com.obrodex.scf.http.bean.BaseRequest;
import com.obrodex.scf.http.bean.BaseResponse;
import com.obrodex.scf.http.bean.ConfigBean;
import com.obrodex.scf.http.callback.ErrorTranslatingObserver;
import com.obrodex.scf.model2.IntPair;
import com.obrodex.scf.update.UpdateManager;
import com.obrodex.scf.update.VersionChecker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    public static final String TAG = MainActivity.class.getSimpleName();

    private ActivityMainBinding binding;
    private BaseFragment[] fragments = new BaseFragment[3];
    private RadioButton[] tabButtons = new RadioButton[3];
    private long lastBackPressTime = 0;
    private VersionChecker versionChecker;
    /**
     * Index of the shown tab, 0 to 2. syncTabButtons and the back handling read it.
     */
    private int currentTab = 0;
    /**
     * Set once tab 0 has made the status bar transparent. While true, switching to another tab
     * also calls adjustStatusBar on that tab's fragment. Nothing in this class sets it back to
     * false.
     */
    private boolean statusBarChanged;


    public class TabClickHandler {
        public void onTabClick(int index) {
            if (2 != index) {
                switchTab(index);
            } else {
                if (UserCache.isLoginFlagSet()) {
                    switchTab(index);
                } else {
                    LoginActivity.start(MainActivity.this, 3);
                    // The tapped radio button may already show as checked, so the buttons are
                    // re-synced to the tab that is still shown.
                    syncTabButtons();
                    onMessage("请先登录");
                }
            }
        }
    }


    private void initTabs() {
        BaseFragment fragment=getFragment(HomeFragment.class);
        // When HomeFragment is restored by the fragment manager, the other two are looked up
        // instead of created, so loadFragments is not run again over the restored ones.
        if(fragment==null){
            fragments[0] = new HomeFragment();
            fragments[1] = new InvestmentTabFragment();
            fragments[2] = new AccountFragment();
            loadFragments(R.id.fl_container, 0, fragments[0], fragments[1], fragments[2]);
        }else{
            fragments[0] = fragment;
            fragments[1] = getFragment(InvestmentTabFragment.class);
            fragments[2] = getFragment(AccountFragment.class);
        }

        // Button order must match the fragments array order, because syncTabButtons maps button i
        // to tab i.
        tabButtons[0] = binding.firstRadio;
        tabButtons[1] = binding.secondRadio;
        tabButtons[2] = binding.thirdRadio;

        versionChecker = new UpdateManager(this);
    }


    private void switchTab(int which) {
        showFragment(fragments[which]);
        currentTab = which;

        // Tab 0 gets a transparent status bar and the other tabs get titleBarColor. Both branches
        // do nothing unless isStatusBarApplied returns true.
        if (0 == which) {
            if (isStatusBarApplied()) {
                statusBarChanged = true;
                StatusBarUtils.setTransparent(this, 0, null);
            }
        } else {
            if (isStatusBarApplied()) {
                if (statusBarChanged) adjustStatusBar(fragments[which]);
                StatusBarUtils.setColor(this, getResources().getColor(R.color.titleBarColor), 0);
            }
        }

        syncTabButtons();
    }


    private void syncTabButtons() {
        for (int i = 0; i < tabButtons.length; i++) {
            if (i == currentTab) {
                // Checks the current button only when it is not already checked, and clears all
                // the others.
                if (!tabButtons[i].isChecked()) tabButtons[i].setChecked(true);
            } else {
                tabButtons[i].setChecked(false);
            }
        }
    }

    @Override
    protected void onInit(@Nullable Bundle savedInstanceState) {

        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        binding.setHandler(new TabClickHandler());
        initTabs();
        switchTab(0);
    }


    @Override
    public void onBackPressedSupport() {
        // Back first returns to tab 0. On tab 0, a press more than 2000 ms after the last recorded
        // one shows the hint and records the time, while a press within 2000 ms ends the process.
        // Example: a press at 10,000 ms shows the hint, one at 11,500 ms exits, and one at 12,500
        // ms would show the hint again. Because lastBackPressTime starts at 0, the first press
        // always shows the hint.
        if (currentTab != 0) {
            switchTab(0);
        } else if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            // A second press within two seconds exits
            onMessage("再按一次退出程序");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            System.exit(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The version check runs on every resume, but only when the user is not logged in.
        if(!UserCache.isLoggedIn())
            versionChecker.checkVersion();


        // The config is fetched on every resume. A null payload leaves the cached config
        // unchanged, and failures are ignored.
        getApi().getConfig(new BaseRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseResponse<ConfigBean>>bindToLifecycle())
                .subscribe(new ErrorTranslatingObserver<BaseResponse<ConfigBean>>() {
                    @Override
                    public void onNext(@NonNull BaseResponse<ConfigBean> response) {
                        if (response.getData() != null) {
                            UserCache.setConfig(response.getData());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Throwable e) {

                    }

                });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwithEvent(IntPair intPair) {
        // Accepts only code 4097 with an index from 0 to 2 and ignores anything else, which also
        // keeps switchTab inside the three-element arrays.
        if (4097 == intPair.first && intPair.second >= 0 && intPair.second <= 2) {
            switchTab(intPair.second);
        }
    }

}
