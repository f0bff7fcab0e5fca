package com.brivatia.hotvideolocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.android.support.exitpage.activity.WallpaperListActivity;
import com.daimajia.slider.library.SliderLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Set;
import java.util.TreeSet;

/** The exit page's wallpapers, free and locked, the unlock popup and back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperRecorder.class)
public class ExitPageTest {

    @Before
    public void setUp() {
        WallpaperRecorder.wallpaper = 0;
    }

    private static int wallpaper() {
        return WallpaperRecorder.wallpaper;
    }

    private static void setShown(Activity activity, SliderLayout slider, String description) {
        for (int i = 0; i < 6 && !slider.getCurrentSlider().getDescription().equals(description); i++) {
            slider.moveNextPosition(false);
        }
        activity.findViewById(R.id.wall).performClick();
    }

    @Test
    public void sixWallpapersAndTheButtonSetsTheShownOne() {
        Activity activity = Robolectric.buildActivity(WallpaperListActivity.class).setup().get();
        SliderLayout slider = activity.findViewById(R.id.slider);
        Set<String> slides = new TreeSet<>();
        for (int i = 0; i < 6; i++) {
            slides.add(slider.getCurrentSlider().getDescription());
            slider.moveNextPosition(false);
        }
        assertEquals(Set.of("0", "1", "2", "3", "4", "5"), slides);

        setShown(activity, slider, "1");
        assertEquals(R.drawable.lib_wallpaper_bg_2, wallpaper());
        assertEquals("Wallpaper set Successfully.", ShadowToast.getTextOfLatestToast());
        // A locked one: no rewarded video is loaded, so it is set directly.
        setShown(activity, slider, "4");
        assertEquals(R.drawable.lib_wallpaper_bg_5, wallpaper());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unlockPopupOpensClosesAndWaitsForTheRewardedVideo() {
        // The device names its networks, as the exit page's own connection check expects.
        ConnectivityManager cm = (ConnectivityManager) TestSupport.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        Robolectric.buildActivity(WallpaperListActivity.class).setup();
        WallpaperListActivity.showUnlockPopup(3);
        assertTrue(WallpaperListActivity.popupDialog.isShowing());
        WallpaperListActivity.popupDialog.findViewById(R.id.image_close_popup).performClick();
        assertFalse(WallpaperListActivity.popupDialog.isShowing());

        WallpaperListActivity.showUnlockPopup(3);
        WallpaperListActivity.popupDialog.findViewById(R.id.button_unlock).performClick();
        assertFalse(WallpaperListActivity.popupDialog.isShowing());
        assertTrue(WallpaperListActivity.loadingDialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("The video is not ready yet, please try again later", ShadowToast.getTextOfLatestToast());
        assertEquals(0, wallpaper());
    }
}
