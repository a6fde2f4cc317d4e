package touch;

import scroll.ScrollUtils;

import android.graphics.PointF;
import android.view.View;

import boundary.ViewFilter;

/**
 * When next is set, it alone decides both checks; point and allowed are used only by the last
 * filter.
 */
public class ChainedViewFilter implements ViewFilter
{
	public PointF point;
	public boolean allowed = true;
	public ViewFilter next;
	
	public ChainedViewFilter() {}

	@Override
	public boolean isAtTop(View view) {
		if (next != null) return next.isAtTop(view);
		return ScrollUtils.checkTop(view, point, allowed);
	}

	@Override
	public boolean isAtBottom(View view) {
		if (next != null) return next.isAtBottom(view);
		return ScrollUtils.checkBottom(view, point);
	}
	
}
