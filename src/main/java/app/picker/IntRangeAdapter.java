/*
 * Wheel adapter over the consecutive integers from start to end inclusive, boxed as Integer.
 */
package app.picker;

import app.wheel.Adapter;

public class IntRangeAdapter implements Adapter {
    private int end;
    private int start;

    public IntRangeAdapter(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give 0 instead of throwing: with start 1 and end 12, position 11
        // gives 12 and position 12 gives 0.
        if (position < 0 || position >= getItemCount()) {
            return Integer.valueOf(0);
        }
        return Integer.valueOf(this.start + position);
    }

    @Override
    public int getItemCount() {
        // Inclusive count: start 1 and end 12 give 12 items, and an end of start - 1 gives 0.
        return (this.end - this.start) + 1;
    }
}
