/** Stand-in for Umeng U-Link's MobclickLink: reads a deep link's path and query parameters. */
package com.umeng.umlink;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;

public class MobclickLink {
    /** Does nothing for a null Uri; otherwise calls onLink with the Uri's path and its query parameters. */
    public static void handleUMLinkURI(Context context, Uri uri, UMLinkListener listener) {
        if (uri == null) {
            return;
        }
        if (uri.isOpaque()) {
            listener.onError("不是U-Link链接: " + uri);
            return;
        }
        HashMap<String, String> query = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            query.put(name, uri.getQueryParameter(name));
        }
        listener.onLink(uri.getPath() == null ? "" : uri.getPath(), query);
    }
}
