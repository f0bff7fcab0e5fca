/*
 * Exercises the unlock screens the way a user reaches them. FirstActivity decides which lock
 * screen to start, and the test builds that screen from the intent it received, then types a pin
 * or taps pattern dots. Success starts MainActivity for a result and finishes with that result.
 * Failure clears the input; on the pin screen it also shakes the layout and tries to take a front
 * camera photo, saved as a jpg in the app's external files folder. The forgot link mails the
 * stored pin through the local backend.
 */
package com.brivatia.hotvideolocker;

import static com.brivatia.hotvideolocker.TestSupport.app;
import static com.brivatia.hotvideolocker.TestSupport.nextStarted;
import static com.brivatia.hotvideolocker.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivatia.hotvideolocker.videovault.FirstActivity;
import com.brivatia.hotvideolocker.videovault.MainActivity;
import com.brivatia.hotvideolocker.videovault.NewActivity1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import unnamed.PrefUtils;

/** Unlocking with the pin or the pattern, the intruder photo, forgot passcode. */
@RunWith(RobolectricTestRunner.class)
public class UnlockTest {

    @Before
    public void setUp() {
        TestSupport.allowClickSound();
        // Every test starts with pin 2580 and a recovery email stored; the forgot passcode test
        // checks that both reach the mail.
        PrefUtils.putString(app(), "pin", "2580");
        PrefUtils.putString(app(), "valid_email", "owner@example.com");
    }

    private static Activity unlockScreen() {
        // With no login_type stored, FirstActivity starts NewActivity1, and the assertion fails
        // early if it starts anything else.
        Activity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        Intent lock = nextStarted(first);
        assertEquals(NewActivity1.class.getName(), lock.getComponent().getClassName());
        return Robolectric.buildActivity(NewActivity1.class, lock).setup().get();
    }

    private static File[] photos() {
        // Only jpg files named after the package count as intruder photos; other files in the
        // folder are ignored.
        return app().getExternalFilesDir(null).listFiles((dir, name) -> name.startsWith(app().getPackageName()) && name.endsWith(".jpg"));
    }

    @Test
    public void rightPinOpensVaultAndItsResultFinishes() {
        Activity activity = unlockScreen();
        type(activity, "2580");
        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity returning RESULT_OK finishes the lock screen with the same code.
        shadowOf(activity).receiveResult(next, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void wrongPinShakesClearsAndTakesFrontCameraPhoto() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // A front-facing camera at id 0 plus the camera permission let the wrong pin take a photo.
        ShadowCamera.addCameraInfo(0, front);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        Activity activity = unlockScreen();

        type(activity, "1111");
        // A set animation on shakelayout shows the shake; no activity is started and exactly one
        // photo is saved.
        assertTrue(activity.findViewById(R.id.shakelayout).getAnimation() != null);
        assertEquals(0, FirstRunTest.filledDots(activity));
        assertEquals(null, nextStarted(activity));
        assertEquals(1, photos().length);
    }

    @Test
    public void photoWaitsForCameraPermission() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        Activity activity = unlockScreen();

        type(activity, "1111");
        assertEquals(0, photos().length);
        // Without the permission no photo is taken yet; a grant delivered under request code 1
        // takes it then.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, photos().length);
    }

    @Test
    public void backTwiceLeavesToHome() {
        Activity activity = unlockScreen();
        activity.onBackPressed();
        // The first back press only shows a toast; the second finishes and sends the user to the
        // home screen.
        assertEquals("Press again to exit!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(nextStarted(activity).hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void patternOpensVaultAndWrongPatternClears() {
        PrefUtils.putInt(app(), "pattern_icon", R.drawable.pattern_normal_1);
        PrefUtils.putInt(app(), "pattern_selected_icon", R.drawable.pattern_selected_1);
        // The stored pattern 1593 is matched by taps on children 0, 4, 8 and 2, so the child at
        // index i stands for digit i + 1.
        PrefUtils.putString(app(), "pattern", "1593");
        PrefUtils.putInt(app(), "login_type", 1);
        Activity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        Activity activity = Robolectric.buildActivity(PatternLockActivity.class, nextStarted(first)).setup().get();
        ViewGroup grid = activity.findViewById(R.id.pattern_grid);
        assertEquals(9, grid.getChildCount());

        // Each tapped dot switches to the selected icon; after the fourth tap, a wrong sequence
        // shows a toast and resets the dots to the normal icon.
        grid.getChildAt(0).performClick();
        grid.getChildAt(4).performClick();
        assertEquals(R.drawable.pattern_selected_1, shadowOf(((ImageView) grid.getChildAt(4)).getDrawable()).getCreatedFromResId());
        grid.getChildAt(1).performClick();
        grid.getChildAt(2).performClick();
        assertEquals("Wrong pattern", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.pattern_normal_1, shadowOf(((ImageView) grid.getChildAt(4)).getDrawable()).getCreatedFromResId());

        for (int dot : new int[]{0, 4, 8, 2}) grid.getChildAt(dot).performClick();
        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        shadowOf(activity).receiveResult(next, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void forgotPasscodeMailsThePinThroughTheBackend() throws Exception {
        // The backend gets an empty theme list; this test reads only the mail log it writes.
        try (TestSupport.Backend backend = new TestSupport.Backend("{\"items\":[]}")) {
            Activity activity = unlockScreen();
            activity.findViewById(R.id.tvForgotPasscode).performClick();
            // Sending runs in the background, so the test polls for the toast before reading the
            // log, which must name the recipient and contain the pin.
            TestSupport.await(() -> "Password sent to your email".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("Password sent to your email", ShadowToast.getTextOfLatestToast());
            String mail = Files.readString(backend.mailLog.toPath());
            assertTrue(mail, mail.contains("to=owner@example.com") && mail.contains("2580"));
        }
    }

    @Test
    public void forgotPasscodeWithoutConnectionSaysSo() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the click shows an alert instead of sending.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity activity = unlockScreen();
        activity.findViewById(R.id.tvForgotPasscode).performClick();
        assertEquals("Please check your internet connection!!!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
