/*
 * Runs the launch screen. Two stored preference flags decide whether it shows the privacy dialog,
 * shows the reminder tip dialog or navigates directly. Navigation then initialises the SDKs and
 * either shows a splash ad or opens the main screen. On first launch the privacy answer is saved
 * and the first-launch flag is cleared; a refusal falls through to the tip dialog, handled by
 * PrivacyTipCallback. startNavigation chains through runInitFlow, continueStartup and checkLogin.
 * The static properties array supplies the property handles every PrefDelegate call needs.
 */
package com.briteren;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.anythink.core.api.ATSDK;
import com.jar.tools.R;
import com.valmelor.android.wifimaster.splash.BaseWelcomActivity;

import core.common.base.account.AccountManager;
import core.common.base.ad.sdk.AdSdk;
import core.common.base.ad.sdk.InitLoader;
import core.common.base.ad.splash.loader.SplashLoader;
import core.common.base.router.Router;
import core.common.base.startup.sdk.SdkInit;
import core.common.base.util.AppConfig;
import core.common.base.util.PrefDelegate;
import core.common.base.util.version.VersionInfo;
import core.ui.dialog.PrivacyDialog;
import core.ui.dialog.TipDialog;
import core.ui.splash.SplashHelper;
import core.ui.splash.SplashSetup;

import kotlin.Unit;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final
class WelcomeActivity extends BaseWelcomActivity {
    public final String TAG = "WelcomeActivity";
    public FrameLayout adContainer;
    /**
     * Defaults to true, so a fresh install counts as a first launch until setFirstLaunch(false)
     * runs after the privacy dialog.
     */
    public final PrefDelegate<Boolean> isFirstPref = new PrefDelegate<>("isFirst",Boolean.TRUE);
    public final PrefDelegate<Boolean> isPrivacyPref = new PrefDelegate<>("isPrivacy",Boolean.FALSE);

    @Override
    public
    Class<? extends AppCompatActivity> getMainActivityClass() {
        return MainActivity.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }


    @Override
    public void onCreate(Bundle bundle) {
        SplashSetup.attach(this);
        SplashSetup.init(this);
        super.onCreate(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        SplashHelper.dispatch(SplashHelper.RESUME_EVENT, this);
    }

    @Override
    public
    void initViews() {
        SplashHelper.bind(this);

        adContainer = findViewById(R.id.adview_container);
        // A missing version view is tolerated. Any exception here is printed and does not stop the
        // dialog logic below.
        try {
            TextView versionTip = findViewById(R.id.tv_version);
            if (versionTip!=null)
                versionTip.setText(VersionInfo.VERSION_NAME+"版本");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isFirstLaunch()) {
            new PrivacyDialog(accepted -> {
                if (accepted) {
                    setPrivacyAccepted(true);
                    startNavigation("from_welcom_first");
                } else {
                    setPrivacyAccepted(false);
                    new TipDialog(new PrivacyTipCallback(this)).show(getSupportFragmentManager(), "tip_dialog");
                }
                // Cleared for either answer, so the privacy dialog appears only once and later
                // launches take the else branch.
                setFirstLaunch(false);
                return Unit.INSTANCE;
            }).show(getSupportFragmentManager(), "privacy_dialog");
        } else {
            // Reads the privacy flag through a fresh delegate and the third property handle rather
            // than isPrivacyPref.
            boolean privacy = readFlag(new PrefDelegate<>("isPrivacy",Boolean.FALSE));
            if (privacy) {
                startNavigation("from_welcom_later");
            } else {
                // Handles the answer the same way as PrivacyTipCallback.onResult, written inline.
                new TipDialog(accepted -> {
                    setPrivacyAccepted(accepted);
                    if (accepted) {
                        startNavigation("from_welcom_first");
                    } else {
                        ATSDK.deniedUploadDeviceInfo("android_id");
                        goToMain();
                    }
                    return Unit.INSTANCE;
                }).show(getSupportFragmentManager(), "tip_dialog");
            }
        }
    }

    public final void startNavigation(final String source) {
        SdkInit.init(getApplication());
        // AdSdk is started only once InitLoader reports onLoaded, so the login check and any
        // splash ad wait for that load.
        new InitLoader().load(new InitLoader.LoadCallback() {
            @Override
            public void onLoaded() {
                AdSdk.start(AppConfig.create());
                AdSdk.setup(AppConfig.create());
                runInitFlow();
            }
        });
    }

    public final void runInitFlow() {
        continueStartup();
    }

    public final void continueStartup() {
        checkLogin();
    }

    public final void checkLogin() {
        try {
            // A null or empty token, or any exception while reading it, sends the user to the main
            // screen without loading a splash ad.
            if (AccountManager.getInstance().getToken() == null || AccountManager.getInstance().getToken().isEmpty()) {
                goToMain();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            goToMain();
            return;
        }
        // The loader gets the container found in initViews and is given goToMain as its completion
        // callback.
        new SplashLoader().load(this, adContainer, () -> goToMain());
    }

    public final
    void goToMain() {
        startActivity(new Intent(this, Router.mainActivityClass()));
        // finish removes the welcome screen, so back navigation does not return to it.
        finish();
    }

    /**
     * Index 0 is the isFirst handle and index 1 is isPrivacy, matching the order in which the
     * static block fills the array.
     */
    public final boolean isFirstLaunch() {
        return isFirstPref.getValue(this, properties[0]);
    }
    public final void setFirstLaunch(final boolean v) {
        isFirstPref.setValue(this, properties[0], v);
    }
    public final void setPrivacyAccepted(boolean v) {
        isPrivacyPref.setValue(this, properties[1], v);
    }

    // Reads a flag through a delegate that has no owning instance.
    public static final boolean readFlag(PrefDelegate<Boolean> delegate) {
        return delegate.getValue(null, properties[2]);
    }

    // Property handles handed to the preference delegates.
    public static final KProperty<Object>[] properties;

    static {
        // Fills three handles in a fixed order: isFirst and isPrivacy as mutable member
        // properties, and isShowTip as a read-only one used by readFlag.
        KProperty<Object>[] refs = new KProperty[3];
        MutablePropertyReference1Impl isFirstRef =
                new MutablePropertyReference1Impl(WelcomeActivity.class, "isFirst", "isFirst()Z", 0);
        Reflection.mutableProperty1(isFirstRef);
        refs[0] = isFirstRef;
        MutablePropertyReference1Impl isPrivacyRef =
                new MutablePropertyReference1Impl(WelcomeActivity.class, "isPrivacy", "isPrivacy()Z", 0);
        Reflection.mutableProperty1(isPrivacyRef);
        refs[1] = isPrivacyRef;
        PropertyReference0Impl isShowTipRef =
                new PropertyReference0Impl(WelcomeActivity.class, "isShowTip", "<v#0>", 0);
        Reflection.property0(isShowTipRef);
        refs[2] = isShowTipRef;
        properties = refs;
    }
}
