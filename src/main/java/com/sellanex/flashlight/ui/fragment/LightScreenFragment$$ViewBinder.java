/*
 * Binds the back icon, the light row and the seek bar of the light-screen layout to the fragment's
 * fields and sends taps on the back icon to its onClick; unbind nulls the three fields.
 * findRequiredView makes bind fail when any of these ids is absent from the layout.
 */
package com.sellanex.flashlight.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import tools.widget.bright.flashlight.R;

public class LightScreenFragment$$ViewBinder<T extends LightScreenFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ic_light_back, "field 'mIcLightBack' and method 'onClick'");
    target.mIcLightBack = finder.castView(view, R.id.ic_light_back, "field 'mIcLightBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        // The target's onClick takes no arguments, so the clicked view is dropped.
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_light, "field 'mLlLight'");
    target.mLlLight = finder.castView(view, R.id.ll_light, "field 'mLlLight'");
    view = finder.findRequiredView(source, R.id.seek, "field 'mSeek'");
    target.mSeek = finder.castView(view, R.id.seek, "field 'mSeek'");
  }

  @Override public void unbind(T target) {
    target.mIcLightBack = null;
    target.mLlLight = null;
    target.mSeek = null;
  }
}
