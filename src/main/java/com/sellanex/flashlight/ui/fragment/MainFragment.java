/*
 * Runs the flashlight screen: a wheel picks SOS, steady light or a blink speed, and a switch turns
 * the torch on or off in that mode. Wheel callbacks go through selectWheelItem, which records
 * wheelPosition and, while the light is on, adjusts flashMode and blinkInterval; a tap on the
 * switch in onClick reads wheelPosition to start or stop. Blinking is a blinkTask that reposts
 * itself on flashHandler while flashMode is 1 or 2 and stops once it is 0. releaseResources undoes
 * what initViews set up: the view binding, the bus subscription and the battery receiver, plus any
 * pending blink tick.
 */
package com.sellanex.flashlight.ui.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sellanex.flashlight.MyApplication;
import com.sellanex.flashlight.core.CameraTorchController;
import com.sellanex.flashlight.core.RxBus;
import com.sellanex.flashlight.core.SoundPlayer;
import com.sellanex.flashlight.service.LightService;
import com.sellanex.flashlight.view.WheelView;
import com.mobcells.CellsView;
import com.mobcells.l;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

import tools.widget.bright.flashlight.R;

@SuppressLint("ValidFragment")
public class MainFragment extends BaseFragment {

	@Bind(R.id.light)
	ImageView mLight;
	@Bind(R.id.wheelview)
	WheelView mWheelview;
	@Bind(R.id.img_switch)
	ImageView mImgSwitch;
	@Bind(R.id.iv_flash)
	ImageView mIvFlash;
	@Bind(R.id.iv_menu)
	ImageView mIvMenu;
	@Bind(R.id.iv_select)
	ImageView mIvSelect;
	@Bind(R.id.iv_battery)
	ImageView mIvBattery;
	@Bind(R.id.iv_red_light)
	ImageView mIvRedLight;
	@Bind(R.id.gift_area)
	LinearLayout mGiftArea;

	/**
	 * Created lazily in onResumed or onHiddenChanged and opened there; released on a "close" bus
	 * event and in releaseResources.
	 */
	private CameraTorchController flashController;
	private CellsView giftCells;

	private Observable<String> closeEvents;
	private SoundPlayer soundPlayer;
	/**
	 * Key under which initViews loads the click sound, and which showLightOn and showLightOff
	 * play.
	 */
	private int clickSoundId = 1;
	private BatteryReceiver batteryReceiver;

	/**
	 * 0 means no blinking, 1 SOS and 2 regular blinking; blinkTask reposts itself only for 1 and
	 * 2, so setting 0 ends a running chain at its next tick.
	 */
	private int flashMode = 0;
	/**
	 * Milliseconds between toggles in mode 2; blinkTask reads it on each tick, so a new value
	 * takes effect without restarting the chain.
	 */
	private int blinkInterval = 100;
	/**
	 * Mode chosen on the wheel: 0 for SOS, 1 for steady, 2 to 11 for blinking; it starts at 1 to
	 * match the initial wheel index 7.
	 */
	private int wheelPosition = 1;
	private boolean lightOn = false;
	private boolean flashEnabled = false;
	/**
	 * SOS step counter, starting at -1 so the first tick is step 0 with the torch on; nothing
	 * resets it, so a later SOS run continues the pattern from where the last one stopped.
	 */
	private int blinkStep = -1;
	private boolean redToggle = false;// 红灯闪烁开关
	/**
	 * The middle run from index 6 ("sos") to index 17 ("10") maps to wheelPosition = index - 6;
	 * the copies on either side of it are redirected to their middle twins in selectWheelItem.
	 */
	private String[] wheelItems = {"5", "6", "7", "8", "9", "10", "sos", "○", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "sos", "1", "2", "3", "4"};
	//间隔时长集合
	static final int[] blinkDurations = {300, 300, 300, 300, 300, 900, 900, 300, 900, 300, 900, 900, 300, 300, 300, 300, 300, 2100};
	/**
	 * Static, so shared by every instance of this fragment; releaseResources removes blinkTask
	 * from it so ticks do not outlive the view.
	 */
	private static Handler flashHandler = new Handler(); // 控制闪光灯
	private static Handler uiHandler = new Handler();
	/**
	 * When true, onResumed turns the torch on in steady mode without a tap.
	 */
	public boolean autoStart = false;

