/*
 * initViews records the user's brightness and mode, forces manual mode and seeds the bar, and each
 * bar change then writes both the window's brightness and the system setting. The recorded values
 * are written back in onHiddenChanged when the fragment is hidden, and again in releaseResources.
 * The back icon, the fragment's back press and a key listener installed each time it is shown all
 * post "lightback" with the back icon on RxBus.
 */
package com.sellanex.flashlight.ui.fragment;

import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sellanex.flashlight.core.RxBus;

import tools.widget.bright.flashlight.R;

/**
 * Full-brightness screen: forces manual mode and sets brightness from a 0..100 seek bar. The
 * user's brightness and mode are restored when it is hidden or released.
 */
public class LightScreenFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener {

    @Bind(R.id.ic_light_back)
    ImageView mIcLightBack;
    @Bind(R.id.ll_light)
    LinearLayout mLlLight;
    @Bind(R.id.seek)
    SeekBar mSeek;

    /**
     * Read once in initViews and left at 0 if a setting is missing, in which case 0 is what gets
     * written back.
     */
    private int savedBrightness = 0;
    private int savedBrightnessMode = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_light_screen;
    }

    @Override
    protected void initViews(View view) {
        ButterKnife.bind(this, view);
        try {
            savedBrightness = Settings.System.getInt(getActivity()
                    .getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            savedBrightnessMode = Settings.System.getInt(getActivity()
                    .getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        if (savedBrightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            setBrightnessMode(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        }
        // Integer division: 255 gives 100, and 128 gives 50.
        mSeek.setProgress(savedBrightness * 100 / 255);
        mSeek.setOnSeekBarChangeListener(this);
    }

    @Override
    protected void onBackPressed() {
        RxBus.getInstance().post("lightback", mIcLightBack);
    }

    @Override
    protected void releaseResources() {
        // Unbinding first does not affect the restore steps below, which use the activity's window
        // and content resolver, not bound views.
        ButterKnife.unbind(this);
        setScreenBrightness(savedBrightness);
        setBrightnessMode(savedBrightnessMode);
    }

    @Override
    protected void onResumed() {

    }

    @OnClick(R.id.ic_light_back)
    public void onClick() {
        RxBus.getInstance().post("lightback", mIcLightBack);
    }

    private void setScreenBrightness(float brightness) {
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams layoutParams = window
                .getAttributes();
        // Window brightness is a 0..1 fraction while the system setting takes the 0..255 integer,
        // so 255 gives 1.0 for the window and 255 for the setting.
        layoutParams.screenBrightness = brightness / 255.0f;
        window.setAttributes(layoutParams);
        Settings.System.putInt(getActivity().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, (int) brightness);
    }

    private void setBrightnessMode(int brightmode) {
        Settings.System.putInt(getActivity()
                        .getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE, brightmode);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The root view must be focusable and focused to receive key events; a new listener
            // replaces the old one on every show.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Acting only on ACTION_UP posts one event per press, and returning true
                    // consumes that key-up.
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        RxBus.getInstance().post("lightback", mIcLightBack);
                        return true;
                    }
                    return false;
                }
            });
        } else {
            // Closing the overlay only hides this fragment, so the user's settings go back here.
            setScreenBrightness(savedBrightness);
            setBrightnessMode(savedBrightnessMode);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Example: progress 50 gives 12750 / 100 = 127, about 0.498 for the window; 100 gives the
        // full 255.
        setScreenBrightness(progress * 255 / 100);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
