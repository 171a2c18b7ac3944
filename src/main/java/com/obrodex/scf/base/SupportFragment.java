/*
 * Fragment base that adds the Fragmentation library's ISupportFragment behaviour to RxFragment's
 * lifecycle binding. It does this by forwarding every interface method and lifecycle callback to
 * one SupportFragmentDelegate. Creation-side callbacks call super before the delegate. onDestroy
 * and onDestroyView tell the delegate first, so it still sees the fragment intact while it winds
 * down. startFragment and popBack give subclasses short forms for navigation.
 */
package com.obrodex.scf.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.animation.Animation;

import com.trello.rxlifecycle2.components.support.RxFragment;

import me.yokeyword.fragmentation.ExtraTransaction;
import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragmentDelegate;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends RxFragment implements ISupportFragment {

  /**
   * Host activity, read back from the delegate in onAttach; it stays null until the fragment is
   * attached.
   */
  protected FragmentActivity activity;

  /**
   * Built at construction with this fragment, so every override below can use the same single
   * delegate.
   */
  final SupportFragmentDelegate supportDelegate = new SupportFragmentDelegate(this);

  /**
   * Starts target through the delegate; popBack below pops through the same delegate.
   */
  public void startFragment(ISupportFragment target) {
    supportDelegate.start(target);
  }

  @Override
  public ExtraTransaction extraTransaction() {
    return supportDelegate.extraTransaction();
  }

  @Override
  public FragmentAnimator getFragmentAnimator() {
    return supportDelegate.getFragmentAnimator();
  }

  @Override
  public SupportFragmentDelegate getSupportDelegate() {
    return supportDelegate;
  }

  /**
   * Final, so subclasses cannot replace the delegate's visibility answer.
   */
  @Override
  public final boolean isSupportVisible() {
    return supportDelegate.isSupportVisible();
  }

  public void popBack() {
    supportDelegate.pop();
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    supportDelegate.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    supportDelegate.onAttach(activity);
    this.activity = supportDelegate.getActivity();
  }

  @Override
  public boolean onBackPressedSupport() {
    return supportDelegate.onBackPressedSupport();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    supportDelegate.onCreate(savedInstanceState);
  }

  @Override
  public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
    return supportDelegate.onCreateAnimation(transit, enter, nextAnim);
  }

  @Override
  public FragmentAnimator onCreateFragmentAnimator() {
    return supportDelegate.onCreateFragmentAnimator();
  }

  @Override
  public void onDestroy() {
    // The delegate is told before super tears the fragment down, which is the reverse of the
    // creation order.
    supportDelegate.onDestroy();
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    supportDelegate.onDestroyView();
    super.onDestroyView();
  }

  /**
   * These ISupportFragment callbacks have no super call and only forward; a subclass that
   * overrides one without calling super bypasses the delegate.
   */
  @Override
  public void onEnterAnimationEnd(Bundle savedInstanceState) {
    supportDelegate.onEnterAnimationEnd(savedInstanceState);
  }

  @Override
  public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    supportDelegate.onFragmentResult(requestCode, resultCode, data);
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    supportDelegate.onHiddenChanged(hidden);
  }

  @Override
  public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    supportDelegate.onLazyInitView(savedInstanceState);
  }

  @Override
  public void onNewBundle(Bundle args) {
    supportDelegate.onNewBundle(args);
  }

  @Override
  public void onPause() {
    super.onPause();
    supportDelegate.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    supportDelegate.onResume();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    supportDelegate.onSaveInstanceState(outState);
  }

  @Override
  public void onSupportInvisible() {
    supportDelegate.onSupportInvisible();
  }

  @Override
  public void onSupportVisible() {
    supportDelegate.onSupportVisible();
  }

  @Override
  public void putNewBundle(Bundle newBundle) {
    supportDelegate.putNewBundle(newBundle);
  }

  @Override
  public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
    supportDelegate.setFragmentAnimator(fragmentAnimator);
  }

  @Override
  public void setFragmentResult(int resultCode, Bundle bundle) {
    supportDelegate.setFragmentResult(resultCode, bundle);
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    // The framework records the hint first, then the delegate is told.
    super.setUserVisibleHint(isVisibleToUser);
    supportDelegate.setUserVisibleHint(isVisibleToUser);
  }
}
