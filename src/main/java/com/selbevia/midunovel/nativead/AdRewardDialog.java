/*
 * Shows a full-screen popup that hosts an ad web view passed in by the caller, plus a download bar
 * for the advertised app. The constructor moves the web view into this layout, sizes it for the
 * current orientation and registers the dialog as its download and web-view listener. Download
 * callbacks then drive the bar: taskInit reveals it, taskStart keeps it shown, fetchProgress
 * writes percentages and posts a progress notification, and taskEnd clears that notification.
 * Tapping the bar opens an already downloaded APK for the ad's download URL when one exists,
 * otherwise it starts a download.
 */
package com.selbevia.midunovel.nativead;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selbevia.midunovel.base.util.FoxBaseAppUtil;
import com.selbevia.midunovel.base.util.FoxBaseBarUtils;
import com.selbevia.midunovel.base.util.FoxBaseCommonUtils;
import com.selbevia.midunovel.base.util.FoxBaseEncryptUtils;
import com.selbevia.midunovel.base.util.FoxBaseScreenUtils;
import com.selbevia.midunovel.base.util.FoxBaseUtils;
import com.selbevia.midunovel.nativead.listener.TmDownloadListener;
import com.selbevia.midunovel.nativead.listener.TmWebviewListener;
import com.selbevia.midunovel.nativead.util.TuiaUtil;
import com.selbevia.midunovel.nativead.xpopup.impl.FullScreenPopupView;

import java.io.File;
import java.util.Locale;

import com.download.core.DownloadTask;
import com.download.core.internal.result.DownloadResult;

public class AdRewardDialog extends FullScreenPopupView implements TmDownloadListener, TmWebviewListener {

    public Activity mActivity;
    public RelativeLayout reDownload;
    public RelativeLayout reClose;
    public ImageView mBack;
    public AdWebView mAdWebView;
    /**
     * Only stored and returned through isPrepareShow and setPrepareShow; starts true.
     */
    public boolean isPrepareShow = true;

    public TextView tvOpen,tvTitle,tvDesc;

