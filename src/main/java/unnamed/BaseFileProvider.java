package unnamed;

import android.support.v4.content.FileProvider;

/** Shares the hidden videos (res/xml/provider_paths: ChooseVideos.STORAGE_DIR) as content URIs. */
public class BaseFileProvider extends FileProvider {
}
