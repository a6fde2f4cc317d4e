package refreshkit;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

/** The device list's pull-to-refresh / load-more layout, with the list's own state queries. */
public class RefreshContainer extends SmartRefreshLayout {
    public RefreshContainer(Context context) {
        super(context);
    }

    public RefreshContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isRefreshing() {
        return getState() == RefreshState.Refreshing;
    }

    public boolean isLoadingMore() {
        return getState() == RefreshState.Loading;
    }

    /** Shows the refresh header without loading (only where pull-to-refresh is on), or ends it. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            autoRefreshAnimationOnly();
        } else {
            finishRefresh();
        }
    }
}
