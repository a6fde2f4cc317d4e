/*
 * Stateless static helpers. Each one ends only the action it names on the given layout and leaves
 * the other running.
 */
package refreshutil;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/** Ends a refresh layout's pull-to-refresh or load-more. */
public final class RefreshHelper {
    private RefreshHelper() {
    }

    public static void finishRefresh(RefreshLayout layout) {
        layout.finishRefresh();
    }

    public static void finishLoadMore(RefreshLayout layout) {
        layout.finishLoadMore();
    }
}
