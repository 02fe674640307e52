/*
 * Connects SetFragment's eight view fields to views found in source. Clicks on the two setting
 * rows, the share area and the close icon go to the fragment's onClick. The icon, the title and
 * both switch images are bound as fields only and get no listener. unbind nulls all eight fields
 * again.
 */
package com.sellanex.flashlight.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import tools.widget.bright.flashlight.R;

public class SetFragment$$ViewBinder<T extends com.sellanex.flashlight.ui.fragment.SetFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView fails with the quoted description when its id is absent from source,
    // so the layout must contain all eight ids.
    view = finder.findRequiredView(source, R.id.img_icon, "field 'mImgIcon'");
    target.mImgIcon = finder.castView(view, R.id.img_icon, "field 'mImgIcon'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.rl_notice, "field 'mRlNotice' and method 'onClick'");
    target.mRlNotice = finder.castView(view, R.id.rl_notice, "field 'mRlNotice'");
    // The debounced listener forwards the tapped view, and onClick switches on that view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_lock_screen, "field 'mRlLockScreen' and method 'onClick'");
    target.mRlLockScreen = finder.castView(view, R.id.rl_lock_screen, "field 'mRlLockScreen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_share, "field 'mLlShare' and method 'onClick'");
    target.mLlShare = finder.castView(view, R.id.ll_share, "field 'mLlShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_set_error, "field 'mIvSetError' and method 'onClick'");
    target.mIvSetError = finder.castView(view, R.id.iv_set_error, "field 'mIvSetError'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two switch images are cast to the field type declared in SetFragment, which is
    // ImageView, and they receive no click listener.
    view = finder.findRequiredView(source, R.id.switchCompat_notice, "field 'mSwitchCompatNotice'");
    target.mSwitchCompatNotice = finder.castView(view, R.id.switchCompat_notice, "field 'mSwitchCompatNotice'");
    view = finder.findRequiredView(source, R.id.switchCompat_lock_screen, "field 'mSwitchCompatLockScreen'");
    target.mSwitchCompatLockScreen = finder.castView(view, R.id.switchCompat_lock_screen, "field 'mSwitchCompatLockScreen'");
  }

  @Override public void unbind(T target) {
    // Clears exactly the fields assigned in bind, and the view listeners stay on the views.
    target.mImgIcon = null;
    target.mTvTitle = null;
    target.mRlNotice = null;
    target.mRlLockScreen = null;
    target.mLlShare = null;
    target.mIvSetError = null;
    target.mSwitchCompatNotice = null;
    target.mSwitchCompatLockScreen = null;
  }
}
