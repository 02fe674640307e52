/*
 * Generated ButterKnife binder for MainActivity. bind looks up the three annotated views by id and
 * casts each one to its field type. unbind sets those fields back to null.
 */
package com.sellanex.flashlight.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;

import at.markushi.ui.RevealColorView;

import butterknife.ButterKnife;

import tools.widget.bright.flashlight.R;

public class MainActivity$$ViewBinder<T extends com.sellanex.flashlight.ui.fragment.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, using the description string in its message, when an id is missing
    // from the layout, so a layout change shows up at bind time.
    view = finder.findRequiredView(source, R.id.reveal, "field 'mReveal'");
    target.mReveal = finder.castView(view, R.id.reveal, "field 'mReveal'");
    view = finder.findRequiredView(source, R.id.frame_main, "field 'mFrameMain'");
    target.mFrameMain = finder.castView(view, R.id.frame_main, "field 'mFrameMain'");
    view = finder.findRequiredView(source, R.id.frame_main_light, "field 'mFrameMainLight'");
    target.mFrameMainLight = finder.castView(view, R.id.frame_main_light, "field 'mFrameMainLight'");
  }

  @Override public void unbind(T target) {
    target.mReveal = null;
    target.mFrameMain = null;
    target.mFrameMainLight = null;
  }
}
