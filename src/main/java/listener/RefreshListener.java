package listener;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/** A list's pull-to-refresh and load-more handler (SmartRefreshLayout). */
public abstract class RefreshListener implements OnRefreshLoadMoreListener {
}
