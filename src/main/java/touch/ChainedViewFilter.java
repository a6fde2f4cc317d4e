package touch;

import com.scwang.smart.refresh.layout.util.SmartUtil;

import android.graphics.PointF;
import android.view.View;

import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;

/**
 * Decides whether a view may refresh or load more. When next is set, both decisions are delegated
 * to next, and point and allowed are ignored. Otherwise SmartUtil decides from the touch point,
 * and allowed affects only load-more.
 */
public class ChainedViewFilter implements ScrollBoundaryDecider
{
	public PointF point;
	public boolean allowed = true;
	public ScrollBoundaryDecider next;
	
	public ChainedViewFilter() {}

	@Override
	public boolean canLoadMore(View view) {
		if (next != null) return next.canLoadMore(view);
		return SmartUtil.canLoadMore(view, point, allowed);
	}

	@Override
	public boolean canRefresh(View view) {
		if (next != null) return next.canRefresh(view);
		return SmartUtil.canRefresh(view, point);
	}
	
}
