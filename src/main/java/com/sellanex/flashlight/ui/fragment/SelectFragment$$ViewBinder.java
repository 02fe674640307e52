/*
 * Connects SelectFragment's eight view fields to views in a layout and sends clicks on seven of
 * them to the fragment's single onClick handler. bind looks up each view by id in source through
 * the finder, casts it into the matching field and attaches a debouncing click listener to every
 * view except ll_choice. unbind later nulls the same eight fields, so the fragment stops holding
 * the views. bind must run before any of these fields is used, and every id must exist in source.
 */
package com.sellanex.flashlight.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import tools.widget.bright.flashlight.R;

public class SelectFragment$$ViewBinder<T extends com.sellanex.flashlight.ui.fragment.SelectFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is missing instead of
    // returning null, so every binding here is mandatory.
    view = finder.findRequiredView(source, R.id.img_alarm, "field 'mImgAlarm' and method 'onClick'");
    target.mImgAlarm = finder.castView(view, R.id.img_alarm, "field 'mImgAlarm'");
    // The debouncing listener drops a rapid second tap. Each listener passes the tapped view
    // itself, so onClick tells the sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_main, "field 'mImgMain' and method 'onClick'");
    target.mImgMain = finder.castView(view, R.id.img_main, "field 'mImgMain'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_sos, "field 'mImgSos' and method 'onClick'");
    target.mImgSos = finder.castView(view, R.id.img_sos, "field 'mImgSos'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_color, "field 'mImgColor' and method 'onClick'");
    target.mImgColor = finder.castView(view, R.id.img_color, "field 'mImgColor'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_camera, "field 'mImgCamera' and method 'onClick'");
    target.mImgCamera = finder.castView(view, R.id.img_camera, "field 'mImgCamera'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_eye, "field 'mImgEye' and method 'onClick'");
    target.mImgEye = finder.castView(view, R.id.img_eye, "field 'mImgEye'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_error, "field 'mIvError' and method 'onClick'");
    target.mIvError = finder.castView(view, R.id.iv_error, "field 'mIvError'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ll_choice is bound only as a field and gets no click listener.
    view = finder.findRequiredView(source, R.id.ll_choice, "field 'mLlChoice'");
    target.mLlChoice = finder.castView(view, R.id.ll_choice, "field 'mLlChoice'");
  }

  @Override public void unbind(T target) {
    // Clears every field assigned in bind, but the listeners attached in bind stay on the views.
    target.mImgAlarm = null;
    target.mImgMain = null;
    target.mImgSos = null;
    target.mImgColor = null;
    target.mImgCamera = null;
    target.mImgEye = null;
    target.mIvError = null;
    target.mLlChoice = null;
  }
}
