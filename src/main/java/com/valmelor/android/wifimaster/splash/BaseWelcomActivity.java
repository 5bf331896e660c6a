/*
 * Splash base activity: onCreate sets the subclass's layout, then calls initViews, so the views
 * exist when initViews runs. getMainActivityClass is left to subclasses.
 */
package com.valmelor.android.wifimaster.splash;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseWelcomActivity extends AppCompatActivity {
    public abstract Class<? extends AppCompatActivity> getMainActivityClass();

    public abstract int getLayoutId();

    public abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
    }
}