	public MainFragment() {
	}

	public MainFragment(boolean autoStart) {
		this.autoStart = autoStart;
	}

	/**
	 * Indexes 0 to 5 and 18 to 22 only move the wheel to the middle entry with the same label, for
	 * example index 0 ("5") to index 12; only indexes 6 to 17 set wheelPosition here.
	 */
	private void selectWheelItem(int position) {

		// Example: index 9 ("2") gives wheelPosition 3 and, with the light on, a 400 ms interval.
		switch (position) {
			case 0:
				mWheelview.selectIndex(12);
				break;
			case 1:
				mWheelview.selectIndex(13);
				break;
			case 2:
				mWheelview.selectIndex(14);
				break;
			case 3:
				mWheelview.selectIndex(15);
				break;
			case 4:
				mWheelview.selectIndex(16);
				break;
			case 5:
				mWheelview.selectIndex(17);
				break;
			// While the light is on, the pending tick is removed before reposting, so running this
			// case twice (both wheel callbacks call this method) still leaves a single SOS chain,
			// which starts after 500 ms.
			case 6:
				wheelPosition = 0;
				if (lightOn) {
					flashHandler.removeCallbacks(blinkTask);
					flashMode = 1;
					flashHandler.postDelayed(blinkTask, 500);
				}
				break;
			// Setting mode 0 lets the next pending blink tick end the chain without reposting.
			case 7:// 常量
				wheelPosition = 1;
				if (lightOn) {
					flashMode = 0;
					if (!flashEnabled) {
						flashController.enableTorch();
					}
				}
				break;
			case 8:
				wheelPosition = 2;
				if (lightOn) {
					blinkInterval = 300;
					flashHandler.removeCallbacks(blinkTask);
					flashMode = 2;
					flashHandler.postDelayed(blinkTask, 500);
				}
				break;
			// Cases 9 to 16 change only blinkInterval; a blink chain that is already running picks
			// it up on its next tick.
			case 9:
				wheelPosition = 3;
				if (lightOn) {
					blinkInterval = 400;
				}
				break;
			case 10:
				wheelPosition = 4;
				if (lightOn) {
					blinkInterval = 500;
				}
				break;
			case 11:
				wheelPosition = 5;
				if (lightOn) {
					blinkInterval = 600;
				}
				break;
			case 12:
				wheelPosition = 6;
				if (lightOn) {
					blinkInterval = 700;
				}
				break;
			case 13:
				wheelPosition = 7;
				if (lightOn) {
					blinkInterval = 800;
				}
				break;
			case 14:
				wheelPosition = 8;
				if (lightOn) {
					blinkInterval = 900;
				}
				break;
			case 15:
				wheelPosition = 9;
				if (lightOn) {
					blinkInterval = 1000;
				}
				break;
			case 16:
				wheelPosition = 10;
				if (lightOn) {
					blinkInterval = 1100;
				}
				break;
			// Like case 8, this restarts the chain in mode 2 instead of only changing the
			// interval.
			case 17:
				wheelPosition = 11;
				if (lightOn) {
					flashHandler.removeCallbacks(blinkTask);
					flashMode = 2;
					flashHandler.postDelayed(blinkTask, 500);
					blinkInterval = 1200;
				}
				break;
			case 18:
				mWheelview.selectIndex(6);
				break;
			case 19:
				mWheelview.selectIndex(8);
				break;
			case 20:
				mWheelview.selectIndex(9);
				break;
			case 21:
				mWheelview.selectIndex(10);
				break;
			case 22:
				mWheelview.selectIndex(11);
				break;
			case 23:
				mWheelview.selectIndex(11);
				break;
			default:
				break;
		}
	}

