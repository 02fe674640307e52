/*
 * Turns the whole screen into a light that alternates white and black, timed by MainFragment's
 * blinkDurations table. initViews binds the views and starts a self-reposting Runnable on a
 * Handler. Each run advances a shared step counter, paints the colour and schedules the next run
 * after that step's duration. releaseResources removes the pending run before unbinding. Back and
 * the tool icon communicate only through RxBus posts.
 */
package com.sellanex.flashlight.ui.fragment;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.sellanex.flashlight.core.RxBus;

import java.util.concurrent.TimeUnit;

import rx.Observer;

import tools.widget.bright.flashlight.R;

/**
 * Full-screen SOS signal: the screen flashes light and dark in MainFragment's SOS rhythm while it
 * is shown.
 */
public class SosFragment extends BaseFragment {

    @Bind(R.id.sos_screen)
    View mSosScreen;
    @Bind(R.id.iv_tool)
    ImageView mIvTool;

    /**
     * Starts at -1 so that the first run, posted from initViews, makes step 0 and paints white.
     */
    private int blinkStep = -1;
    /**
     * A Handler built without a Looper argument is bound to the looper of the thread that
     * constructs the fragment. blinkTask runs on that looper.
     */
    private Handler handler = new Handler();

    /**
     * Even steps are light, odd steps dark, each held for its duration in blinkDurations.
     */
    Runnable blinkTask = new Runnable() {
        @Override
        public void run() {
            // blinkStep only grows, so the duration index wraps with the modulo. For example, with
            // a table of length 6, step 7 is dark and uses blinkDurations[1].
            blinkStep++;
            mSosScreen.setBackgroundColor(blinkStep % 2 == 0 ? Color.WHITE : Color.BLACK);
            // The delay is how long the colour just set stays on screen. Reposting keeps the chain
            // alive until releaseResources removes it.
            handler.postDelayed(this, MainFragment.blinkDurations[blinkStep % MainFragment.blinkDurations.length]);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.sos_layout;
    }

    @Override
    protected void onBackPressed() {
        // Sends the value 1 to every stream registered under "select". If nothing is registered,
        // RxBus drops it.
        RxBus.getInstance().post("select", 1);
    }

    @Override
    protected void releaseResources() {
        // The chain is stopped before unbinding because blinkTask writes to mSosScreen, which
        // unbind clears.
        handler.removeCallbacks(blinkTask);
        ButterKnife.unbind(this);
    }

    @Override
    protected void onResumed() {

    }

    @Override
    protected void initViews(View view) {
        // Views must be bound before the first blink, since blinkTask reads mSosScreen.
        ButterKnife.bind(this, view);
        // post rather than a direct run, so step 0 happens on a later pass of the looper.
        handler.post(blinkTask);

        // throttleFirst keeps the first click in each two-second window and drops the others, so
        // rapid taps post only once.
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
                        // The icon view itself goes out under "addselect", then 2 under "press".
                        // The two posts happen in this order.
                        RxBus.getInstance().post("addselect", mIvTool);
                        RxBus.getInstance().post("press", 2);
                    }
                });
    }
}
