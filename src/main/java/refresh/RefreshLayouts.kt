package refresh

import com.scwang.smart.refresh.layout.api.RefreshLayout

/** Ends a pull-to-refresh and a load-more in progress. */
fun finishRefresh(layout: RefreshLayout) {
    layout.finishRefresh()
    layout.finishLoadMore()
}

/** Ends a load-more and tells the layout there is nothing more to load. */
fun finishLoadMoreWithNoMoreData(layout: RefreshLayout) {
    layout.finishLoadMoreWithNoMoreData()
}

/** Ends a pull-to-refresh and a load-more in progress. */
fun RefreshLayout.finishRefreshing() {
    finishRefresh(this)
}

/** Ends the refresh or load-more that brought a page; with no more pages, load-more stops. */
fun RefreshLayout.finishLoad(hasMore: Boolean) {
    finishRefresh(this)
    setNoMoreData(!hasMore)
}
