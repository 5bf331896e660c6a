/*
 * Base Application that initializes MMKV storage and then, in a fixed order, module registration,
 * the ad SDK, the subclass's initModules hook, the router and first-open tracking.
 */
package com.valmelor.android.base_api_keep;

import android.app.Application;

import com.tencent.mmkv.MMKV;

import com.app.base.core.AppSettings;
import com.app.base.core.FoxAdManager;
import com.app.base.core.config.ModuleConfig;
import com.app.base.router.setup.AppRouter;
import com.app.base.stats.event.EventTracker;

import component.registry.CCRegisterMgr;
import component.registry.ModuleSpec;

public abstract class BaseApplication extends Application {
    public static final Companion Companion = new Companion();

    @Override
    public void onCreate() {
        super.onCreate();
        MMKV.initialize(this);
        initSdks();
    }


    public final void initSdks() {
        if (ModuleConfig.modulesEnabled) {
            CCRegisterMgr.load(new ModuleSpec());
        }

        FoxAdManager.initSdk(this);
        initModules();
        // Runs after FoxAdManager.initSdk because the router is loaded with the context that
        // FoxAdManager returns.
        AppRouter.init(AppRouter.load(FoxAdManager.getContext()), 1);

        // Tracking comes before markFirstOpen, so "first_open" is sent once, as long as the stored
        // flag persists.
        if (AppSettings.getInstance().isFirstOpen()) {
            EventTracker.track("first_open");
            AppSettings.getInstance().markFirstOpen();
        }
    }

    public abstract void initModules();

    public static final class Companion {
        public Companion() {}
    }
}
