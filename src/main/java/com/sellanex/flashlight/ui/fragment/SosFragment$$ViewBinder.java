/*
 * Looks up the SOS screen's two views in the given source, casts them and stores them in the
 * fragment's package-visible fields. unbind clears those fields again.
 */
package com.sellanex.flashlight.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import tools.widget.bright.flashlight.R;

/**
 * Binds the SOS screen's flashing view and its tool icon.
 */
public class SosFragment$$ViewBinder<T extends SosFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView is given the field's description so that a view missing from the layout can
   * be reported by name. castView then converts the view to the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sos_screen, "field 'mSosScreen'");
    target.mSosScreen = finder.castView(view, R.id.sos_screen, "field 'mSosScreen'");
    view = finder.findRequiredView(source, R.id.iv_tool, "field 'mIvTool'");
    target.mIvTool = finder.castView(view, R.id.iv_tool, "field 'mIvTool'");
  }

  /**
   * SosFragment reaches this through ButterKnife.unbind in releaseResources. Clearing the fields
   * drops the fragment's references to its views.
   */
  @Override public void unbind(T target) {
    target.mSosScreen = null;
    target.mIvTool = null;
  }
}
