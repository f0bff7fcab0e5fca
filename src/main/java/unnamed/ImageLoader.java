package unnamed;

import android.content.Context;

/** Holds the application context for loading images. */
public class ImageLoader {
    private final Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }
}
