package com.brivatia.hotvideolocker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.brivatia.hotvideolocker.videovault.ConfirmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the launcher shows the keypad; four digits go on to ConfirmActivity. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Test
    public void launcherShowsKeypadAndFourthDigitOpensConfirm() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(main, 0);
        Class<? extends Activity> cls = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, main).setup().get();

        TextView prompt = activity.findViewById(R.id.txt_enter_password);
        System.out.println("Started " + cls.getSimpleName() + ": \"" + prompt.getText() + "\"");
        assertEquals("Enter Passcode", prompt.getText().toString());

        for (int id : new int[]{R.id.lout_num1, R.id.lout_num2, R.id.lout_num3, R.id.lout_num4}) {
            activity.findViewById(id).performClick();
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1234", next.getStringExtra("Pin"));
    }
}
