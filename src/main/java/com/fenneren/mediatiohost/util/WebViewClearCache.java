/*
 * Clears a WebView's cache, history and form data when a WebView is given, then deletes two
 * WebView database files through the context.
 */
package com.fenneren.mediatiohost.util;

import android.content.Context;
import android.webkit.WebView;

/**
 * 清除WebView的缓存、历史和表单数据，以及WebView的缓存数据库
 */
public class WebViewClearCache {

    public static void clear(WebView webView, Context context) {
        if (webView != null) {
            webView.clearCache(true);
            webView.clearHistory();
            webView.clearFormData();
        }
        // Runs even when the WebView is null; the context must not be null.
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
    }
}
