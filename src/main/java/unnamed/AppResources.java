package unnamed;

import com.brivatia.hotvideolocker.R;

/** The exit page's resources. */
public class AppResources {
    public static class DrawableRes {
        public static final int lib_wallpaper_bg_1 = R.drawable.lib_wallpaper_bg_1;
        public static final int lib_wallpaper_bg_2 = R.drawable.lib_wallpaper_bg_2;
        public static final int lib_wallpaper_bg_3 = R.drawable.lib_wallpaper_bg_3;
        public static final int lib_wallpaper_bg_4 = R.drawable.lib_wallpaper_bg_4;
        public static final int lib_wallpaper_bg_5 = R.drawable.lib_wallpaper_bg_5;
        public static final int lib_wallpaper_bg_6 = R.drawable.lib_wallpaper_bg_6;
    }

    public static class LayoutRes {
        public static final int lib_exit_wallpaperlistactivity = R.layout.lib_exit_wallpaperlistactivity;
        public static final int layout_popup_unlock_efect = R.layout.layout_popup_unlock_efect;
    }

    public static class IdRes {
        public static final int slider = R.id.slider;
        public static final int wall = R.id.wall;
        public static final int frame_effect_thumb = R.id.frame_effect_thumb;
        public static final int image_effect_thumb = R.id.image_effect_thumb;
        public static final int button_unlock = R.id.button_unlock;
        public static final int image_close_popup = R.id.image_close_popup;
    }
}
