/*
 * Connects a MainFragment's annotated fields to the views of an inflated layout, and clears those
 * fields again. bind looks up each view id in source through the finder, casts the view to the
 * field's type and stores it on the target. The four clickable views also get a listener that
 * forwards to target.onClick, so a single method handles every tap. unbind only nulls the fields,
 * so it belongs after bind for the same target.
 */
package com.sellanex.flashlight.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sellanex.flashlight.view.WheelView;

import tools.widget.bright.flashlight.R;

public class MainFragment$$ViewBinder<T extends MainFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, and the quoted text
    // names the field and method in that failure message, so a layout without R.id.light stops
    // binding here.
    view = finder.findRequiredView(source, R.id.light, "field 'mLight' and method 'onClick'");
    target.mLight = finder.castView(view, R.id.light, "field 'mLight'");
    // The debouncing listener drops a click that arrives too soon after another, so a quick double
    // tap on one of these views yields one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mWheelview = finder.castView(finder.findRequiredView(source, R.id.wheelview, "field 'mWheelview'"), R.id.wheelview, "field 'mWheelview'");
    view = finder.findRequiredView(source, R.id.img_switch, "field 'mImgSwitch' and method 'onClick'");
    target.mImgSwitch = finder.castView(view, R.id.img_switch, "field 'mImgSwitch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mIvFlash = finder.castView(finder.findRequiredView(source, R.id.iv_flash, "field 'mIvFlash'"), R.id.iv_flash, "field 'mIvFlash'");
    view = finder.findRequiredView(source, R.id.iv_menu, "field 'mIvMenu' and method 'onClick'");
    target.mIvMenu = finder.castView(view, R.id.iv_menu, "field 'mIvMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_select, "field 'mIvSelect' and method 'onClick'");
    target.mIvSelect = finder.castView(view, R.id.iv_select, "field 'mIvSelect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mIvBattery = finder.castView(finder.findRequiredView(source, R.id.iv_battery, "field 'mIvBattery'"), R.id.iv_battery, "field 'mIvBattery'");
    target.mIvRedLight = finder.castView(finder.findRequiredView(source, R.id.iv_red_light, "field 'mIvRedLight'"), R.id.iv_red_light, "field 'mIvRedLight'");
    target.mGiftArea = finder.castView(finder.findRequiredView(source, R.id.gift_area, "field 'mGiftArea'"), R.id.gift_area, "field 'mGiftArea'");
  }

  /**
   * The click listeners set in bind stay attached to the views; only the target's references are
   * dropped here.
   */
  @Override public void unbind(T target) {
    target.mLight = null;
    target.mWheelview = null;
    target.mImgSwitch = null;
    target.mIvFlash = null;
    target.mIvMenu = null;
    target.mIvSelect = null;
    target.mIvBattery = null;
    target.mIvRedLight = null;
    target.mGiftArea = null;
  }
}
