/*
 * Loads an AdMob interstitial for a placement and, on each show request, decides whether to use
 * it, reporting the outcome to an optional AdShowListener. All calls go through one lazily created
 * AdManager. Its instance fields hold the activity, placement, ad object, listener, last show time
 * and interval; two static counters track interstitials shown per round and how many rounds have
 * passed. showAt (or showAtWithInterval) resets the counters and starts loading. show or
 * showWithListener then checks the time since the last completed show and calls l.a with a flag
 * and a callback. That callback's code decides between showing the interstitial, starting a new
 * round or reporting failure.
 */
package com.sellanex.flashlight.ui.fragment;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mobcells.HViewListener;
import com.mobcells.d;
import com.mobcells.l;

public class AdManager {

    /**
     * Passes a null listener, so the result of this attempt is reported to nobody.
     */
    public static void show(Activity activity) {
        showWithListener(activity, null);
    }

    /**
     * The listener is stored on the shared instance before the attempt, so it receives this
     * attempt's result; a later call replaces it.
     */
    public static void showWithListener(Activity activity, AdShowListener showListener) {
        AdManager.getInstance().setListener(activity, showListener);
        AdManager.getInstance().tryShowInterstitial();
    }

    /**
     * Only prepares and starts loading; nothing is shown here. Resetting lastShowTime to 0 means
     * the next request's elapsed time equals the current epoch seconds, so it passes the interval
     * check.
     */
    public static void showAt(Activity activity, String adPosition) {
        AdManager.getInstance().setup(activity, adPosition);
        AdManager.getInstance().loadInterstitial();
    }

    /**
     * The interval stays on the shared instance and applies to every later show request.
     */
    public static void showAtWithInterval(Activity activity, String adPosition, int intervalSeconds) {
        AdManager.getInstance().setInterval(intervalSeconds);
        AdManager.showAt(activity, adPosition);
    }

    // private functions
    private void setInterval(int intervalSeconds) {
        // Stored as a string because it is passed as the default argument of d.a, whose result is
        // parsed with Integer.parseInt.
        this.intervalSeconds = "" + intervalSeconds;
    }

    private void setListener(Activity activity, AdShowListener showListener) {
        this.activity = activity;
        this.showListener = showListener;
    }

    private void setup(Activity activity, String adPosition) {
        this.activity = activity;
        this.adPosition = adPosition;

        lastShowTime = 0;
        interstitialShowCount = 0;
        showRound = 0;
    }

    /**
     * Static, so they are shared by every caller: the number of interstitials shown in the current
     * round, and the number of rounds that ended with code 10000 from the l.a callback.
     */
    private static int interstitialShowCount = 0;
    private static int showRound = 0;

    private Activity activity;
    private String adPosition;
    private InterstitialAd interstitialAd = null;
    private AdShowListener showListener = null;
    private long lastShowTime = 0;
    private String intervalSeconds = "60";
    private boolean adLoaded = false;

    private static AdManager instance = null;

    private static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public interface AdShowListener {
        void showFinish(int code);
    }

    /**
     * Records the completion time in epoch seconds, which tryShowInterstitial measures the
     * interval from, then reports 10000.
     */
    private void onAdWatched() {
        lastShowTime = System.currentTimeMillis() / 1000;

        if (showListener != null) {
            showListener.showFinish(10000);
        }
    }

    /**
     * Leaves lastShowTime untouched, so a failed attempt does not delay the next one.
     */
    private void onAdFailed() {
        if (showListener != null) {
            showListener.showFinish(10001);
        }
    }

    /**
     * Replaces any earlier ad object with a new one whose unit id comes from d.a(activity,
     * "admobid", adPosition).
     */
    private void loadInterstitial() {

        this.interstitialAd = null;

        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(d.a(activity, "admobid", adPosition));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Reload the intersitial ad.
                loadInterstitial();

                // Reloading first gives the next request an ad that is already loading; recording
                // the time afterwards starts the interval from the close.
                onAdWatched();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // With the ad cleared, the next tryShowInterstitial starts a new load instead of
                // checking this failed one.
                interstitialAd = null;
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }
        });

        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        interstitialAd.loadAd(adRequest);
    }

    private void tryShowInterstitial() {

        // Cleared on every call so a flag from an earlier attempt is never reused.
        adLoaded = false;

        if (interstitialAd != null) {

            if (interstitialAd.isLoaded() && d.a(activity, "admob", "on").equals("on")) {
                adLoaded = true;
            }
        } else {
            // Without an ad object a load starts now, but adLoaded stays false for this attempt.
            loadInterstitial();
        }

        long unixTime = System.currentTimeMillis() / 1000;
        long seconds = unixTime - lastShowTime;

        // Example: with interval "60" and lastShowTime 1000, a request at 1030 gives 30 < 60 and
        // fails at once, while one at 1060 goes on.
        if (seconds >= Integer.parseInt(d.a(activity, "adinterval", intervalSeconds))) {
            // Use the mobcells view unless a loaded AdMob ad is still within this round's quota
            boolean showMobcells = true;

            // The first round (showRound 0) compares the count with d.a(); every later round
            // compares it with d.b().
            if (showRound < 1) {
                if (adLoaded && interstitialShowCount < d.a()) {
                    showMobcells = false;
                }
            } else {
                if (adLoaded && interstitialShowCount < d.b()) {
                    showMobcells = false;
                }
            }

            l.a(activity, showMobcells, new HViewListener() {
                @Override
                public void onFinish(int code) {
                    // On 10001 a ready interstitial is counted and shown, and the listener hears
                    // of it only later through onAdClosed and onAdWatched. Without a ready ad,
                    // failure is reported at once.
                    if (code == 10001) {
                        if (adLoaded) {
                            AdManager.interstitialShowCount++;
                            interstitialAd.show();
                        } else {
                            onAdFailed();
                        }
                    } else if (code == 10000) {
                        // On 10000 a new round begins with its interstitial count back at zero.
                        AdManager.showRound++;
                        AdManager.interstitialShowCount = 0;

                        onAdWatched();
                    } else {
                        onAdFailed();
                    }
                }
            });

        } else {
            onAdFailed();
        }
    }
}
