package com.brivatia.hotvideolocker;

import static com.brivatia.hotvideolocker.TestSupport.nextStarted;
import static com.brivatia.hotvideolocker.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivatia.hotvideolocker.videovault.ConfirmActivity;
import com.brivatia.hotvideolocker.videovault.FirstActivity;
import com.brivatia.hotvideolocker.videovault.NewActivity1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.PrefUtils;

/** The first run from the launcher, and the keypad's rules: four digits at most, Clear, the branches. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Before
    public void setUp() {
        TestSupport.allowClickSound();
    }

    /** README's start command: the launcher activity comes up with the passcode keypad. */
    @Test
    public void launcherShowsKeypadAndFourthDigitOpensConfirm() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(TestSupport.app().getPackageName());
        ResolveInfo launcher = TestSupport.app().getPackageManager().resolveActivity(main, 0);
        Class<? extends Activity> cls = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, main).setup().get();

        TextView prompt = activity.findViewById(R.id.txt_enter_password);
        System.out.println("Started " + cls.getSimpleName() + ", keypad up: \"" + prompt.getText() + "\"");
        assertEquals("Enter Passcode", prompt.getText().toString());

        type(activity, "123");
        assertEquals(3, filledDots(activity));
        assertNull(nextStarted(activity));
        type(activity, "4");
        Intent next = nextStarted(activity);
        assertEquals(ConfirmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1234", next.getStringExtra("Pin"));
        assertEquals(false, next.getBooleanExtra("from_main", true));
    }

    @Test
    public void pinStopsAtFourDigitsUntilClear() {
        Activity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
        type(activity, "98765");
        assertEquals("9876", nextStarted(activity).getStringExtra("Pin"));
        assertNull(nextStarted(activity));

        activity.findViewById(R.id.lout_clear).performClick();
        assertEquals(0, filledDots(activity));
        type(activity, "0000");
        assertEquals("0000", nextStarted(activity).getStringExtra("Pin"));
    }

    @Test
    public void storedPinOpensTheLockScreenOfTheLoginType() {
        PrefUtils.putString(TestSupport.app(), "pin", "1111");
        Activity pinLock = Robolectric.buildActivity(FirstActivity.class).setup().get();
        assertEquals(NewActivity1.class.getName(), nextStarted(pinLock).getComponent().getClassName());

        PrefUtils.putInt(TestSupport.app(), "login_type", 1);
        FirstActivity patternLock = Robolectric.buildActivity(FirstActivity.class).setup().get();
        Intent next = shadowOf(patternLock).getNextStartedActivityForResult().intent;
        assertEquals(PatternLockActivity.class.getName(), next.getComponent().getClassName());

        shadowOf(patternLock).receiveResult(next, Activity.RESULT_OK, null);
        assertTrue(patternLock.isFinishing());
    }

    @Test
    public void fromMainShowsKeypadDespiteStoredPin() {
        PrefUtils.putString(TestSupport.app(), "pin", "1111");
        Intent change = new Intent(TestSupport.app(), FirstActivity.class).putExtra("from_main", true);
        Activity activity = Robolectric.buildActivity(FirstActivity.class, change).setup().get();
        type(activity, "2468");
        Intent next = nextStarted(activity);
        assertEquals(ConfirmActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("from_main", false));
    }

    @Test
    public void clickSoundsReleaseTheirPlayers() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Activity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
        type(activity, "12");
        activity.findViewById(R.id.lout_clear).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(3, players.size());
        for (ShadowMediaPlayer player : players) assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    static int filledDots(Activity activity) {
        int filled = 0;
        for (int id : new int[]{R.id.img_dot1, R.id.img_dot2, R.id.img_dot3, R.id.img_dot4}) {
            BitmapDrawable dot = (BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable();
            if (shadowOf(dot).getCreatedFromResId() == R.drawable.feel_dot) filled++;
        }
        return filled;
    }
}
