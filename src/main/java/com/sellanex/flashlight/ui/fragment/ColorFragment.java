/*
 * Paints a colour screen whose background follows a horizontal pager, blending each page's colour
 * into the next while swiping, and can instead cycle through the same colours with an animator
 * toggled by tapping img. A seek bar sets screen brightness, writing both the window attribute and
 * the system setting. The user's brightness and mode are read in initViews and written back by
 * restoreScreen when resources are released. The tool icon and the back press post events on RxBus
 * for the host to handle.
 */
package com.sellanex.flashlight.ui.fragment;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding.view.RxView;
import com.sellanex.flashlight.core.RxBus;

import java.util.concurrent.TimeUnit;

import rx.Observer;

import tools.widget.bright.flashlight.R;

public class ColorFragment extends BaseFragment {
    @Bind(R.id.viewpager)
    ViewPager mViewpager;
    @Bind(R.id.rl_root)
    RelativeLayout mRlRoot;
    @Bind(R.id.img)
    ImageView mImg;
    @Bind(R.id.seek)
    SeekBar mSeek;
    @Bind(R.id.iv_tool)
    ImageView mIvTool;

    /**
     * One entry per pager page, in swipe order; the adapter's page count is this array's length,
     * so every position the pager reports indexes it.
     */
    private int[] bgColors={0xffff0000,0xff0000ff,0xff00ff00,0xffffff00,0xff00ffff,0xffffffff,0xff444444};
    /**
     * Colour the current page blends toward; the page after the last one wraps to the first.
     */
    private int nextColor;

    @Override
    protected int getLayoutId() {
        return R.layout.color_layout;
    }



    ValueAnimator colorAnimator;
    /**
     * True while the cycle runs; onClick flips it together with starting or cancelling
     * colorAnimator, so colorAnimator is non-null whenever this is true.
     */
    private boolean colorAnimating = false;

    /**
     * Takes a 0..255 value: the window wants a 0..1 fraction and the system setting the raw
     * integer, so 127 becomes about 0.498 for the window and 127 for the setting.
     */
    private void setScreenBrightness(float brightness) {
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams layoutParams = window
                .getAttributes();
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

    /**
     * Builds and starts the colour-cycling animator: ten seconds through the seven colours, then
     * back in reverse, forever until cancelled. Each call creates a new animator and replaces the
     * field.
     */
    private void startColorCycle() {
        colorAnimator = ObjectAnimator.ofInt(mRlRoot, "backgroundColor", 0xffff0000,
                0xff0000ff, 0xff00ff00, 0xffffff00, 0xff00ffff, 0xffffffff, 0xff444444);
        colorAnimator.setDuration(1000 * 10);
        colorAnimator.setEvaluator(new ArgbEvaluator());
        colorAnimator.setRepeatCount(ValueAnimator.INFINITE);
        colorAnimator.setRepeatMode(ValueAnimator.REVERSE);
        colorAnimator.start();
    }

    /**
     * Captured once in initViews; if a setting cannot be read they stay 0, and restoreScreen
     * writes back whatever they hold.
     */
    private int savedBrightness = 0;
    private int savedBrightnessMode = 0;

    @Override
    protected void initViews(View view) {
        ButterKnife.bind(this, view);
        mViewpager.setAdapter(new ColorPagerAdapter());
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


                ArgbEvaluator evaluator = new ArgbEvaluator();
                mRlRoot.setBackgroundColor(bgColors[position]);

                // Example: on the last page, position 6 (0xff444444), the blend target wraps to
                // bgColors[0], red; halfway through a swipe from page 0, offset 0.5 mixes red and
                // blue per ARGB channel.
                nextColor = position == (bgColors.length-1)?bgColors[0]:bgColors[position +1];
                int evaluate =(int) evaluator.evaluate(positionOffset, bgColors[position],nextColor);
                mRlRoot.setBackgroundColor(evaluate);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        try {
            savedBrightness = Settings.System.getInt(getActivity()
                    .getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            savedBrightnessMode = Settings.System.getInt(getActivity()
                    .getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        // Maps 0..255 onto the bar's 0..100 in int arithmetic before widening: 200 gives 20000 /
        // 255 = 78.
        float progress = savedBrightness * 100 / 255;
        mSeek.setProgress((int) progress);
        Log.i("lwt", "screenBrightness = "+savedBrightness+"            "+progress);
        mSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Inverse of the mapping above, again truncating: progress 78 gives 19890 / 100 =
                // 198, not the 200 it came from.
                setScreenBrightness(progress * 255 / 100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Automatic mode is switched off so the manual value from the seek bar holds. The saved
        // mode is put back in restoreScreen.
        if (savedBrightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            setBrightnessMode(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        }

        // throttleFirst passes the first tap and drops the rest for one second, so a burst of taps
        // posts each event once.
        RxView.clicks(mIvTool).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                RxBus.getInstance().post("addselect",mIvTool);
                RxBus.getInstance().post("press",3);
            }
        });
    }

    private void restoreScreen() {
        // The animator drives mRlRoot, so it is cancelled before unbind clears the bound fields.
        if (colorAnimator != null)
            colorAnimator.cancel();
        setScreenBrightness(savedBrightness);
        setBrightnessMode(savedBrightnessMode);
        ButterKnife.unbind(this);
    }

    @Override
    protected void onBackPressed() {
        RxBus.getInstance().post("select",1);
    }

    @Override
    protected void releaseResources() {
        restoreScreen();
    }

    @Override
    protected void onResumed() {

    }

    @OnClick({R.id.img})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img:
                // Cancelling leaves the background at whatever colour the animation had reached;
                // the next tap builds a fresh animator that starts again from red.
                if (!colorAnimating) {
                    startColorCycle();
                    colorAnimating = true;
                } else {
                    colorAnimator.cancel();
                    colorAnimating = false;
                }
                break;
        }
    }

    /**
     * One page per colour. instantiateItem returns the inflated child, so isViewFromObject matches
     * it and destroyItem removes it.
     */
    private class ColorPagerAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            return bgColors.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Every page inflates the same layout, attached by hand since attachToRoot is false;
            // the colour comes from mRlRoot, which onPageScrolled paints.
            View page = getActivity().getLayoutInflater().inflate(R.layout.layout_app_intro,container,false);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

}
