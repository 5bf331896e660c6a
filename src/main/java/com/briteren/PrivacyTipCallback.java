/*
 * Adapts the tip dialog's yes/no answer to a one-argument Kotlin function, so it can be passed to
 * TipDialog like a lambda.
 */
package com.briteren;

import com.anythink.core.api.ATSDK;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PrivacyTipCallback extends Lambda implements Function1 {
    public final WelcomeActivity activity;
    public PrivacyTipCallback(WelcomeActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Object invoke(Object o) {
        onResult((Boolean) o);
        return Unit.INSTANCE;
    }

    /**
     * Saves the choice. Acceptance starts SDK navigation. Refusal blocks android_id upload before
     * opening the main screen.
     */
    public final void onResult(boolean accepted) {
        activity.setPrivacyAccepted(accepted);
        if (accepted) {
            activity.startNavigation("from_welcom_first");
        } else {
            ATSDK.deniedUploadDeviceInfo("android_id");
            activity.goToMain();
        }
    }
}