	/**
	 * Each run sets the torch and the red indicator, then reposts itself on flashHandler with the
	 * delay for the current mode.
	 */
	Runnable blinkTask = new Runnable() {
		@Override
		public void run() {
			switch (flashMode) {

				case 1:// sos

					// Example: the first run moves -1 to step 0, turns on and waits
					// blinkDurations[0] = 300 ms; step 1 turns off for 300 ms; step 17 waits 2100
					// ms, and step 18 uses index 0 again.
					blinkStep++;
					//在步数基础上额外控制了双数、单数
					if (blinkStep % 2 == 0) {

						mIvRedLight.setBackgroundResource(R.mipmap.ic_open);
						flashController.enableTorch();// 手电筒打开
					} else {
						mIvRedLight.setBackgroundResource(R.mipmap.ic_close);
						flashController.disableTorch();// 手电筒关闭
					}
					// 按步数对18取余，循环取SOS间隔时长
					flashHandler.postDelayed(this, blinkDurations[blinkStep % blinkDurations.length]);
					break;
				case 2:// 闪烁
					// redToggle keeps the last state, so successive ticks alternate on and off,
					// each lasting blinkInterval, e.g. 300 ms on and then 300 ms off.
					if (!redToggle) {
						mIvRedLight.setBackgroundResource(R.mipmap.ic_open);
						flashController.enableTorch();
						redToggle = true;
					} else {
						flashController.disableTorch();
						mIvRedLight.setBackgroundResource(R.mipmap.ic_close);
						redToggle = false;
					}
					flashHandler.postDelayed(this, blinkInterval);
					break;
				// Mode 0 posts nothing, which is how a blink chain stops.
				default:
					break;
			}
		}
	};

