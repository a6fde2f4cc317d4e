/*
 * Returns the Range at a list position. For positions outside the list it builds a new Range from
 * a copy of the nearest end item, shifted by whole multiples of that item's getLength().
 */
package app.pager;

import android.annotation.TargetApi;

import geometry.Range;

import java.util.List;

@TargetApi(11)
public class PageItemExtrapolator {

    /* Positions outside the list are extrapolated from the nearest end item */
    public static Range extrapolateItem(List<Range> rangeList, int position) {
        // The list must be non-empty: with no items every position takes the past-end branch, and
        // rangeList.get(-1) throws.
        if (position < 0 || position > rangeList.size() - 1) {
            Range newRange = new Range();
            Range copyFrom;
            if (position < 0) {
                copyFrom = rangeList.get(0);
            } else {
                // Counts steps past the last item: with 3 items, position 3 gives 1 and 4 gives 2;
                // negative positions stay as they are, so -1 shifts the first item back one
                // length.
                position = (position - rangeList.size()) + 1;
                copyFrom = rangeList.get(rangeList.size() - 1);
            }
            // start, end, offset and max move by the shift, while length, count, step and min are
            // copied unchanged.
            newRange.start = copyFrom.start + (position * copyFrom.getLength());
            newRange.length = copyFrom.length;
            newRange.end = copyFrom.end + (position * copyFrom.getLength());
            newRange.count = copyFrom.count;
            newRange.offset = copyFrom.offset + (position * copyFrom.getLength());
            newRange.step = copyFrom.step;
            newRange.max = copyFrom.max + (position * copyFrom.getLength());
            newRange.min = copyFrom.min;
            return newRange;
        }
        return rangeList.get(position);
    }
}
