package unnamed;

import android.content.Context;

/** The drawables of the pattern lock's dots, normal and selected. */
public class PatternLockConfig {
    private final Context context;

    public PatternLockConfig(Context context) {
        this.context = context;
    }

    public void saveIcon(int icon) {
        PrefUtils.putInt(context, "pattern_icon", icon);
    }

    public void saveSelectedIcon(int icon) {
        PrefUtils.putInt(context, "pattern_selected_icon", icon);
    }

    public int getIcon() {
        return PrefUtils.getInt(context, "pattern_icon");
    }

    public int getSelectedIcon() {
        return PrefUtils.getInt(context, "pattern_selected_icon");
    }
}
