package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Patterns;

import com.brivatia.hotvideolocker.receiver.AddBackgroundData;
import com.brivatia.hotvideolocker.receiver.onNotificationReceiver;

/**
 * The app's settings, kept in the default shared preferences. Strings default to "" and ints to 0.
 */
public class PrefUtils {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** Asks AddBackgroundData to download the theme list. */
    public static void refreshSettings(Context context) {
        context.sendBroadcast(new Intent(context, AddBackgroundData.class));
    }

    /** Clears the flag that AddBackgroundData sets, so one download is announced once. */
    public static void processAddedData(Context context) {
        putString(context, "is_dataadded", "");
    }

    /** Asks onNotificationReceiver to announce the new themes. */
    public static void notifyDataAdded(Context context) {
        context.sendBroadcast(new Intent(context, onNotificationReceiver.class));
    }
}
