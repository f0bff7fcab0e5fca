/*
 * Takes the place of WallpaperManager under Robolectric, so setResource only stores the resource
 * ID in wallpaper and reports success.
 */
package com.brivatia.hotvideolocker;

import android.app.WallpaperManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's wallpaper: Robolectric's own shadow can't load on SDK 35 (it names a class that
 * only later SDKs have), so this one takes its place and records the resource set.
 */
@Implements(WallpaperManager.class)
public class WallpaperRecorder {
    /**
     * Static and never reset here, so it keeps the last value set by any earlier test.
     */
    static int wallpaper;

    @Implementation
    protected int setResource(int resid, int which) {
        wallpaper = resid;
        return 1;
    }
}
