/*
 * Checks the theme download end to end. A local backend serves a JSON list under "items", and the
 * app fetches it when PrefUtils.refreshSettings runs or the launcher starts. Each item is written
 * into the DatabaseHelper banner table, and the is_dataadded flag is raised to "1". The lock
 * screen NewActivity1 later consumes that flag and may post a notification, depending on the
 * running tasks and the is_service_running setting. Rows are read back by name through
 * queryBanner.
 */
package com.brivatia.hotvideolocker;

import static com.brivatia.hotvideolocker.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.brivatia.hotvideolocker.videovault.FirstActivity;
import com.brivatia.hotvideolocker.videovault.MainActivity;
import com.brivatia.hotvideolocker.videovault.NewActivity1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import unnamed.DatabaseHelper;
import unnamed.PrefUtils;

/** Downloading the theme list and announcing new themes. */
@RunWith(RobolectricTestRunner.class)
public class ThemeTest {
    /**
     * Two complete items; the apostrophe in Sunset's description checks how quotes are stored.
     */
    static final String THEMES = "{\"items\":["
            + "{\"name\":\"Ocean\",\"url\":\"http://backend.example/ocean.png\",\"type\":\"background\",\"description\":\"Deep blue\"},"
            + "{\"name\":\"Sunset\",\"url\":\"http://backend.example/sunset.png\",\"type\":\"background\",\"description\":\"It's warm\"}]}";

    /**
     * Returns the column from the first row found by name, or null when there is none. When the
     * name has several rows it returns "stored N times" instead, so a duplicate fails the equality
     * checks with a readable message.
     */
    private static String stored(String name, String column) {
        DatabaseHelper db = new DatabaseHelper(app());
        db.open();
        Cursor cursor = db.queryBanner(name);
        String value = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(column)) : null;
        int rows = cursor.getCount();
        cursor.close();
        db.close();
        return rows > 1 ? "stored " + rows + " times" : value;
    }

    private static void download(String body) throws Exception {
        try (TestSupport.Backend backend = new TestSupport.Backend(body)) {
            PrefUtils.refreshSettings(app());
            // The flag is the signal that the background download has written its rows, and the
            // backend is closed only after this wait.
            TestSupport.await(() -> PrefUtils.getString(app(), "is_dataadded").equals("1"));
        }
    }

    @Test
    public void launcherDownloadsAndStoresTheThemeList() throws Exception {
        try (TestSupport.Backend backend = new TestSupport.Backend(THEMES)) {
            Robolectric.buildActivity(FirstActivity.class).setup();
            TestSupport.await(() -> PrefUtils.getString(app(), "is_dataadded").equals("1"));
        }
        assertEquals("1", PrefUtils.getString(app(), "is_dataadded"));
        assertEquals("http://backend.example/ocean.png", stored("Ocean", "url"));
        assertEquals("background", stored("Ocean", "type"));
        // The apostrophe comes back as a caret, so "It's warm" is stored as "It^s warm".
        assertEquals("It^s warm", stored("Sunset", "description"));
    }

    @Test
    public void storedNameIsKeptAsItIs() throws Exception {
        DatabaseHelper db = new DatabaseHelper(app());
        db.open();
        // An Ocean row with a different url already exists before the download.
        db.insertBanner("Ocean", "http://backend.example/old.png", "background", "Old");
        db.close();
        download(THEMES);
        // The existing row keeps its old url and is not duplicated, while Sunset is still added.
        assertEquals("http://backend.example/old.png", stored("Ocean", "url"));
        assertEquals("It^s warm", stored("Sunset", "description"));
    }

    @Test
    public void badItemStopsTheRest() throws Exception {
        // The middle item has only a name: the first item is stored, and nothing from the broken
        // item onward is.
        download("{\"items\":[{\"name\":\"Ocean\",\"url\":\"u\",\"type\":\"t\",\"description\":\"d\"},"
                + "{\"name\":\"Broken\"},{\"name\":\"Sunset\",\"url\":\"u\",\"type\":\"t\",\"description\":\"d\"}]}");
        assertEquals("u", stored("Ocean", "url"));
        assertEquals(null, stored("Broken", "url"));
        assertEquals(null, stored("Sunset", "url"));
    }

    @Test
    public void nothingIsFetchedWithoutConnection() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the flag stays unset even though the backend is up, and no row is
        // written.
        shadowOf(cm).setActiveNetworkInfo(null);
        try (TestSupport.Backend backend = new TestSupport.Backend(THEMES)) {
            PrefUtils.refreshSettings(app());
            // Idling, waiting one second and idling again gives any background work time to finish
            // before the backend stops.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("", PrefUtils.getString(app(), "is_dataadded"));
        assertEquals(null, stored("Ocean", "url"));
    }

    private static List<Notification> notifyAfterDownload(int serviceRunning) {
        // Puts NewActivity1 on top of the only running task.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app(), NewActivity1.class);
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        PrefUtils.putInt(app(), "is_service_running", serviceRunning);
        PrefUtils.putString(app(), "is_dataadded", "1");
        Robolectric.buildActivity(NewActivity1.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Starting the lock screen resets the flag to empty whatever it posts.
        assertEquals("", PrefUtils.getString(app(), "is_dataadded"));
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void newThemesAreAnnouncedOnceAndOpenTheVault() {
        List<Notification> posted = notifyAfterDownload(0);
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Try With New Theme", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(app().getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // Auto cancel removes the notification when it is tapped.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // With the flag already reset, a second launch posts nothing, so each download is
        // announced once.
        nm.cancelAll();
        Robolectric.buildActivity(NewActivity1.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    public void announcedWhenNoTaskIsListed() {
        // With no task list set at all, the flag alone is enough for a notification.
        PrefUtils.putString(app(), "is_dataadded", "1");
        Robolectric.buildActivity(NewActivity1.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
    }

    @Test
    public void noNotificationWhileTheServiceRuns() {
        // is_service_running set to 1 suppresses the notification, while the helper still checks
        // that the flag was reset.
        assertTrue(notifyAfterDownload(1).isEmpty());
    }
}