	/**
	 * releaseResources unregisters this same receiver from the activity, so the two calls must
	 * stay paired; because ACTION_BATTERY_CHANGED is a sticky broadcast, the current battery state
	 * arrives right after registering.
	 */
	private void registerBatteryReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		batteryReceiver = new BatteryReceiver();
		getActivity().registerReceiver(batteryReceiver, filter);
	}

	/**
	 * 设置全屏亮度
	 */
	private void setBrightnessFull() {
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		// screenBrightness is a fraction from 0 to 1; 255 times about 1/255 gives about 1.0, which
		// is full brightness.
		lp.screenBrightness = 255 * 0.003921569f;
		getActivity().getWindow().setAttributes(lp);
	}

	private void setBrightnessDim() {
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		// 155 times the same factor gives about 0.61.
		lp.screenBrightness = 155 * 0.003921569f;
		getActivity().getWindow().setAttributes(lp);
	}

	/**
	 * 显示屏显示状态通用方法抽取
	 */
	private void showLightOn() {
		// The same click sound plays on both the on and the off transition.
		soundPlayer.playSound(clickSoundId, 0);
		mIvRedLight.setVisibility(View.VISIBLE);
		mImgSwitch.setImageResource(R.mipmap.ic_switch_light_press);
		mIvFlash.setImageResource(R.mipmap.ic_flashlight_open);
	}

	/**
	 * 显示屏显示状态通用方法抽取
	 */
	private void showLightOff() {
		soundPlayer.playSound(clickSoundId, 0);
		mIvRedLight.setVisibility(View.GONE);
		mImgSwitch.setImageResource(R.mipmap.ic_switch_light_normal);
		mIvFlash.setImageResource(R.mipmap.ic_flashlight);
	}


	@Override
	protected int getLayoutId() {
		return R.layout.main_layout;
	}

	@Override
	protected void initViews(View root) {
		// Binding comes first, since every step below uses the bound views.
		ButterKnife.bind(this, root);
		// The null check keeps a second initViews call from adding another view to mGiftArea.
		if (giftCells == null) {
			giftCells = new CellsView(getActivity());
			giftCells.setSize(rate.mobcells.a.a(getActivity(), 36.0F));
			mGiftArea.addView(giftCells);
		}

		soundPlayer = new SoundPlayer();
		soundPlayer.init(MyApplication.getInstance());
		soundPlayer.loadSound(MyApplication.getInstance(), R.raw.click, clickSoundId);

		// Any "close" message releases the camera; any other string on this channel reopens it.
		closeEvents = RxBus.getInstance().register("close", String.class);
		closeEvents.subscribe(new Action1<String>() {
			@Override
			public void call(String s) {
				if ("close".equals(s)) {
					if (flashController != null) {
						flashController.release();
					}
				} else {
					flashController.open();
				}
			}
		});

		List<String> mData = new ArrayList<>();
		for (int i = 0; i < wheelItems.length; i++) {
			mData.add(wheelItems[i]);
		}

		// Starting at index 7 selects steady light, which matches wheelPosition's initial value of
		// 1.
		mWheelview.setItems(mData);
		mWheelview.selectIndex(7);

		// Both callbacks run selectWheelItem, so one selection can run it twice; the cases that
		// restart blinking remove the pending tick first.
		mWheelview.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
			@Override
			public void onWheelItemChanged(WheelView view, int position) {
				selectWheelItem(position);
			}

			@Override
			public void onWheelItemSelected(WheelView view, int position) {
				selectWheelItem(position);
			}

		});
		registerBatteryReceiver();
	}

	@Override
	protected void onBackPressed() {
		RxBus.getInstance().post("mainback", "mianback");
	}

	@Override
	protected void releaseResources() {
		ButterKnife.unbind(this);
		// Removing the pending tick keeps blinkTask from running against views that were just
		// unbound.
		flashHandler.removeCallbacks(blinkTask);
		if (flashController != null) {
			flashController.release();
		}
		RxBus.getInstance().unregister("close", closeEvents);
		//解除电池电量接受者
		getActivity().unregisterReceiver(batteryReceiver);
	}

	@Override
	protected void onResumed() {
		// Each resume stops LightService before the camera controller is created or reused.
		Intent backService = new Intent(MyApplication.getInstance(), LightService.class);
		MyApplication.getInstance().stopService(backService);

		// The controller is created once and reused; a "close" event releases it without nulling
		// it, and any other message on that channel reopens it.
		if (flashController == null) {
			flashController = new CameraTorchController();
			flashController.open();
		}

		// autoStart acts like a steady-mode tap: torch on, on-state views and full brightness;
		// wheelPosition stays 1, so the next tap turns the light off.
		if (autoStart) {
			flashMode = 0;
			flashController.enableTorch();
			showLightOn();
			setBrightnessFull();
			lightOn = true;
		}
	}

	/**
	 * A single handler serves all four views; any other id falls through without action.
	 */
	@OnClick({R.id.img_switch, R.id.light, R.id.iv_menu, R.id.iv_select})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_select:
				Log.i("MainFragment", "点击1");
				RxBus.getInstance().post("main", "main");
				RxBus.getInstance().post("addselect", mIvSelect);
				// The three posts go out in this order on separate channels; what happens next is
				// up to their subscribers.
				RxBus.getInstance().post("press", 1);
				break;
			case R.id.iv_menu:
				Log.i("MainFragment", "点击2");
				RxBus.getInstance().post("addmenu", mIvMenu);
				break;
			case R.id.light:
				RxBus.getInstance().post("light", mLight);
				break;
			case R.id.img_switch:
				// wheelPosition chooses the mode: 0 is SOS, 1 is steady, and 2 to 11 blink.
				// Every tap drops a pending blink tick, so turning off ends the chain at once and
				// turning on again starts a single chain.
				flashHandler.removeCallbacks(blinkTask);
				switch (wheelPosition) {
					case 0://sos
						if (!lightOn) {
							showLightOn();
							flashMode = 1;
							flashHandler.post(blinkTask);
							lightOn = true;
						} else {
							flashMode = 0;
							showLightOff();
							flashController.disableTorch();
							lightOn = false;
						}
						break;
					case 1://常亮
						//当点击开始时先移除后台服务
						Intent backService = new Intent(MyApplication.getInstance(),LightService.class);
						MyApplication.getInstance().stopService(backService);

						// Steady mode also changes the window brightness: full when turning on,
						// dim when turning off.
						if (!lightOn) {
							flashMode = 0;
							flashController.enableTorch();
							showLightOn();
							setBrightnessFull();
							lightOn = true;
							Log.i("MainFragment", "开启闪光灯");
						} else {
							flashController.disableTorch();
							showLightOff();
							setBrightnessDim();
							lightOn = false;
							Log.i("MainFragment", "关闭闪光灯");
						}

						AdManager.show(getActivity());
						break;
					// Case 2 keeps whatever blinkInterval is already set, 100 ms until the wheel
					// changes it.
					case 2:
						if (!lightOn) {
							showLightOn();
							flashMode = 2;
							flashHandler.post(blinkTask);
							lightOn = true;
						} else {
							showLightOff();
							flashMode = 0;
							flashController.disableTorch();
							lightOn = false;
						}
						break;
					// Cases 3 to 11 set blinkInterval to (wheelPosition - 1) * 100 ms, e.g. 5
					// gives 400 ms and 11 gives 1000 ms.
					case 3:
						if (!lightOn) {
							showLightOn();
							blinkInterval = 200;
							flashMode = 2;
							flashHandler.post(blinkTask);
							lightOn = true;
						} else {
							// redToggle is not reset when turning off, so a later blink start may
							// begin with an off phase.
							flashMode = 0;
							showLightOff();
							flashController.disableTorch();
							lightOn = false;
						}
						break;
					case 4:
						if (!lightOn) {
							showLightOn();
							blinkInterval = 300;
							flashMode = 2;
							flashHandler.post(blinkTask);
							lightOn = true;
						} else {
							flashMode = 0;
							showLightOff();
							flashController.disableTorch();
							lightOn = false;
						}
						break;
					case 5:
						if (!lightOn) {
							showLightOn();
							blinkInterval = 400;
							flashMode = 2;
							flashHandler.post(blinkTask);
							lightOn = true;
						} else {
							flashMode = 0;
							showLightOff();
							flashController.disableTorch();
							lightOn = false;
						}
						break;
					case 6:
						if (!lightOn) {
							showLightOn();
							blinkInterval = 500;
							flashMode = 2;
							flashHandler.post(blinkTask);
							lightOn = true;
						} else {
							flashMode = 0;
							showLightOff();
							flashController.disableTorch();
							lightOn = false;
						}
						break;
					case 7:
						if (!lightOn) {
							showLightOn();
							blinkInterval = 600;
							flashMode = 2;
							flashHandler.post(blinkTask);
							lightOn = true;
						} else {
							flashMode = 0;
							showLightOff();
							flashController.disableTorch();
							lightOn = false;
						}
						break;
					case 8:
						if (!lightOn) {
							showLightOn();
							blinkInterval = 700;
							flashMode = 2;
							flashHandler.post(blinkTask);
							lightOn = true;
						} else {
							flashMode = 0;
							showLightOff();
							flashController.disableTorch();
							lightOn = false;
						}
						break;
					case 9:
						if (!lightOn) {
							showLightOn();
							blinkInterval = 800;
							flashMode = 2;
							flashHandler.post(blinkTask);
							lightOn = true;
						} else {
							flashMode = 0;
							showLightOff();
							flashController.disableTorch();
							lightOn = false;
						}
						break;
					case 10:
						if (!lightOn) {
							showLightOn();
							blinkInterval = 900;
							flashMode = 2;
							flashHandler.post(blinkTask);
							lightOn = true;
						} else {
							flashMode = 0;
							showLightOff();
							flashController.disableTorch();
							lightOn = false;
						}
						break;
					case 11:
						if (!lightOn) {
							showLightOn();
							blinkInterval = 1000;
							flashMode = 2;
							flashHandler.post(blinkTask);
							lightOn = true;
						} else {
							flashMode = 0;
							showLightOff();
							flashController.disableTorch();
							lightOn = false;
						}
						break;
					default:
						break;
				}
				break;
		}

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Becoming visible repeats onResumed's service stop and lazy controller setup, without the
		// autoStart step.
		if (!hidden) {
			Intent backService = new Intent(MyApplication.getInstance(), LightService.class);
			MyApplication.getInstance().stopService(backService);

			if (flashController == null) {
				flashController = new CameraTorchController();
				flashController.open();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		l.a(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		l.a(getActivity(), giftCells);
	}

	private class BatteryReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Example: level 37 on scale 50 gives 74, shown with the 80 icon; a missing level
			// counts as 0 and shows the 5 icon; a percent outside 0 to 100 leaves the icon
			// unchanged.
			if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
				int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
				int percent = (level * 100) / scale;
				if (percent >= 0 && percent <= 5) {
					mIvBattery.setImageResource(R.mipmap.ic_battery_5);
				} else if (percent > 5 && percent <= 20) {
					mIvBattery.setImageResource(R.mipmap.ic_battery_20);
				} else if (percent > 20 && percent <= 40) {
					mIvBattery.setImageResource(R.mipmap.ic_battery_40);
				} else if (percent > 40 && percent <= 60) {
					mIvBattery.setImageResource(R.mipmap.ic_battery_60);
				} else if (percent > 60 && percent <= 80) {
					mIvBattery.setImageResource(R.mipmap.ic_battery_80);
				} else if (percent > 80 && percent <= 100) {
					mIvBattery.setImageResource(R.mipmap.ic_battery_100);
				}
			}
		}
	}

}
