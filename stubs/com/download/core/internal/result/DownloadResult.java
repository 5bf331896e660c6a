// Stand-in for the download library: how a download ended.
package com.download.core.internal.result;

public enum DownloadResult {
    COMPLETED, ERROR
}
