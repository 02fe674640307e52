/*
 * Runs an alarm screen that plays a looping sound and flashes two panels between red and blue
 * every 250 ms. A seek bar controls the music stream volume and is kept in step with it by a
 * volume-change broadcast receiver. The controls slide off screen two seconds after the view is
 * created; tapping the frame brings them back and hides them again two seconds later. initViews,
 * called from BaseFragment.onCreateView, starts the player, timers and receiver. stopAlarm,
 * reached through releaseResources when the view is destroyed, stops them and then unbinds the
 * views. The back key and the tool button post events to RxBus.
 */
package com.sellanex.flashlight.ui.fragment;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding.view.RxView;
import com.sellanex.flashlight.core.RxBus;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import tools.widget.bright.flashlight.R;

public class AlarmFragment extends BaseFragment {

    @Bind(R.id.blue_rl)
    RelativeLayout mBlueRl;
    @Bind(R.id.seek)
    SeekBar mSeek;
    @Bind(R.id.set_rl)
    LinearLayout mSetRl;
    @Bind(R.id.red_rl)
    RelativeLayout mRedRl;
    @Bind(R.id.img_change)
    ImageView mImgChange;
    @Bind(R.id.ll)
    LinearLayout mLl;
    @Bind(R.id.alarm_fl)
    FrameLayout mFrameLayout;

    /**
     * timerSubscription is kept so stopAlarm can end the blink interval; hideTimer holds only the
     * most recent hide timer, which onClick replaces.
     */
    private Subscriber<Long> timerSubscription;
    private Subscription hideTimer;

    /**
     * blinkOn is the current blink phase, controlsHidden tells onClick whether the controls are
     * off screen, and colorSwapped changes the top panel's colours.
     */
    private boolean blinkOn = false;
    private boolean controlsHidden = false;
    private boolean colorSwapped = false;

    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;
    private VolumeReceiver volumeReceiver;
    @Bind(R.id.iv_tool)
    ImageView mIvTool;

