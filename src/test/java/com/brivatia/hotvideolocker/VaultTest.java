/*
 * Drives the vault's main screen, change-email screen and about screen under Robolectric, checking
 * what each shows, what it saves in preferences and which intent it starts. Test data goes in
 * through HiddenVideoDb and PrefUtils before each activity is built, because each screen is
 * expected to show that data as soon as setup ends. Intents started by a screen are then read back
 * with nextStarted.
 */
package com.brivatia.hotvideolocker;

import static com.brivatia.hotvideolocker.TestSupport.app;
import static com.brivatia.hotvideolocker.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.support.exitpage.activity.WallpaperListActivity;
import com.brivatia.hotvideolocker.videovault.AboutusActivity;
import com.brivatia.hotvideolocker.videovault.ChangeEmailActivity;
import com.brivatia.hotvideolocker.videovault.ChooseVideos;
import com.brivatia.hotvideolocker.videovault.FirstActivity;
import com.brivatia.hotvideolocker.videovault.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.HiddenVideoDb;
import unnamed.PrefUtils;

/** The vault screen, change email and about us. */
@RunWith(RobolectricTestRunner.class)
public class VaultTest {

    @Test
    public void vaultListsHiddenVideosAndPlaysOne() {
        // The row is written and the database closed before MainActivity is built, since the test
        // expects the list to hold it as soon as setup ends.
        HiddenVideoDb db = new HiddenVideoDb(app());
        db.open();
        db.insert("holiday.mp4", "/sdcard/DCIM/holiday.mp4");
        db.close();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lvVideos);
        assertEquals(1, list.getAdapter().getCount());
        // The list shows the stored name, holiday.mp4, not the /sdcard path stored next to it.
        assertEquals("holiday.mp4", list.getAdapter().getItem(0));

        shadowOf(list).performItemClick(0);
        Intent play = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        // The video must go out as a content URI under the app's own <package>.provider authority,
        // not as a file path. Only the path's ending is checked, so the test does not depend on
        // how the provider maps folders.
        assertEquals("content", play.getData().getScheme());
        assertEquals(app().getPackageName() + ".provider", play.getData().getAuthority());
        assertTrue(play.getData().getPath().endsWith("/holiday.mp4"));
    }

    @Test
    public void menuOpensEachScreen() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // items and screens are parallel arrays: the menu entry at index i must start the activity
        // at index i, so action_add starts ChooseVideos.
        int[] items = {R.id.action_add, R.id.action_change_passcode, R.id.action_change_email, R.id.action_about};
        Class<?>[] screens = {ChooseVideos.class, FirstActivity.class, ChangeEmailActivity.class, AboutusActivity.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(activity).clickMenuItem(items[i]);
            Intent next = nextStarted(activity);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // The passcode screen must also get from_main set to true. The default of false makes
            // a missing extra fail the check.
            if (screens[i] == FirstActivity.class) assertTrue(next.getBooleanExtra("from_main", false));
        }
    }

    @Test
    public void backOpensExitPageAndReturnsOk() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One back press must do all three: start the exit wallpaper page, set RESULT_OK and
        // finish MainActivity.
        activity.onBackPressed();
        assertEquals(WallpaperListActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void changeEmailStoresOnlyAValidAddress() {
        // Saved before the build so that the screen shows it as the current address.
        PrefUtils.putString(app(), "valid_email", "old@example.com");
        Activity activity = Robolectric.buildActivity(ChangeEmailActivity.class).setup().get();
        assertEquals("old@example.com", ((TextView) activity.findViewById(R.id.tvcurrentemail)).getText().toString());
        EditText email = activity.findViewById(R.id.newemail);

        // An invalid address must raise an alert dialog and leave the saved email unchanged.
        email.setText("not an address");
        activity.findViewById(R.id.tvDone).performClick();
        assertEquals("Please Enter Valid Email Address",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("old@example.com", PrefUtils.getString(app(), "valid_email"));

        // A valid address replaces the saved value and is confirmed with a toast. The expected
        // text keeps the app's own spelling, so it must match exactly.
        email.setText("new@example.com");
        activity.findViewById(R.id.tvDone).performClick();
        assertEquals("new@example.com", PrefUtils.getString(app(), "valid_email"));
        assertEquals("Sucessfully Changed Email Address", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        Activity activity = Robolectric.buildActivity(AboutusActivity.class).setup().get();
        assertEquals("Video Vault (V 1.0)", ((TextView) activity.findViewById(R.id.tvappname)).getText().toString());
    }
}
