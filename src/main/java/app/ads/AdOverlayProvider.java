package app.ads;

import android.view.View;

/** Provides views that overlay ad playback. */
public interface AdOverlayProvider {
  /** Returns the views overlaying ad playback; none by default. */
  @Deprecated
  default View[] getAdOverlayViews() {
    // Returns a new empty array on each call, never null.
    return new View[0];
  }
}