    private Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.alarm_layout;
    }

    @Override
    protected void onBackPressed() {
        // Posts "select" with 1 on the bus.
        RxBus.getInstance().post("select", 1);
    }

    private void hideControls() {
        // Moves the settings panel down by its height plus 60 px, and the change button right by
        // its width plus 60 px, each over 500 ms. onClick moves them back by the same amounts.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mSetRl, "y", mSetRl.getY(), mSetRl.getY() + mSetRl.getHeight() + 60);
        objectAnimator.setDuration(500);
        objectAnimator.start();

        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(mImgChange, "x", mImgChange.getX(), mImgChange.getX() + mImgChange.getWidth() + 60);
        objectAnimator2.setDuration(500);
        objectAnimator2.start();

        // Set at once, while the animations are still running.
        controlsHidden = true;
    }

    @Override
    protected void releaseResources() {
        stopAlarm();
    }

    private void stopAlarm() {

        if (!timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
        }
        // A pending hide must not reach the views unbound below.
        hideTimer.unsubscribe();
        // mediaPlayer is created in a posted runnable; if the view is destroyed before that
        // runnable runs, it is dropped and there is no player yet.
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        mediaPlayer = null;
        getActivity().unregisterReceiver(volumeReceiver);

        // Done last, after every timer, runnable and receiver that touches the bound views has
        // been stopped.
        ButterKnife.unbind(this);
    }

    @Override
    protected void onResumed() {

    }

    @Override
    protected void initViews(View view) {
        ButterKnife.bind(this, view);

        // Creating the player in a posted runnable lets stopAlarm's removeCallbacksAndMessages
        // cancel it if the view goes away first.
        handler.post(new Runnable() {
            @Override
            public void run() {
                mediaPlayer = MediaPlayer.create(getActivity(), R.raw.alarm);
                mediaPlayer.start();
                // Looping keeps the sound repeating until stopAlarm stops and releases the player.
                mediaPlayer.setLooping(true);
            }
        });

        registerVolumeReceiver();
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // Setting the volume to its own value shows the system volume UI without changing the
        // level; the adjust call then lowers it one step and plays a sound, for example 10 to 9.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_SHOW_UI);
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_PLAY_SOUND);

        // The bar's range matches the stream's index range, so each progress value is a volume
        // index.
        mSeek.setMax(maxVolume);
        mSeek.setProgress(currentVolume);
        mSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Also runs when the receiver sets the progress from code, because the fromUser
                // flag is ignored; it then sets the volume to the value it already has.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, i, AudioManager.FLAG_SHOW_UI);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The first hide happens two seconds after the view is created.
        hideTimer = Observable.timer(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(Object aLong) {
                        hideControls();
                    }

                });

        // Alternate the two panel colours on every tick
        timerSubscription = new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(Object aLong) {
                // With colorSwapped false the panels are always opposite: red over blue, then blue
                // over red. With it true the top panel takes the bottom's colour, so both show
                // blue, then both red.
                if (!blinkOn) {
                    if (!colorSwapped) {
                        mBlueRl.setBackgroundResource(R.color.colorred);
                    } else {
                        mBlueRl.setBackgroundResource(R.color.colorblue);
                    }
                    mRedRl.setBackgroundResource(R.color.colorblue);
                    blinkOn = true;
                } else {
                    if (!colorSwapped) {
                        mBlueRl.setBackgroundResource(R.color.colorblue);
                    } else {
                        mBlueRl.setBackgroundResource(R.color.colorred);
                    }
                    mRedRl.setBackgroundResource(R.color.colorred);
                    blinkOn = false;
                }
            }
        };

        // Ticks every 250 ms, so each colour phase lasts 250 ms and a full cycle 500 ms. Observing
        // on the main thread lets onNext change the views.
        Observable.interval(250, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(timerSubscription);

        // throttleFirst passes the first click and drops any others within the next two seconds;
        // each click that passes posts "addselect" with the button and then "press" with 0.
        RxView.clicks(mIvTool)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(Object aVoid) {
                        RxBus.getInstance().post("addselect", mIvTool);
                        RxBus.getInstance().post("press", 0);
                    }
                });
    }

    /**
     * Registered on the activity, not the fragment, so stopAlarm must unregister it from the
     * activity.
     */
    private void registerVolumeReceiver() {
        volumeReceiver = new VolumeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        getActivity().registerReceiver(volumeReceiver, filter);
    }

    private class VolumeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the stream volume directly rather than from the intent's extras.
            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                mSeek.setProgress(currentVolume);
            }
        }
    }

    @OnClick({R.id.img_change, R.id.alarm_fl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_change:
                // Only flips the flag; the next blink tick uses the new colours.
                if (!colorSwapped) {
                    colorSwapped = true;
                } else {
                    colorSwapped = false;
                }
                break;
            case R.id.alarm_fl:
                // A tap while the controls are visible does nothing.
                if (controlsHidden) {
                    // Bring the controls back, then hide them again after two seconds
                    controlsHidden = false;
                    // Reverses hideControls: up by the panel's height plus 60 px and left by the
                    // button's width plus 60 px.
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mSetRl, "y", mSetRl.getY(), mSetRl.getY() - mSetRl.getHeight() - 60);
                    objectAnimator.setDuration(500);
                    objectAnimator.start();

                    ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(mImgChange, "x", mImgChange.getX(), mImgChange.getX() - mImgChange.getWidth() - 60);
                    objectAnimator2.setDuration(500);
                    objectAnimator2.start();

                    hideTimer = Observable.timer(2, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer() {
                                @Override
                                public void onCompleted() {

                                }


                                @Override
                                public void onError(Throwable throwable) {

                                }

                                @Override
                                public void onNext(Object aLong) {
                                    hideControls();
                                }
                            });
                }
                break;
        }
    }
}
