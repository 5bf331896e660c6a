package core.common.base.account;

import android.content.Context;

import com.app.base.core.FoxAdManager;

/** Stand-in for sign-in: the stored token, null when nobody signed in. */
public final class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        // Reads on every call. FoxAdManager.initSdk must have run, or getContext is null.
        return FoxAdManager.getContext().getSharedPreferences("account", Context.MODE_PRIVATE).getString("token", null);
    }
}
