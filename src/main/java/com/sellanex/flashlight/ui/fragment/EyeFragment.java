/*
 * Drives a blue-light screen filter run by ScreenFilterService. The switch starts or stops the
 * service, passing the seek bar's progress as the blueValue extra, and releasing the seek bar
 * restarts the service with the new progress. On setup, initFilterControls checks which services
 * are already running to choose the switch icon and set the two flags. When the notification
 * service runs, the LightNotification singleton is refreshed and then kept informed of each switch
 * change. Back and the tool icon post events on RxBus.
 */
package com.sellanex.flashlight.ui.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sellanex.flashlight.MyApplication;
import com.sellanex.flashlight.core.RxBus;
import com.sellanex.flashlight.core.ServiceUtils;
import com.sellanex.flashlight.notification.LightNotification;
import com.sellanex.flashlight.service.ScreenFilterService;

import tools.widget.bright.flashlight.R;

public class EyeFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener {

    /**
     * Set only in initFilterControls when the notification service is running; onClick calls
     * getInstance directly rather than using this field.
     */
    private LightNotification lightNotification;
    /**
     * Both flags are set from the actual service state in initFilterControls, not only from
     * clicks.
     */
    private boolean lightFilterOn = false;
    private boolean notificationEnabled = false;
    /**
     * Built once and reused by onStopTrackingTouch, which overwrites its blueValue extra on each
     * release.
     */
    private Intent serviceIntent;

    @Override
    protected int getLayoutId() {
        return R.layout.eyemode_layout;
    }

    @Bind(R.id.iv_switch_BlueLight)
    ImageView mIvSwitchBlueLight;
    @Bind(R.id.seek_BlueLight)
    SeekBar mSeekBlueLight;
    @Bind(R.id.ll_bottom_seek)
    LinearLayout mLlBottomSeek;
    @Bind(R.id.iv_tool)
    ImageView mIvTool;


    @Override
    protected void initViews(View view) {
        ButterKnife.bind(this, view);
        initFilterControls();
    }

    @Override
    protected void onBackPressed() {
        RxBus.getInstance().post("select", 1);
    }

    @Override
    protected void releaseResources() {
        ButterKnife.unbind(this);
    }

    @Override
    protected void onResumed() {

    }

    /**
     * Wires the seek bar and prepares the reusable service intent. It then reads which services
     * are already running, so the UI matches state left over from earlier sessions.
     */
    private void initFilterControls() {
        serviceIntent = new Intent(getActivity(),
                ScreenFilterService.class);
        mSeekBlueLight.setOnSeekBarChangeListener(this);
        // Services are matched by full class name; notificationEnabled, set here, is what later
        // gates the setEyeOn calls in onClick.
        if (ServiceUtils.isServiceRunning(MyApplication.getInstance(),
                "com.sellanex.flashlight.service.MyService")) {
            lightNotification = LightNotification.getInstance();
            // The singleton is handed the system NotificationManager before updateNotification is
            // called on it.
            lightNotification.setNotificationManager((NotificationManager) MyApplication.getInstance()
                    .getSystemService(Context.NOTIFICATION_SERVICE));
            lightNotification.updateNotification();
            notificationEnabled = true;
        } else {
            notificationEnabled = false;
        }

        if (ServiceUtils.isServiceRunning(MyApplication.getInstance(),
                "com.sellanex.flashlight.service.ScreenFilterService")) {
            mIvSwitchBlueLight.setImageResource(R.mipmap.ic_eye_open1);
            lightFilterOn = true;
        } else {
            mIvSwitchBlueLight.setImageResource(R.mipmap.ic_eye_close1);
            lightFilterOn = false;
        }
    }

    @OnClick({R.id.iv_switch_BlueLight, R.id.iv_tool})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_switch_BlueLight:
                Intent intent = new Intent(getActivity(),
                        ScreenFilterService.class);
                // A fresh intent on each tap; stopService matches the service by component, so the
                // extra only matters when starting.
                intent.putExtra("blueValue", mSeekBlueLight.getProgress());
                if (!lightFilterOn) {
                    mLlBottomSeek.setVisibility(View.VISIBLE);
                    getActivity().startService(intent);
                    mIvSwitchBlueLight.setImageResource(R.mipmap.ic_eye_open1);
                    lightFilterOn = true;
                    if (notificationEnabled) {
                        LightNotification.getInstance().setEyeOn(true);
                    }
                } else {
                    getActivity().stopService(intent);
                    mLlBottomSeek.setVisibility(View.INVISIBLE);
                    mIvSwitchBlueLight.setImageResource(R.mipmap.ic_eye_close1);
                    if (notificationEnabled) {
                        LightNotification.getInstance().setEyeOn(false);
                    }
                    lightFilterOn = false;
                }
                break;
            case R.id.iv_tool:
                RxBus.getInstance().post("addselect",mIvTool);
                // Same pair of posts as the colour screen's tool icon, with 5 instead of 3.
                RxBus.getInstance().post("press",5);
                break;
        }
    }

    /**
     * Left empty: the level is sent only when the touch ends.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Stops and restarts so the service is started with the released progress in blueValue;
        // this path neither reads nor changes lightFilterOn.
        getActivity().stopService(serviceIntent);
        serviceIntent.putExtra("blueValue", seekBar.getProgress());
        getActivity().startService(serviceIntent);
    }
}
