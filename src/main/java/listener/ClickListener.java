package listener;

import android.view.View;

import com.galrenex.basic.common.utils.ClickUtils;

/**
 * Click listener that drops a rapid repeat click on the same view (see ClickUtils) and passes the
 * others to onViewClick.
 */
public abstract class ClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        if (!ClickUtils.isFastClick(v.getId())) {
            onViewClick(v);
        }
    }

    public abstract void onViewClick(View v);
}
