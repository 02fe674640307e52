/*
 * Shows six mode icons and a close icon, and talks to the rest of the app only through RxBus
 * topics. A tap on a mode icon posts that icon's index, 0 to 5, on "select". An index arriving on
 * "press" first resets all six icons to their normal images and then highlights the matching one.
 * onBackPressed, the back key and the close icon each post "selectback" with the close icon as
 * payload.
 */
package com.sellanex.flashlight.ui.fragment;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sellanex.flashlight.core.RxBus;

import rx.Observable;
import rx.functions.Action1;

import tools.widget.bright.flashlight.R;

public class SelectFragment extends BaseFragment {

	@Bind(R.id.img_alarm)
	ImageView mImgAlarm;
	@Bind(R.id.img_main)
	ImageView mImgMain;
	@Bind(R.id.img_sos)
	ImageView mImgSos;
	@Bind(R.id.img_color)
	ImageView mImgColor;
	@Bind(R.id.img_camera)
	ImageView mImgCamera;
	@Bind(R.id.img_eye)
	ImageView mImgEye;
	@Bind(R.id.iv_error)
	ImageView mIvError;
	@Bind(R.id.ll_choice)
	LinearLayout mLlChoice;

	/**
	 * Kept so releaseResources can hand the same Observable back to RxBus.unregister.
	 */
	private Observable<Integer> pressEvents;
	/**
	 * Holds the last index posted on "select". It uses the same 0 to 5 order as the "press"
	 * switch, so index 2 means mImgSos in both directions.
	 */
	private int selectedIndex;

	@Override
	protected int getLayoutId() {
		return R.layout.select_interface_layout;
	}

	@Override
	protected void initViews(View rootView) {
		ButterKnife.bind(this, rootView);
		// Views must be bound before subscribing because the callback writes straight into the
		// bound ImageViews.
		pressEvents = RxBus.getInstance().register("press", Integer.class);
		pressEvents.subscribe(new Action1<Integer>() {
			@Override
			public void call(Integer integer) {
				resetIcons();
				// A value outside 0 to 5 leaves all six icons on their normal images. For example,
				// 3 resets everything and then shows ic_color_press on mImgColor.
				switch (integer) {
					case 0:
						mImgAlarm.setImageResource(R.mipmap.ic_alarm_press);
						break;
					case 1:
						mImgMain.setImageResource(R.mipmap.ic_main_light_press);
						break;
					case 2:
						mImgSos.setImageResource(R.mipmap.ic_sos_normal_press);
						break;
					case 3:
						mImgColor.setImageResource(R.mipmap.ic_color_press);
						break;
					case 4:
						mImgCamera.setImageResource(R.mipmap.ic_camera_press);
						break;
					case 5:
						mImgEye.setImageResource(R.mipmap.ic_eye_press);
						break;
				}
				Log.i("lwt","wocao"+integer);
			}
		});
	}


	// Resets every icon to its normal (unpressed) image.
	private void resetIcons() {
		mImgAlarm.setImageResource(R.mipmap.ic_alarm);
		mImgMain.setImageResource(R.mipmap.ic_main_light);
		mImgSos.setImageResource(R.mipmap.ic_sos_normal);
		mImgColor.setImageResource(R.mipmap.ic_color);
		mImgCamera.setImageResource(R.mipmap.ic_camera);
		mImgEye.setImageResource(R.mipmap.ic_eye);
	}

	@Override
	protected void onResumed() {

	}

	@Override
	protected void onBackPressed() {
		RxBus.getInstance().post("selectback", mIvError);
	}

	@Override
	protected void releaseResources() {
		// ButterKnife.unbind nulls the bound fields through the binder's unbind.
		ButterKnife.unbind(this);
		RxBus.getInstance().unregister("press", pressEvents);
	}


	@OnClick({R.id.img_alarm, R.id.img_main, R.id.img_sos, R.id.img_color, R.id.img_camera, R.id.img_eye, R.id.iv_error})
	public void onClick(View view) {
		// Icon ids map to indices in the same order as the "press" handler, and the close icon
		// leaves selectedIndex unchanged.
		switch (view.getId()) {
			case R.id.img_alarm:
				selectedIndex = 0;
				RxBus.getInstance().post("select", selectedIndex);
				break;
			case R.id.img_main:
				selectedIndex = 1;
				RxBus.getInstance().post("select", selectedIndex);
				break;
			case R.id.img_sos:
				selectedIndex = 2;
				RxBus.getInstance().post("select", selectedIndex);
				break;
			case R.id.img_color:
				selectedIndex = 3;
				RxBus.getInstance().post("select", selectedIndex);
				break;
			case R.id.img_camera:
				selectedIndex = 4;
				RxBus.getInstance().post("select", selectedIndex);
				break;
			case R.id.img_eye:
				selectedIndex = 5;
				RxBus.getInstance().post("select", selectedIndex);
				break;
			case R.id.iv_error:
				RxBus.getInstance().post("selectback", mIvError);
				break;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Log.i("lwt", "adasdasdsad");

		if (!hidden) {
			// The root view must be focusable in touch mode and hold focus, or its key listener
			// does not receive the back key.
			getView().setFocusableInTouchMode(true);
			getView().requestFocus();
			getView().setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean b = false;
					// Only the key-up of back is consumed, while the key-down returns false, so
					// one back press posts "selectback" once.
					if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
						RxBus.getInstance().post("selectback", mIvError);
						b = true;
					}
					return b;

				}
			});
		}
	}

}
