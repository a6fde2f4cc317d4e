/*
 * Tracks which pages are flagged loaded and the offset stored for each, and reports every change
 * to an optional NavigatorScrollListener. pageCount bounds all per-page loops. setPageCount clears
 * both maps, so calling it after setCurrentPosition wipes what that recorded. setCurrentPosition
 * picks the current page and flags the others loaded. scrollTo turns a position and offset into
 * updates for the scrolled page, its neighbour and the rest, with mode and circular deciding which
 * updates get through.
 */
package app.pager;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

public class PageSelectionTracker {
    private boolean circular;
    /**
     * Mode 0, the int default, makes scrollTo force every page; mode 1 lets every offset update
     * past the filters below.
     */
    private int mode;
    private int pageCount;
    /**
     * The position plus offset from the previous scrollTo, starting at 0, compared with the new
     * value to get the direction.
     */
    private float lastOffset;
    private int currentPosition;
    private int previousPosition;
    /**
     * Per-page loaded flags; pages never recorded read as false.
     */
    private SparseBooleanArray loadedPages = new SparseBooleanArray();
    /**
     * Last offset stored per page; missing pages read as 0 through the default passed to get, and
     * pages already at 1.0 are skipped by the loops that force offsets to 1.0.
     */
    private SparseArray<Float> pageOffsets = new SparseArray<>();
    private NavigatorScrollListener scrollListener;

    private void updatePageOffset(int position, float offset, boolean positive, boolean force) {
        // Unforced updates pass only when circular, for the previous page, in mode 1, or for a
        // page next to the current one whose stored offset is not yet 1.0.
        if (this.circular || position == this.previousPosition || this.mode == 1 || ((position == this.currentPosition - 1 || position == this.currentPosition + 1) && this.pageOffsets.get(position, Float.valueOf(0.0f)).floatValue() != 1.0f) || force) {
            if (this.scrollListener != null) {
                this.scrollListener.onPageScrolled(position, this.pageCount, offset, positive);
            }
            this.pageOffsets.put(position, Float.valueOf(offset));
        }
    }

    private void updateNeighborOffset(int position, float offset, boolean positive, boolean force) {
        if (this.circular || position == this.currentPosition || this.mode == 1 || force) {
            if (this.scrollListener != null) {
                this.scrollListener.onNeighborPageScrolled(position, this.pageCount, offset, positive);
            }
            // Stores the complement, so a neighbour reported at 0.25 is stored as 0.75.
            this.pageOffsets.put(position, Float.valueOf(1.0f - offset));
        }
    }

    private void markPageLoaded(int position) {
        if (this.scrollListener != null) {
            this.scrollListener.onPageLoaded(position, this.pageCount);
        }
        this.loadedPages.put(position, true);
    }

    private void markPageUnloaded(int position) {
        if (this.scrollListener != null) {
            this.scrollListener.onPageUnloaded(position, this.pageCount);
        }
        this.loadedPages.put(position, false);
    }

    public int getMode() {
        return this.mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getPageCount() {
        return this.pageCount;
    }

    /**
     * Clearing both maps resets every page to not loaded with offset 0.
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        this.loadedPages.clear();
        this.pageOffsets.clear();
    }

    public int getCurrentPosition() {
        return this.currentPosition;
    }

    public void setCurrentPosition(int position) {
        this.previousPosition = this.currentPosition;
        this.currentPosition = position;
        // The current page is flagged not loaded; each other page not yet flagged is then marked
        // loaded, firing the listener once per page.
        markPageUnloaded(this.currentPosition);
        for (int i = 0; i < this.pageCount; i++) {
            if (i != this.currentPosition && !this.loadedPages.get(i)) {
                markPageLoaded(i);
            }
        }
    }

    public void scrollTo(int position, float offset, int pixesOffset) {
        boolean positive = false;
        // Example: position 2 with offset 0.25 gives 2.25; a value equal to or above lastOffset
        // counts as positive.
        float transformedOffset = ((float) position) + offset;
        if (this.lastOffset <= transformedOffset) {
            positive = true;
        }
        int i;
        // Mode 0 ignores the offset: every other page is loaded and pushed to 1.0, and the current
        // page is stored at 0 through the neighbour complement and flagged not loaded.
        if (this.mode == 0) {
            for (i = 0; i < this.pageCount; i++) {
                if (i != this.currentPosition) {
                    if (!this.loadedPages.get(i)) {
                        markPageLoaded(i);
                    }
                    if (this.pageOffsets.get(i, Float.valueOf(0.0f)).floatValue() != 1.0f) {
                        updatePageOffset(i, 1.0f, false, true);
                    }
                }
            }
            updateNeighborOffset(this.currentPosition, 1.0f, false, true);
            markPageUnloaded(this.currentPosition);
        } else if (transformedOffset != this.lastOffset) {
            int neighbor = position + 1;
            boolean next = true;
            // A whole-page position reached going forward pairs the page with the one before it
            // instead of after, so neighbor can be -1 or pageCount and is then used as a plain
            // key.
            if (offset == 0.0f && positive) {
                next = false;
                neighbor = position - 1;
            }
            // Every page outside the pair whose stored offset is not already 1.0 is forced to 1.0
            // first.
            for (i = 0; i < this.pageCount; i++) {
                if (i != position && i != neighbor && this.pageOffsets.get(i, Float.valueOf(0.0f)).floatValue() != 1.0f) {
                    updatePageOffset(i, 1.0f, positive, true);
                }
            }
            if (next) {
                if (positive) {
                    // Forward example with position 2 and offset 0.25: page 2 is stored at 0.25,
                    // and page 3, reported at 0.25, is stored at 0.75.
                    updatePageOffset(position, offset, true, false);
                    updateNeighborOffset(neighbor, offset, true, false);
                } else {
                    // Going backward, the same 0.25 becomes 0.75: page 3 is stored at 0.75 and
                    // page 2 at 0.25.
                    float inverseOffset = 1.0f - offset;
                    updatePageOffset(neighbor, inverseOffset, false, false);
                    updateNeighborOffset(position, inverseOffset, false, false);
                }
            } else {
                // Here offset is 0, so page position - 1 is stored at 1.0 and the current position
                // at 0.
                updatePageOffset(neighbor, 1.0f - offset, true, false);
                updateNeighborOffset(position, 1.0f - offset, true, false);
            }
        }
        // Saved on every call, in every mode, so the next call's direction is measured from this
        // value.
        this.lastOffset = transformedOffset;
    }

    public void setCircular(boolean circular) {
        this.circular = circular;
    }

    public void setNavigatorScrollListener(NavigatorScrollListener navigatorScrollListener) {
        this.scrollListener = navigatorScrollListener;
    }

    public interface NavigatorScrollListener {
        void onPageUnloaded(int position, int pageCount);

        void onNeighborPageScrolled(int position, int pageCount, float offset, boolean positive);

        void onPageLoaded(int position, int pageCount);

        void onPageScrolled(int position, int pageCount, float offset, boolean positive);
    }
}
