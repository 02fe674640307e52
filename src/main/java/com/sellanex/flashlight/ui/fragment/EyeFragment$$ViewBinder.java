/*
 * Assigns the four views of the eye-mode layout to the fragment's fields and sends taps on the
 * blue-light switch and the tool icon to the fragment's single onClick, which tells them apart by
 * view id. Lookups use findRequiredView, so a layout missing any of these ids fails during bind;
 * unbind nulls the four fields.
 */
package com.sellanex.flashlight.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import tools.widget.bright.flashlight.R;

public class EyeFragment$$ViewBinder<T extends EyeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_switch_BlueLight, "field 'mIvSwitchBlueLight' and method 'onClick'");
    target.mIvSwitchBlueLight = finder.castView(view, R.id.iv_switch_BlueLight, "field 'mIvSwitchBlueLight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The seek bar and its row get no listener here; the fragment attaches the seek listener
    // itself.
    view = finder.findRequiredView(source, R.id.seek_BlueLight, "field 'mSeekBlueLight'");
    target.mSeekBlueLight = finder.castView(view, R.id.seek_BlueLight, "field 'mSeekBlueLight'");
    view = finder.findRequiredView(source, R.id.ll_bottom_seek, "field 'mLlBottomSeek'");
    target.mLlBottomSeek = finder.castView(view, R.id.ll_bottom_seek, "field 'mLlBottomSeek'");
    view = finder.findRequiredView(source, R.id.iv_tool, "field 'mIvTool' and method 'onClick'");
    target.mIvTool = finder.castView(view, R.id.iv_tool, "field 'mIvTool'");
    // A separate debouncing listener per view, but both forward the clicked view to the same
    // method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mIvSwitchBlueLight = null;
    target.mSeekBlueLight = null;
    target.mLlBottomSeek = null;
    target.mIvTool = null;
  }
}
