/*
 * Runs a single screen with two stacked layers: frame_main holds the feature fragment picked by
 * the launch intent or by a later "select" event, and frame_main_light holds one of four overlay
 * fragments, switched by showFragment. onCreate sets the layout, binds the views, fills
 * frame_main, then subscribes to eight RxBus tags. The "light", "addselect" and "addmenu" events
 * first wait for AdManager.showWithListener, then call mReveal.a before showing an overlay. The
 * matching back events call mReveal.b and reset the overlay to the blank fragment. onDestroy
 * unregisters the same eight streams.
 */
package com.sellanex.flashlight.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import at.markushi.ui.RevealColorView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jaeger.library.a;
import com.sellanex.flashlight.core.PreferenceStore;
import com.sellanex.flashlight.core.RxBus;
import com.mobcells.l;
import com.umeng.analytics.MobclickAgent;

import rate.mobcells.SSButtonPressListener;

import rx.Observable;
import rx.functions.Action1;

import tools.widget.bright.flashlight.R;

/**
 * Hosts the main content in frame_main and an overlay layer in frame_main_light that a reveal
 * animation opens and closes. Screen changes are driven by named event streams taken from
 * RxBus.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * These fields are package-private rather than private so the generated
     * MainActivity$$ViewBinder can assign them; they are null until ButterKnife.bind runs in
     * onCreate.
     */
    @Bind(R.id.reveal)
    RevealColorView mReveal;
    @Bind(R.id.frame_main)
    FrameLayout mFrameMain;
    @Bind(R.id.frame_main_light)
    FrameLayout mFrameMainLight;

    /**
     * Each stream is kept in a field so onDestroy can pass the exact same instance back to
     * RxBus.unregister under its tag.
     */
    private Observable<View> lightClicks, lightBackClicks, addSelectClicks, selectBackClicks, addMenuClicks,
            menuBackClicks;
    private Observable<String> mainBackEvents;
    private Observable<Integer> selectEvents;

    /**
     * showFragment creates these overlay fragments lazily, so each stays null until it is first
     * shown; hideFragments skips any that are still null.
     */
    private SetFragment setFragment;
    private SelectFragment selectFragment;
    private LightScreenFragment lightScreenFragment;
    private BlankFragment blankFragment;

    /**
     * Set once in initContent and passed as the color to every mReveal.b call.
     */
    private int hideColor;

    private FragmentManager fragmentManager;

    private PreferenceStore prefs;
    /**
     * Loaded from the "flag" preference before initContent runs, and used only when the launch
     * type builds MainFragment(boolean).
     */
    private boolean lockScreenEnabled = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AdManager.showAtWithInterval(this, "YOUR_ADMOB_AD_UNIT_ID", 60);
        l.a(this, "YOUR_MOBCELLS_APP_ID");
        setContentView(R.layout.activity_main);
        // Must come before initContent, which reads lockScreenEnabled to build the default
        // MainFragment; moving it later would always pass false.
        prefs = new PreferenceStore(MainActivity.this);
        lockScreenEnabled = prefs.getBoolean("flag",false);
        a.a(MainActivity.this,getResources().getColor(R.color.colormainstatus));
        // Binding has to happen before the touch listener below and before any handler touches
        // mReveal or the frames, or those fields are still null.
        ButterKnife.bind(this);

        // Returning true consumes every touch delivered to the overlay frame, so taps on it are
        // not passed on further.
        mFrameMainLight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        initContent();
        // Each register call returns the stream for one tag. The same tag strings are repeated in
        // onDestroy, so renaming a tag means changing both places.
        addSelectClicks = RxBus.getInstance().register("addselect", View.class);
        selectBackClicks = RxBus.getInstance().register("selectback", View.class);
        addMenuClicks = RxBus.getInstance().register("addmenu", View.class);
        menuBackClicks = RxBus.getInstance().register("menuback", View.class);
        lightClicks = RxBus.getInstance().register("light", View.class);
        lightBackClicks = RxBus.getInstance().register("lightback", View.class);
        mainBackEvents = RxBus.getInstance().register("mainback", String.class);
        selectEvents = RxBus.getInstance().register("select", Integer.class);
        // Opening the light screen: once the listener's showFinish fires, mReveal.a is called,
        // centered on the clicked view, with opaque white and a start value of half the view's
        // height. Only when that animation ends is LightScreenFragment (type 2) shown and the
        // overlay made visible.
        lightClicks.subscribe(new Action1<View>() {
            @Override
            public void call(final View view) {
                AdManager.showWithListener(MainActivity.this, new AdManager.AdShowListener() {
                    @Override
                    public void showFinish(int i) {
                        int color = Color.parseColor("#ffffff");
                        Point p = computeRevealCenter(mReveal, view);
                        mReveal.a(p.x, p.y, color,
                                view.getHeight() / 2, 340, new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        showFragment(2);
                                        mFrameMainLight.setVisibility(View.VISIBLE);
                                    }
                                });
                    }
                });
            }
        });
        // The closing handlers use onAnimationStart instead of onAnimationEnd, so the overlay
        // switches to the blank fragment and is hidden as soon as mReveal.b begins, not after it
        // finishes.
        lightBackClicks.subscribe(new Action1<View>() {
            @Override
            public void call(View view) {
                Point p = computeRevealCenter(mReveal, view);
                mReveal.b(p.x, p.y, hideColor,
                        0, 340, new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                showFragment(3);
                                mFrameMainLight.setVisibility(View.GONE);
                            }
                        });
            }
        });

        // Same pattern as the light path, but with a translucent dark color (alpha ee), and it
        // shows SelectFragment (type 1) after the animation ends.
        addSelectClicks.subscribe(new Action1<View>() {
            @Override
            public void call(final View view) {
                AdManager.showWithListener(MainActivity.this, new AdManager.AdShowListener() {
                    @Override
                    public void showFinish(int i) {
                        int color = Color.parseColor("#ee1B1C20");
                        Point p = computeRevealCenter(mReveal, view);
                        mReveal.a(p.x, p.y, color,
                                view.getHeight() / 2, 340, new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        showFragment(1);
                                        mFrameMainLight.setVisibility(View.VISIBLE);
                                    }
                                });
                    }
                });
            }
        });
        // Identical to the light-back handler; only the tag differs.
        selectBackClicks.subscribe(new Action1<View>() {
            @Override
            public void call(View view) {
                Point p = computeRevealCenter(mReveal, view);
                mReveal.b(p.x, p.y, hideColor,
                        0, 340, new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                showFragment(3);
                                mFrameMainLight.setVisibility(View.GONE);
                            }
                        });
            }
        });
        // Menu path: the same sequence, showing SetFragment (type 0) once the animation ends.
        addMenuClicks.subscribe(new Action1<View>() {
            @Override
            public void call(final View view) {
                AdManager.showWithListener(MainActivity.this, new AdManager.AdShowListener() {
                    @Override
                    public void showFinish(int i) {
                        int color = Color.parseColor("#ee1B1C20");
                        Point p = computeRevealCenter(mReveal, view);
                        mReveal.a(p.x, p.y, color,
                                view.getHeight() / 2, 340, new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        showFragment(0);
                                        mFrameMainLight.setVisibility(View.VISIBLE);
                                    }
                                });
                    }
                });
            }
        });
        // Also identical to the other back handlers, returning the overlay to type 3.
        menuBackClicks.subscribe(new Action1<View>() {
            @Override
            public void call(View view) {
                Point p = computeRevealCenter(mReveal, view);
                mReveal.b(p.x, p.y, hideColor,
                        0, 340, new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                showFragment(3);
                                mFrameMainLight.setVisibility(View.GONE);
                            }
                        });
            }
        });
        // Back from the main screen calls rate.mobcells.b.a. Both listeners passed to it finish
        // the activity, so either press closes it.
        mainBackEvents.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                rate.mobcells.b.a(MainActivity.this, true,new SSButtonPressListener() {
                    @Override
                    public void onPress(Dialog dialog) {
                        MainActivity.this.finish();
                    }
                }, new SSButtonPressListener() {
                    @Override
                    public void onPress(Dialog dialog) {
                        MainActivity.this.finish();
                    }
                }, null);
            }
        });
        // Integers 0 to 5 each put a new fragment into frame_main; any other value leaves
        // frame_main untouched but still closes the overlay. This mapping differs from
        // initContent's, where 1 means SosFragment rather than MainFragment.
        selectEvents.subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                switch (integer) {
                    case 0:
                        AlarmFragment alarmFragment = new AlarmFragment();
                        replaceFragment(alarmFragment);
                        break;
                    case 1:
                        MainFragment mainFragment = new MainFragment();
                        replaceFragment(mainFragment);

                        break;
                    case 2:
                        SosFragment sosFragment = new SosFragment();
                        replaceFragment(sosFragment);

                        break;
                    case 3:
                        ColorFragment colorFragment = new ColorFragment();
                        replaceFragment(colorFragment);

                        break;
                    case 4:
                        CameraFragment cameraFragment = new CameraFragment();
                        replaceFragment(cameraFragment);

                        break;
                    case 5:
                        EyeFragment eyeFragment = new EyeFragment();
                        replaceFragment(eyeFragment);

                        break;
                }
                // The overlay is reset to the blank fragment and hidden before mReveal.b starts.
                // The animation is centered on the overlay frame itself, because this event
                // carries no clicked view; its listener adds nothing beyond the superclass call.
                showFragment(3);
                mFrameMainLight.setVisibility(View.GONE);
                Point p = computeRevealCenter(mReveal, mFrameMainLight);
                mReveal.b(p.x, p.y, hideColor,
                        0, 340, new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);

                            }
                        });
            }
        });

    }

    /**
     * Returns self's center in ancestor's coordinates: it reads both screen positions, takes their
     * difference and adds half of self's size. Example: ancestor at (0, 100) and self at (40,
     * 300), sized 80x60, gives (40 - 0 + 40, 300 - 100 + 30) = (80, 230).
     */
    private Point computeRevealCenter(View ancestor, View self) {
        int[] ancestorLoc = new int[2];
        ancestor.getLocationOnScreen(ancestorLoc);

        int[] selfLoc = new int[2];
        self.getLocationOnScreen(selfLoc);

        selfLoc[0] = selfLoc[0] - ancestorLoc[0] + self.getWidth() / 2;
        selfLoc[1] = selfLoc[1] - ancestorLoc[1] + self.getHeight() / 2;
        return new Point(selfLoc[0], selfLoc[1]);
    }
    /**
     * Swaps the fragment in frame_main and discards the previous one. commitAllowingStateLoss
     * keeps a commit made after onSaveInstanceState from throwing.
     */
    private void replaceFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_main,
                fragment).commitAllowingStateLoss();
    }

    /**
     * Adds a hide for every overlay fragment created so far to the caller's transaction; nothing
     * is committed here.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (setFragment != null) {
            transaction.hide(setFragment);
        }
        if (selectFragment != null) {
            transaction.hide(selectFragment);
        }
        if (lightScreenFragment != null) {
            transaction.hide(lightScreenFragment);
        }
        if (blankFragment != null) {
            transaction.hide(blankFragment);
        }

    }

    /**
     * Picks the first frame_main fragment from the "type" intent extra. When the extra is missing
     * it defaults to 2, which builds MainFragment with the lock-screen flag. It also sets
     * hideColor, which every closing animation reads.
     */
    private void initContent(){
        fragmentManager = getSupportFragmentManager();
        BaseFragment fragment = null;
        Intent intent = getIntent();
        if (intent != null) {
            int type = intent.getIntExtra("type", 2);
            switch (type) {
                case 0:
                    fragment = new AlarmFragment();
                    break;
                case 1:
                    fragment = new SosFragment();
                    break;
                case 2:
                    fragment = new MainFragment(lockScreenEnabled);
                    break;
                case 3:
                    fragment = new ColorFragment();
                    break;
            }
            replaceFragment(fragment);
        } else {
            // Without an intent, MainFragment is built with its no-argument constructor, so
            // lockScreenEnabled is not passed.
            replaceFragment(new MainFragment());

        }

        // The alpha byte is 00, so this color is fully transparent.
        hideColor = Color.parseColor("#003B3B3B");
    }
    /**
     * Hides all cached overlays, then adds the requested one to frame_main_light on first use
     * (tags zero, one, two and three for types 0 to 3) or shows the cached instance. Any other
     * type just hides everything. Hiding and showing share one transaction, so the switch lands in
     * a single commit.
     */
    @SuppressWarnings("ResourceType")
    public void showFragment(int type) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (type) {
            case 0:
                Fragment zero = fragmentManager.findFragmentByTag("zero");
                if (zero == null) {
                    setFragment = new SetFragment();
                    transaction.add(R.id.frame_main_light, setFragment, "zero");
                } else {
                    transaction.show(setFragment);
                }
                break;
            case 1:
                Fragment one = fragmentManager.findFragmentByTag("one");
                if (one == null) {
                    selectFragment = new SelectFragment();
                    transaction.add(R.id.frame_main_light, selectFragment, "one");
                } else {
                    transaction.show(selectFragment);
                }
                break;
            case 2:
                Fragment two = fragmentManager.findFragmentByTag("two");
                if (two == null) {
                    lightScreenFragment = new LightScreenFragment();
                    transaction.add(R.id.frame_main_light, lightScreenFragment, "two");
                } else {
                    transaction.show(lightScreenFragment);
                }
                break;

            case 3:
                Fragment three = fragmentManager.findFragmentByTag("three");
                if (three == null) {
                    blankFragment = new BlankFragment();
                    transaction.add(R.id.frame_main_light, blankFragment, "three");
                } else {
                    transaction.show(blankFragment);
                }
                break;
        }
        transaction.commitAllowingStateLoss();

    }

    /**
     * Releases each of the eight streams registered in onCreate, using the same tag and the same
     * instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unregister("lightback", lightBackClicks);
        RxBus.getInstance().unregister("light", lightClicks);
        RxBus.getInstance().unregister("addselect", addSelectClicks);
        RxBus.getInstance().unregister("selectback", selectBackClicks);
        RxBus.getInstance().unregister("addmenu", addMenuClicks);
        RxBus.getInstance().unregister("menuback", menuBackClicks);
        RxBus.getInstance().unregister("mainback", mainBackEvents);
        RxBus.getInstance().unregister("select", selectEvents);
    }
    /**
     * super is not called, so nothing, fragment state included, is written to outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Intentionally empty: no instance state is saved.
    }

    /**
     * MobclickAgent.onPause and MobclickAgent.onResume are each paired with the activity's own
     * lifecycle callback of the same name.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
