/*
 * Connects CameraFragment's fields to the views with matching ids, sends clicks on
 * iv_camera_switch to onClick, and clears the fields in unbind.
 */
package com.sellanex.flashlight.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import tools.widget.bright.flashlight.R;

public class CameraFragment$$ViewBinder<T extends CameraFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.camera_preview, "field 'mCameraPreview'");
    target.mCameraPreview = finder.castView(view, R.id.camera_preview, "field 'mCameraPreview'");
    // Only this view gets a click listener; the tool button's clicks are handled by CameraFragment
    // itself through RxView.
    view = finder.findRequiredView(source, R.id.iv_camera_switch, "field 'mIvCameraSwitch' and method 'onClick'");
    target.mIvCameraSwitch = finder.castView(view, R.id.iv_camera_switch, "field 'mIvCameraSwitch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_tool, "field 'mIvTool'");
    target.mIvTool = finder.castView(view, R.id.iv_tool, "field 'mIvTool'");
  }

  /**
   * Runs from ButterKnife.unbind in CameraFragment.releaseResources.
   */
  @Override public void unbind(T target) {
    target.mCameraPreview = null;
    target.mIvCameraSwitch = null;
    target.mIvTool = null;
  }
}
