// Stand-in for the download library (com.download.core), which no reachable registry serves: how a download ended.
package com.download.core.internal.result;

public enum DownloadResult {
    COMPLETED, ERROR
}
