/*
 * Screen whose only content is a centred text view with the version prefix and
 * VersionInfo.VERSION_NAME, e.g. "版本 1.0.0".
 */
package com.briteren.setting.view

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import core.common.base.util.version.VersionInfo

class SettingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            gravity = Gravity.CENTER
            text = "版本 " + VersionInfo.VERSION_NAME
        })
    }
}
