package com.galrenex.business.privacy.policy;

import android.content.Context;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import router.ActivityRouter;

/**
 * A link without underline. A click calls the callback when there is one; otherwise it opens the
 * terms page: termType "SERVICE" or "PRIVACY" shows those terms, else url is loaded, under title.
 */
public class NoLineClickableSpan extends URLSpan {

    private final Context context;
    private final String title;
    private final String termType;
    private final View.OnClickListener clickCallback;

    public NoLineClickableSpan(Context context, String title, String url, String termType,
                               View.OnClickListener clickCallback) {
        super(url);
        this.context = context;
        this.title = title;
        this.termType = termType;
        this.clickCallback = clickCallback;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        if (clickCallback != null) {
            clickCallback.onClick(widget);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", getURL());
        bundle.putString("webView_title", title);
        bundle.putString("TermType", termType);
        ActivityRouter.getInstance().navigate(context, "quec_privacy_policyweb_view_activity", bundle);
    }
}
