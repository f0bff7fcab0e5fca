// Stand-in for the rewarded-video ad service, which can't be had here: no video is ever loaded,
// load() fetches nothing and show() never rewards.
package unnamed;

import android.app.Activity;

public class RewardAdManager {
    public interface OnRewardListener {
        void onRewarded();
    }

    public RewardAdManager(Activity activity, String adUnitId) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void load() {
    }

    public void show(OnRewardListener listener) {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