    public AdRewardDialog(@NonNull Activity activity,AdWebView adWebView) {
        super(activity);
        this.mActivity = activity;
        mAdWebView = adWebView;
        // initView runs from the constructor, so the views it looks up must already exist once
        // super(activity) returns.
        initView();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.fox_tuia_ad_reward_dialog;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    private void initView() {
        FrameLayout flAdWrap = findViewById(R.id.fl_ad_wrap);
        reDownload = findViewById(R.id.reDownload);
        reClose = findViewById(R.id.reClose);
        tvOpen = findViewById(R.id.tvOpen);
        tvTitle = findViewById(R.id.tvTitle);
        tvDesc = findViewById(R.id.tvDesc);
        mBack = findViewById(R.id.iv_back);

        mBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the popup, then hides the back arrow itself.
                dismiss();
                if (mBack != null) {
                    mBack.setVisibility(View.GONE);
                }
            }
        });
        // A view can have only one parent, so the web view is taken out of any earlier container
        // before flAdWrap adds it; addView would otherwise throw.
        if (mAdWebView.getParent() != null) {
            ((ViewGroup) mAdWebView.getParent()).removeAllViews();
        }
        mAdWebView.setId(R.id.ad_webView);
        flAdWrap.addView(mAdWebView);

        FrameLayout.LayoutParams webViewParams = (FrameLayout.LayoutParams) mAdWebView.getLayoutParams();
        // Portrait: full short-side width; height is the long side minus the status bar, and also
        // minus the navigation bar when one is supported and visible; the view starts just below
        // the status bar.
        if (FoxBaseScreenUtils.isPortrait()) {
            webViewParams.width = TuiaUtil.getScreenShortSide();
            if (FoxBaseBarUtils.isSupportNavBar() && FoxBaseBarUtils.isNavBarVisible((Activity) getContext())) {
                webViewParams.height = TuiaUtil.getScreenLongSide() - FoxBaseBarUtils.getStatusBarHeight() - FoxBaseBarUtils.getNavBarHeight();
            } else {
                webViewParams.height = TuiaUtil.getScreenLongSide() - FoxBaseBarUtils.getStatusBarHeight();
            }
            webViewParams.topMargin = FoxBaseBarUtils.getStatusBarHeight();
            webViewParams.gravity = Gravity.TOP;
        } else {
            // Landscape: height is the short side minus the status bar, and the width keeps the
            // screen's portrait aspect ratio, centred horizontally.
            webViewParams.height = TuiaUtil.getScreenShortSide() - FoxBaseBarUtils.getStatusBarHeight();
            float screenRate;
            int viewLength;
            if (FoxBaseBarUtils.isSupportNavBar()) {
                screenRate = (float) (TuiaUtil.getScreenLongSide() - FoxBaseBarUtils.getNavBarHeight()) / TuiaUtil.getScreenShortSide();
                viewLength = TuiaUtil.getScreenShortSide() - FoxBaseBarUtils.getNavBarHeight();
            } else {
                screenRate = (float) TuiaUtil.getScreenLongSide() / TuiaUtil.getScreenShortSide();
                viewLength = TuiaUtil.getScreenShortSide();
            }
            // Example: long side 2400, short side 1080, nav bar 120 give screenRate 2280/1080 ≈
            // 2.11 and viewLength 960, so the width is about 454 pixels.
            webViewParams.width = (int) (viewLength / screenRate);
            webViewParams.topMargin = FoxBaseBarUtils.getStatusBarHeight();
            webViewParams.gravity = Gravity.CENTER_HORIZONTAL;
        }
        mAdWebView.setLayoutParams(webViewParams);

        if (reDownload != null) {
            // The bar stays hidden until taskInit or taskStart reveals it.
            reDownload.setVisibility(GONE);
        }

        // Close only hides the bar; nothing here stops a running download.
        reClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reDownload != null) {
                    reDownload.setVisibility(GONE);
                }
            }
        });
        if (reDownload != null) {
            reDownload.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAdWebView != null) {
                        // Reuses an existing APK for this URL if one is found; only otherwise does
                        // it start a download, with this dialog receiving the progress callbacks.
                        if (!toInstallApp(mAdWebView.getmDownloadUrl())) {
                            toDownload(mAdWebView.getmDownloadUrl());
                        }
                    }
                }
            });
        }
        mAdWebView.setTmDownloadListener(this);
        mAdWebView.setTmWebviewListener(this);
    }

    private void toDownload(String appUrl) {
        TuiaUtil.downloadAndInstall(mActivity, appUrl, this);
    }

    private boolean toInstallApp(String appUrl) {
        if (!FoxBaseCommonUtils.isEmpty(appUrl)) {
            // The cached file name is the MD5 of the URL plus "tm.apk", so each URL maps to one
            // stable file in the "tm" location.
            final File applyFile = FoxBaseCommonUtils.checkFileExit("tm", FoxBaseEncryptUtils.encryptMD5ToString(appUrl) + "tm.apk");
            if (applyFile != null && applyFile.exists()) {
                FoxBaseAppUtil.openFile(FoxBaseUtils.getApp(), applyFile);
                return true;
            }
        }
        // An empty URL or a missing file returns false, which makes the click handler download
        // instead.
        return false;
    }

    @Override
    public void keyback() {
        // The back key and dismissal both pass true, so a visible bar is hidden.
        resertData(true);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        resertData(true);
    }

    /**
     * true hides the bar only if it is VISIBLE; false shows it only if it is GONE; INVISIBLE is
     * left untouched either way.
     */
    public void resertData(boolean reset) {
        if (reDownload != null) {
            if (reDownload.getVisibility() == View.VISIBLE && reset) {
                reDownload.setVisibility(View.GONE);
            } else if (reDownload.getVisibility() == View.GONE && !reset) {
                reDownload.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void taskStart(@NonNull DownloadTask task) {
        try {
            if (reDownload != null) {
                reDownload.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fetchProgress(@NonNull DownloadTask task, long increaseBytes, long totalBytes) {
        try {
            if (totalBytes > 0) {
                // The integer percent is truncated for the notification while the label is
                // rounded: 999 of 2000 bytes gives percent 49 but the label "50".
                int percent = (int) (increaseBytes * 100 / totalBytes);
                String formartPercent = String.format(Locale.CHINA, "%.0f", increaseBytes * 100.0f / totalBytes);
                if (tvOpen != null) {
                    tvOpen.setText(String.format("下载中 %s%%", formartPercent));
                }
                if (tvDesc != null) {
                    tvDesc.setText("下载安装领取新手奖励");
                }
                // Posts or updates the progress notification under id "1", the same id that
                // taskEnd cancels.
                TuiaUtil.showChannel1Notification(FoxBaseUtils.getApp(), "1", "福利.apk", "下载中...", "", percent, null,"");
            } else {
                // A zero or unknown total shows the label without a percentage, which also avoids
                // dividing by zero.
                if (tvOpen != null) {
                    tvOpen.setText("下载中");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void taskEnd(@NonNull DownloadTask task, @NonNull DownloadResult result, @Nullable Exception realCause) {
        try {
            // The notification is removed whatever the result; the button switches to the open
            // label only on COMPLETED, so a failed download keeps its last progress text.
            TuiaUtil.cancelNotify(FoxBaseUtils.getApp(), "1");
            if (tvOpen != null && result == DownloadResult.COMPLETED) {
                tvOpen.setText("打开");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void taskInit(String callbackUrl) {
        // Reveals the download bar if it is GONE.
        resertData(false);
    }

    public ImageView getBack() {
        return mBack;
    }


    public boolean isPrepareShow() {
        return isPrepareShow;
    }

    public void setPrepareShow(boolean prepareShow) {
        isPrepareShow = prepareShow;
    }
}
