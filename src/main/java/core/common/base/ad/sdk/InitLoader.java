package core.common.base.ad.sdk;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the ad SDK's loader: reports loaded on the main thread. */
public class InitLoader {
    public interface LoadCallback {
        void onLoaded();
    }

    public void load(LoadCallback callback) {
        // Always posted, never run inline, even when called on the main thread.
        new Handler(Looper.getMainLooper()).post(callback::onLoaded);
    }
}
