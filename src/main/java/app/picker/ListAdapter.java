/*
 * Wheel adapter exposing a list's items by position; the list is kept by reference, so later
 * changes to it show through.
 */
package app.picker;

import app.wheel.Adapter;

import java.util.List;

public class ListAdapter<T> implements Adapter {
    private List<T> items;

    public ListAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give an empty string instead of throwing, so callers need no
        // bounds check.
        if (position < 0 || position >= this.items.size()) {
            return "";
        }
        return this.items.get(position);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
