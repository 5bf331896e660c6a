/*
 * Tests the full-window ad reward dialog against a loopback HTTP server that serves a fixed
 * 20,000-byte file. They check the layout, the back button, download progress, the saved file and
 * the installer intent. Each test gets a fresh server on a free port, an activity, an ad web view
 * and a shown dialog from the field initialisers. Downloads start by handing a link to the web
 * view's download listener. The expected file path is built from the MD5 of the exact URL that was
 * clicked. Background work posts back to the main looper, so the tests drain it step by step or
 * poll with waitFor.
 */
package com.selbevia.midunovel.nativead

import android.app.Activity
import android.app.NotificationManager
import android.os.Looper
import android.view.View.GONE
import android.widget.FrameLayout
import androidx.core.content.FileProvider
import com.briteren.app
import com.briteren.waitFor
import com.selbevia.midunovel.base.util.FoxBaseBarUtils
import com.selbevia.midunovel.base.util.FoxBaseEncryptUtils.encryptMD5ToString
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class AdRewardDialogTest {
    /**
     * Holds bytes 0, 1, 2 and so on, wrapping every 256, so a byte-for-byte compare catches
     * truncated or reordered data.
     */
    private val apk = ByteArray(20000) { it.toByte() }
    /**
     * Port 0 lets the system pick a free port, and url reads back the port it chose.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        // Sends the 20,000-byte length up front, so the download knows its total and can report a
        // percentage.
        createContext("/app.apk") { it.sendResponseHeaders(200, 20000); it.responseBody.use { out -> out.write(apk) } }
        start()
    }
    private val url = "http://localhost:${server.address.port}/app.apk"
    private val file get() = File(app.filesDir, "tm/" + encryptMD5ToString(url) + "tm.apk")
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val web = AdWebView(activity)
    private val dialog = AdRewardDialog(activity, web).apply { show() }

    @After
    fun stop() {
        server.stop(0)
        // FileProvider caches its path mapping per authority in the static sCache. Each
        // Robolectric test gets new app folders, so the cache is emptied to keep a mapping to the
        // old folders from being reused.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
    }

    /**
     * Calls the web view's registered download listener directly, as a tapped download link would,
     * with only the URL filled in.
     */
    private fun clickLink(link: String) = shadowOf(web).downloadListener.onDownloadStart(link, "", "", "", 0)

    /**
     * Gives the MIME type of the next activity started from the host activity, or null if none was
     * started. Reading it also removes that start from the queue.
     */
    private fun installer() = shadowOf(activity).nextStartedActivity?.type

    @Test
    fun fillsTheWindowWithTheAdAndTheBackButtonCloses() {
        assertSame(activity.window.decorView, dialog.parent)
        val params = web.layoutParams as FrameLayout.LayoutParams
        // The ad view is expected to be as wide as the shorter screen side, which is the width in
        // portrait, and to sit just below the status bar.
        assertEquals(activity.resources.displayMetrics.run { minOf(widthPixels, heightPixels) }, params.width)
        assertEquals(FoxBaseBarUtils.getStatusBarHeight(), params.topMargin)
        dialog.getBack().performClick()
        assertNull(dialog.parent)
    }

    @Test
    fun downloadLinkDownloadsWithProgressThenOpensTheInstaller() {
        clickLink(url)
        val shown = mutableListOf<String>()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Runs one main-looper task at a time and records the label plus the notification count
        // after each task, so short-lived states are seen. The 9999 cap ends the loop if 打开 never
        // appears.
        while (dialog.tvOpen.text != "打开" && shown.size < 9999) {
            shadowOf(Looper.getMainLooper()).runOneTask()
            shown += dialog.tvOpen.text.toString() + notifications.size()
            Thread.sleep(1)
        }
        // "下载中 100%1" is the label at 100% while exactly one notification was showing. The next
        // line expects no notification once the download has finished.
        assertTrue(shown.contains("下载中 100%1"))
        assertEquals(0, notifications.size())
        assertArrayEquals(apk, file.readBytes())
        assertEquals("application/vnd.android.package-archive", installer())
    }

    @Test
    fun barOpensAnExistingDownloadAtOnceElseDownloadsAgain() {
        clickLink(url)
        // waitFor takes that started intent off the queue, so the next installer() call sees only
        // a new start.
        waitFor { installer() != null }
        dialog.reDownload.performClick()
        // With the file already on disk, the installer is expected at once, with no looper task
        // left to run.
        assertNotNull(installer())
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle)
        // Without the file, the next tap must download again before the installer opens.
        file.delete()
        dialog.reDownload.performClick()
        waitFor { installer() != null }
        // After the bar is closed, it is expected to stay hidden through another taskInit for the
        // same URL and through dismiss.
        dialog.reClose.performClick()
        assertEquals(GONE, dialog.reDownload.visibility)
        dialog.taskInit(url)
        dialog.dismiss()
        assertEquals(GONE, dialog.reDownload.visibility)
    }

    @Test
    fun failedDownloadEndsWithoutInstaller() {
        // Replacing "app" gives /none.apk, which the server has no context for, so the request
        // gets a 404 and the download fails.
        clickLink(url.replace("app", "none"))
        // Gives the background request time to fail and post its callback before waitFor starts
        // draining the looper and checking the label.
        Thread.sleep(500)
        waitFor { dialog.tvOpen.text == "下载" }
        assertNull(installer())
    }
}
