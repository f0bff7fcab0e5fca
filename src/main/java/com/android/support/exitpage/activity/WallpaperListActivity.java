/*
 * Shows six bundled wallpaper images in a swipeable slider and, when the button is tapped, applies
 * the visible one as the device wallpaper through WallpaperManager. Images at indexes 0 and 1 are
 * applied at once. Higher indexes open an unlock popup when a rewarded video is loaded and are
 * then applied only from its reward callback; otherwise they are applied directly. The static
 * popup, reward and loading helpers share currentActivity, rewardAd, popupDialog and
 * loadingDialog, so onCreate must run and assign the first two before any helper is called. Back
 * presses finish the screen, after an interstitial when one is loaded.
 */
package com.android.support.exitpage.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.brivatia.hotvideolocker.R;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import info.hoang8f.widget.FButton;

import java.io.IOException;
import java.util.HashMap;

import unnamed.RewardAdManager;

public class WallpaperListActivity extends AppCompatActivity implements
        ViewPagerEx.OnPageChangeListener, BaseSliderView.OnSliderClickListener {

    /**
     * Latest unlock dialog, kept static so the listeners built inside showUnlockPopup and
     * dismissUnlockPopup can reach it; it stays set after being dismissed.
     */
    public static AlertDialog popupDialog;
    private SliderLayout slider;
    /**
     * Set in onCreate; the static methods use it as the Context for inflating, dialogs, toasts and
     * the network check.
     */
    public static Activity currentActivity;
    /**
     * Created in onCreate and driven by this activity's resume, pause and destroy callbacks; the
     * unlock path checks whether it has a video loaded.
     */
    public static RewardAdManager rewardAd;
    /**
     * Non-null only while the spinner from showRewardThenSet is up; the null check there stops a
     * second tap from stacking another dialog.
     */
    public static ProgressDialog loadingDialog;

    /**
     * Indexed by the slider description: key "n" in onCreate maps to element n, and the popup
     * thumbnail and every setResource call read from here, so both lists must keep the same order.
     */
    public static int[] wallpaperIds = {
            R.drawable.lib_wallpaper_bg_1,
            R.drawable.lib_wallpaper_bg_2,
            R.drawable.lib_wallpaper_bg_3,
            R.drawable.lib_wallpaper_bg_4,
            R.drawable.lib_wallpaper_bg_5,
            R.drawable.lib_wallpaper_bg_6
    };


    /**
     * Replaced by a fresh instance on each loadInterstitialAd call; onBackPressed reads it, so
     * onCreate must assign it first.
     */
    InterstitialAd interstitialAd;

    public String getPrefString(String key, String defaultValue) {
        // Both ad unit IDs are read from this file and fall back to an empty string.
        SharedPreferences prefs = getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
        return prefs.getString(key, defaultValue);
    }

    public void loadInterstitialAd() {
        // A new ad object is built on every call rather than reloading the old one, so a listener
        // set on the previous instance does not carry over.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getPrefString("IntAds", ""));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        // With no ad loaded the screen closes at once; otherwise finish waits until the user
        // closes the ad, and the listener is attached only at this point.
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    loadInterstitialAd();
                    finish();
                }
            });
            interstitialAd.show();
        } else {
            finish();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_exit_wallpaperlistactivity);
        loadInterstitialAd();
        slider = findViewById(R.id.slider);

        currentActivity = this;
        rewardAd = new RewardAdManager(WallpaperListActivity.this, getPrefString("RewordAds", ""));
        // Keys are the slide descriptions; HashMap iteration order is not fixed, so slides may
        // appear in any order, but each slide still carries its own index as text.
        HashMap<String, Integer> file_maps = new HashMap<String, Integer>();
        file_maps.put("0", R.drawable.lib_wallpaper_bg_1);
        file_maps.put("1", R.drawable.lib_wallpaper_bg_2);
        file_maps.put("2", R.drawable.lib_wallpaper_bg_3);
        file_maps.put("3", R.drawable.lib_wallpaper_bg_4);
        file_maps.put("4", R.drawable.lib_wallpaper_bg_5);
        file_maps.put("5", R.drawable.lib_wallpaper_bg_6);

        for (String name : file_maps.keySet()) {
            TextSliderView textSliderView = new TextSliderView(this);
            textSliderView
                    .description(name)
                    .image(file_maps.get(name))
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle().putString("extra",name);
            slider.addSlider(textSliderView);
        }
        slider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        slider.setCustomAnimation(new DescriptionAnimation());

        ((FButton) findViewById(R.id.wall)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns the visible slide's description back into an index into wallpaperIds, e.g.
                // the slide built from key "3" gives 3 and lib_wallpaper_bg_4; a non-numeric
                // description would throw NumberFormatException here.
                int finalI = Integer.parseInt(slider.getCurrentSlider().getDescription());

                Log.w("msg","finalI " + finalI);
                // Indexes 0 and 1 are free and are applied without any ad.
                if (finalI == 0 || finalI == 1) {
                    WallpaperManager wallManager= WallpaperManager.getInstance(getApplicationContext());
                    try {
                        Log.w("popup1","popup1");
                        // On IOException only the stack trace is printed and the success toast is
                        // skipped.
                        wallManager.setResource(wallpaperIds[finalI]);
                        Toast.makeText(WallpaperListActivity.this,"Wallpaper set Successfully.",Toast.LENGTH_LONG).show();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // locked wallpapers need a rewarded video when one is available
                    if (rewardAd.isLoaded()) {
                        Log.w("popup", "popup");
                        showUnlockPopup(finalI);
                    } else {

                        // With no video loaded a locked image is applied at once, e.g. index 4
                        // with no ad ready sets lib_wallpaper_bg_5 directly.
                        WallpaperManager wallManager= WallpaperManager.getInstance(getApplicationContext());
                        try {
                            Log.w("popup1","popup1");
                            wallManager.setResource(wallpaperIds[finalI]);
                            Toast.makeText(WallpaperListActivity.this,"Wallpaper set Successfully.",Toast.LENGTH_LONG).show();

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Log.d("Slider Demo", "Page Changed: " + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public static void showUnlockPopup(final int index) {

        // Inflated without a parent; the dialog built below supplies the window it is shown in.
        View contentViewGuide = LayoutInflater.from(currentActivity).inflate(
                R.layout.layout_popup_unlock_efect, null, false);

        FrameLayout frame_effect_thumb =  contentViewGuide.findViewById(R.id.frame_effect_thumb);
        ImageView image_effect_thumb =  contentViewGuide.findViewById(R.id.image_effect_thumb);
        Button button_unlock =  contentViewGuide.findViewById(R.id.button_unlock);
        ImageView image_close_popup =  contentViewGuide.findViewById(R.id.image_close_popup);

        // The thumbnail uses the same index that the unlock button later passes to the reward
        // path.
        image_effect_thumb.setImageResource(wallpaperIds[index]);

        button_unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes right after the reward flow starts, and that flow may show its
                // own loading dialog.
                showRewardThenSet(currentActivity,index);
                dismissUnlockPopup();
            }
        });

        image_close_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissUnlockPopup();
            }
        });

        popupDialog = new AlertDialog.Builder(currentActivity)
                .setView(contentViewGuide)
                .setCancelable(true)
                .create();

        popupDialog.show();

        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        // Sizes scale from a 720x900 design, multiplying before dividing so integer division keeps
        // precision; for a 1080x1920 screen popW = 516*1080/720 = 774, popH = 554*774/506 = 847
        // and imgH = 71*1920/900 = 151.
        int popW = 516 * screenWidth / 720;
        int popH = 554 * popW / 506;
        int imgH = 71 * screenHeight / 900;

        frame_effect_thumb.getLayoutParams().height = popH;
        button_unlock.getLayoutParams().height = imgH;

        //弹窗的尺寸
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = popW;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //设置背景窗口的透明度
        params.dimAmount = 0.3f;
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // A fresh LayoutParams replaces all of the dialog window's attributes, not just width and
        // dim, so every value needed is set above.
        popupDialog.getWindow().setAttributes(params);

        // Clearing the default dialog background leaves only the inflated layout visible.
        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    // popup dimiss
    public static void dismissUnlockPopup() {
        // Null until the first popup has been shown.
        if (popupDialog != null)
            popupDialog.dismiss();

    }

    @Override
    public void onResume() {
        super.onResume();
        // rewardAd is created in onCreate, which runs before onResume, so it is set here.
        rewardAd.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        rewardAd.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        rewardAd.destroy();
    }

    public static void showRewardThenSet(final Activity activity, final int index) {
        // A loaded video is shown at once; otherwise, when online, the method waits once for it to
        // load instead of failing straight away.
        if (rewardAd != null && rewardAd.isLoaded()) {
            setWallpaperOnReward(activity, index);
        } else {
            if (isNetworkConnected(currentActivity)) {
                if (loadingDialog == null) {
                    loadingDialog = new ProgressDialog(currentActivity);
                    loadingDialog.setMessage("loading..");
                    loadingDialog.setCancelable(false);
                    loadingDialog.show();
                }

                // give the rewarded video a few seconds to load before retrying
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The 5000 ms delay runs on a Handler for the calling thread's looper;
                        // when it fires the spinner is removed and the field cleared so a later
                        // tap can create a new one.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        if (rewardAd != null) {
                            if (rewardAd.isLoaded()) {
                                setWallpaperOnReward(activity, index);
                            } else {
                                // Still not loaded after the wait: the user is told to retry and a
                                // new load is requested, so a later tap may find it ready.
                                Toast.makeText(currentActivity, "The video is not ready yet, please try again later", Toast.LENGTH_LONG).show();
                                if (rewardAd != null) {
                                    rewardAd.load();
                                }
                            }
                        }
                    };
                }, 5000);




            } else {
                // Offline: no wait and no load request, only a toast.
                Toast.makeText(currentActivity, "Please check your internet connection", Toast.LENGTH_LONG).show();
            }
        }
    }

    public static void setWallpaperOnReward(final Activity activity, final int index) {
        // The wallpaper is applied only inside onRewarded, so it changes only after the manager
        // reports a reward; index is final so the callback can capture it.
        rewardAd.show(new RewardAdManager.OnRewardListener() {
            @Override
            public void onRewarded() {
                Log.i("msg", "onRewarded---"+index);

                // Uses the application context of currentActivity, while the toast uses the
                // activity passed in.
                WallpaperManager wallManager= WallpaperManager.getInstance(currentActivity.getApplicationContext());
                try {
                    wallManager.setResource(wallpaperIds[index]);Toast.makeText(activity,"Wallpaper set Successfully.",Toast.LENGTH_LONG).show();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static boolean isNetworkConnected(Context con) {
        try {
            ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Every network the service reports is checked; only connected entries whose type name
            // is WIFI or MOBILE, ignoring case, count, and any other type name is ignored.
            NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
            boolean wifiConnected = false;
            boolean mobileConnected = false;
            for (NetworkInfo ni : networkInfo) {
                if ((ni.getTypeName().equalsIgnoreCase("WIFI")) && (ni.isConnected())) {
                    wifiConnected = true;
                }

                if (ni.getTypeName().equalsIgnoreCase("MOBILE") && ni.isConnected()) {
                    mobileConnected = true;
                }
            }
            return wifiConnected || mobileConnected;
        } catch (Exception e) {
            System.err.println(e.toString());
            return false;
        }
    }
}
