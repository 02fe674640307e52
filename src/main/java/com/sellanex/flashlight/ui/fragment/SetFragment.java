/*
 * Settings panel with two on/off rows, a share entry and a close icon. The lock-screen switch is
 * loaded from PreferenceStore under "flag" and saved back there. The notice switch shows whether
 * MyService is running and starts or stops the service on tap, storing nothing. Each switch keeps
 * its state in a boolean field that is flipped together with its image. The close icon,
 * onBackPressed and the back key while shown each post "menuback" with the close icon as payload.
 */
package com.sellanex.flashlight.ui.fragment;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sellanex.flashlight.MyApplication;
import com.sellanex.flashlight.core.PreferenceStore;
import com.sellanex.flashlight.core.RxBus;
import com.sellanex.flashlight.core.ServiceUtils;
import com.sellanex.flashlight.service.MyService;

import tools.widget.bright.flashlight.R;

public class SetFragment extends BaseFragment {

    @Bind(R.id.img_icon)
    ImageView mImgIcon;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.rl_notice)
    RelativeLayout mRlNotice;
    @Bind(R.id.rl_lock_screen)
    RelativeLayout mRlLockScreen;
    @Bind(R.id.ll_share)
    LinearLayout mLlShare;
    @Bind(R.id.iv_set_error)
    ImageView mIvSetError;
    @Bind(R.id.switchCompat_notice)
    ImageView mSwitchCompatNotice;
    @Bind(R.id.switchCompat_lock_screen)
    ImageView mSwitchCompatLockScreen;

    private PreferenceStore prefs;
    /**
     * Tracks the notice switch image. It is set from the running-service check in initViews and
     * flipped on each tap.
     */
    private boolean noticeEnabled = false;
    private boolean lockScreenEnabled = false;
    /**
     * Holds the value of "flag" read once in initViews. Taps do not update it; they change
     * lockScreenEnabled instead.
     */
    private boolean storedLockScreen = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_set;
    }

    @Override
    protected void initViews(View rootView) {
        ButterKnife.bind(this, rootView);
        // prefs must exist before any lock-screen tap, because onClick saves through it.
        prefs = new PreferenceStore(getActivity());
        storedLockScreen = prefs.getBoolean("flag", false);
        if (storedLockScreen) {
            mSwitchCompatLockScreen.setImageResource(R.mipmap.ic_sc_press);
            lockScreenEnabled = true;
        } else {
            mSwitchCompatLockScreen.setImageResource(R.mipmap.ic_sc_normal);
            lockScreenEnabled = false;
        }
        // Notice state comes from whether a service with this class name is running. When
        // initViews runs again, the switch shows on only if MyService is still running.
        if (ServiceUtils.isServiceRunning(MyApplication.getInstance(), "com.sellanex.flashlight.service.MyService")) {
            mSwitchCompatNotice.setImageResource(R.mipmap.ic_sc_press);
            noticeEnabled = true;
        } else {
            mSwitchCompatNotice.setImageResource(R.mipmap.ic_sc_normal);
            noticeEnabled = false;
        }
    }

    @Override
    protected void onResumed() {

    }

    @Override
    protected void onBackPressed() {
        RxBus.getInstance().post("menuback", mIvSetError);
    }

    @Override
    protected void releaseResources() {
        // Only unbinds views, since this fragment registers nothing on RxBus that would need
        // releasing.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.rl_notice, R.id.rl_lock_screen, R.id.ll_share, R.id.iv_set_error})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_notice:
                // The switch image follows the requested state at once, before the service has
                // actually started or stopped.
                if (!noticeEnabled) {
                    noticeEnabled = true;
                    mSwitchCompatNotice.setImageResource(R.mipmap.ic_sc_press);
                    Intent intent = new Intent(getActivity(), MyService.class);
                    getActivity().startService(intent);
                } else {
                    noticeEnabled = false;
                    mSwitchCompatNotice.setImageResource(R.mipmap.ic_sc_normal);
                    Intent intent = new Intent(getActivity(), MyService.class);
                    getActivity().stopService(intent);
                }
                break;
            case R.id.rl_lock_screen:
                if (!lockScreenEnabled) {
                    lockScreenEnabled = true;
                    mSwitchCompatLockScreen.setImageResource(R.mipmap.ic_sc_press);
                } else {
                    lockScreenEnabled = false;
                    mSwitchCompatLockScreen.setImageResource(R.mipmap.ic_sc_normal);
                }
                // Saved on every tap. For example, starting from false, one tap stores true and a
                // second tap stores false.
                prefs.saveBoolean("flag", lockScreenEnabled);
                break;
            case R.id.ll_share:
                // Hands the hosting activity to c.a; the share row does nothing else.
                rate.mobcells.c.a(getActivity());
                break;
            case R.id.iv_set_error:
                RxBus.getInstance().post("menuback", mIvSetError);
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean b = false;
                    // Consumes only the back key-up, so "menuback" is posted once per press. Other
                    // keys and the back key-down fall through.
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        RxBus.getInstance().post("menuback", mIvSetError);
                        b = true;
                    }
                    return b;
                }
            });
        }
    }
}
