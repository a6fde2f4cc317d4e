/*
 * URL span whose click opens the privacy-policy web view route through ActivityRouter, passing url
 * and title in a Bundle, instead of URLSpan's default link handling.
 */
package com.galrenex.business.quecMain.util;

import android.content.Context;
import android.os.Bundle;
import android.text.style.URLSpan;
import android.view.View;

import router.ActivityRouter;

public class ClickableSpan extends URLSpan {

    private String url;
    private String title;
    private Context context;

    @Override
    public void onClick(View widget) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("webView_title", title);
        ActivityRouter.getInstance().navigate(context, "quec_privacy_policyweb_view_activity", bundle);
    }

    /**
     * Leaves context, url and title null, so onClick would pass a null context, url and title to
     * the router.
     */
    protected ClickableSpan() {
        super((String)null);
    }

    public ClickableSpan(Context context, String url, String title) {
        super(url);
        this.context = context;
        this.url = url;
        this.title = title;
    }
}
