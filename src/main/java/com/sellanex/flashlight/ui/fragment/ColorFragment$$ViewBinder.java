/*
 * Copies the five views of the color layout into the fragment's fields and routes taps on the img
 * view to the fragment's onClick, while unbind sets those same fields back to null. Each lookup
 * goes through findRequiredView, so a layout lacking one of these ids fails during bind instead of
 * leaving a null field, and the quoted text names the field in that error.
 */
package com.sellanex.flashlight.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import tools.widget.bright.flashlight.R;

public class ColorFragment$$ViewBinder<T extends ColorFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewpager'");
    target.mViewpager = finder.castView(view, R.id.viewpager, "field 'mViewpager'");
    view = finder.findRequiredView(source, R.id.rl_root, "field 'mRlRoot'");
    target.mRlRoot = finder.castView(view, R.id.rl_root, "field 'mRlRoot'");
    view = finder.findRequiredView(source, R.id.img, "field 'mImg' and method 'onClick'");
    target.mImg = finder.castView(view, R.id.img, "field 'mImg'");
    // ButterKnife's debouncing listener drops clicks that arrive while an earlier one is still
    // being dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.seek, "field 'mSeek'");
    target.mSeek = finder.castView(view, R.id.seek, "field 'mSeek'");
    view = finder.findRequiredView(source, R.id.iv_tool, "field 'mIvTool'");
    target.mIvTool = finder.castView(view, R.id.iv_tool, "field 'mIvTool'");
  }

  @Override public void unbind(T target) {
    target.mViewpager = null;
    target.mRlRoot = null;
    target.mImg = null;
    target.mSeek = null;
    target.mIvTool = null;
  }
}
