/*
 * Callbacks from AdWebView: back with no history, and a download's start URL.
 */
package com.selbevia.midunovel.nativead.listener;

public interface TmWebviewListener {
    void keyback();

    void taskInit(String callbackUrl);
}
