/*
 * Download task listener type used for APK downloads, adding nothing.
 */
package com.selbevia.midunovel.nativead.listener;

import com.download.core.DownloadTask;

public interface TmDownloadListener extends DownloadTask.Listener {
}
