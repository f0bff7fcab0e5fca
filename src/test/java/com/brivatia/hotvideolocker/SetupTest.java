/*
 * Walks the setup chain after a passcode has been entered once. ConfirmActivity receives the first
 * pin as the "Pin" extra and compares it with the digits typed on its keypad. It then either
 * stores the pin (when opened with from_main) or hands it on to ConfirmEmailActivity.
 * ConfirmEmailActivity stores the pin with the email and the default login settings, and only then
 * opens MainActivity. An empty string from PrefUtils.getString is how these tests tell that
 * nothing was stored.
 */
package com.brivatia.hotvideolocker;

import static com.brivatia.hotvideolocker.TestSupport.app;
import static com.brivatia.hotvideolocker.TestSupport.nextStarted;
import static com.brivatia.hotvideolocker.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ImageButton;

import com.brivatia.hotvideolocker.videovault.ConfirmActivity;
import com.brivatia.hotvideolocker.videovault.ConfirmEmailActivity;
import com.brivatia.hotvideolocker.videovault.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.PrefUtils;

/** Confirming the passcode and the recovery email. */
@RunWith(RobolectricTestRunner.class)
public class SetupTest {

    @Before
    public void setUp() {
        // Each keypad press plays a click sound, which needs the media player to accept its
        // source.
        TestSupport.allowClickSound();
    }

    private static Activity confirm(boolean fromMain) {
        // Every confirm screen expects 1234; fromMain chooses between storing the pin at once and
        // going on to the email step.
        Intent intent = new Intent(app(), ConfirmActivity.class).putExtra("Pin", "1234").putExtra("from_main", fromMain);
        return Robolectric.buildActivity(ConfirmActivity.class, intent).setup().get();
    }

    @Test
    public void samePinGoesToRecoveryEmailAndItsResultClosesTheChain() {
        Activity activity = confirm(false);
        type(activity, "1234");
        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ConfirmEmailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1234", next.getStringExtra("Pin"));
        // The pin is not stored at this step; storing it is left to the email screen.
        assertEquals("", PrefUtils.getString(app(), "pin"));

        // When the email screen returns RESULT_OK, this screen also finishes with RESULT_OK, so
        // the whole chain closes back to its caller.
        shadowOf(activity).receiveResult(next, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void fromMainStoresTheNewPin() {
        Activity activity = confirm(true);
        type(activity, "1234");
        assertEquals("1234", PrefUtils.getString(app(), "pin"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherDigitsSaySoAndClear() {
        Activity activity = confirm(true);
        type(activity, "4321");
        // A mismatch shows a toast, empties the dots so the next attempt starts fresh, keeps the
        // screen open and stores nothing.
        assertEquals("Passcodes do not match", ShadowToast.getTextOfLatestToast());
        assertEquals(0, FirstRunTest.filledDots(activity));
        assertFalse(activity.isFinishing());
        assertEquals("", PrefUtils.getString(app(), "pin"));
    }

    @Test
    public void validEmailStoresSetupAndOpensVault() {
        // With the accounts permission granted and one Google account on the device, the email
        // field comes prefilled with that account's name.
        shadowOf(app()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        shadowOf(AccountManager.get(app())).addAccount(new Account("owner@example.com", "com.google"));
        Intent intent = new Intent(app(), ConfirmEmailActivity.class).putExtra("Pin", "1234");
        Activity activity = Robolectric.buildActivity(ConfirmEmailActivity.class, intent).setup().get();
        EditText email = activity.findViewById(R.id.etConfirmEmail);
        assertEquals("owner@example.com", email.getText().toString());

        // Done writes the pin, the email, login type 0 and the first pattern icon pair, then
        // starts the vault.
        activity.findViewById(R.id.tvDone).performClick();
        assertEquals("1234", PrefUtils.getString(app(), "pin"));
        assertEquals("owner@example.com", PrefUtils.getString(app(), "valid_email"));
        assertEquals(0, PrefUtils.getInt(app(), "login_type"));
        assertEquals(R.drawable.pattern_normal_1, PrefUtils.getInt(app(), "pattern_icon"));
        assertEquals(R.drawable.pattern_selected_1, PrefUtils.getInt(app(), "pattern_selected_icon"));
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void emptyOrInvalidEmailIsRefusedAndUpIsNoSuccess() {
        shadowOf(app()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        Intent intent = new Intent(app(), ConfirmEmailActivity.class).putExtra("Pin", "1234");
        Activity activity = Robolectric.buildActivity(ConfirmEmailActivity.class, intent).setup().get();
        EditText email = activity.findViewById(R.id.etConfirmEmail);
        // An empty address, one with nothing after the @ and one with a space each bring up the
        // same alert.
        for (String address : new String[]{"", "owner@", "owner example.com"}) {
            email.setText(address);
            activity.findViewById(R.id.tvDone).performClick();
            assertEquals("Please Enter Valid Email Address",
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
        // After the three refusals no pin is stored and no activity has been started.
        assertEquals("", PrefUtils.getString(app(), "pin"));
        assertNull(nextStarted(activity));

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar's navigation button is an ImageButton child. Clicking it finishes the screen
        // with RESULT_CANCELED, not RESULT_OK.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
