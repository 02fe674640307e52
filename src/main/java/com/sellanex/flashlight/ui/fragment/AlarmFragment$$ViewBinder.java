/*
 * Connects AlarmFragment's view fields to the views with matching ids in its layout and sends
 * clicks on img_change and alarm_fl to its onClick; unbind clears those fields again.
 */
package com.sellanex.flashlight.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import tools.widget.bright.flashlight.R;

/**
 * bind runs when AlarmFragment calls ButterKnife.bind(this, view), and unbind runs when it calls
 * ButterKnife.unbind(this).
 */
public class AlarmFragment$$ViewBinder<T extends AlarmFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the layout; the quoted text names the field
    // in that error message.
    view = finder.findRequiredView(source, R.id.blue_rl, "field 'mBlueRl'");
    target.mBlueRl = finder.castView(view, R.id.blue_rl, "field 'mBlueRl'");
    view = finder.findRequiredView(source, R.id.seek, "field 'mSeek'");
    target.mSeek = finder.castView(view, R.id.seek, "field 'mSeek'");
    view = finder.findRequiredView(source, R.id.set_rl, "field 'mSetRl'");
    target.mSetRl = finder.castView(view, R.id.set_rl, "field 'mSetRl'");
    view = finder.findRequiredView(source, R.id.red_rl, "field 'mRedRl'");
    target.mRedRl = finder.castView(view, R.id.red_rl, "field 'mRedRl'");
    view = finder.findRequiredView(source, R.id.img_change, "field 'mImgChange' and method 'onClick'");
    target.mImgChange = finder.castView(view, R.id.img_change, "field 'mImgChange'");
    // DebouncingOnClickListener filters rapid repeated clicks before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll, "field 'mLl'");
    target.mLl = finder.castView(view, R.id.ll, "field 'mLl'");
    view = finder.findRequiredView(source, R.id.alarm_fl, "field 'mFrameLayout' and method 'onClick'");
    target.mFrameLayout = finder.castView(view, R.id.alarm_fl, "field 'mFrameLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_tool, "field 'mIvTool'");
    target.mIvTool = finder.castView(view, R.id.iv_tool, "field 'mIvTool'");
  }

  /**
   * Nulls each field assigned in bind so the fragment stops holding the views; the click listeners
   * set on the views are not removed here.
   */
  @Override public void unbind(T target) {
    target.mBlueRl = null;
    target.mSeek = null;
    target.mSetRl = null;
    target.mRedRl = null;
    target.mImgChange = null;
    target.mLl = null;
    target.mFrameLayout = null;
    target.mIvTool = null;
  }
}
