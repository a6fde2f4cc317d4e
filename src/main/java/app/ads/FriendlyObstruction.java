package app.ads;

import android.view.View;

import androidx.annotation.Nullable;

/** Details of a view that overlays ad playback. */
public final class FriendlyObstruction {

  /** The view of the friendly obstruction. */
  public final View view;
  /** Purpose of the friendly obstruction. */
  public final int purpose;
  /** Detailed reason for the purpose provided, or {@code null} if not specified. */
  @Nullable public final String reason;

  /**
   * Creates a new instance with the specified {@code view} and {@code purpose}, and no reason.
   *
   * @param view See {@link #view}.
   * @param purpose See {@link #purpose}.
   */
  public FriendlyObstruction(View view, int purpose) {
    // Same as the full constructor with a null reason.
    this(view, purpose, /* reason= */ null);
  }

  /**
   * Creates a new instance with the specified {@code view}, {@code purpose}, and an optional {@code
   * reason}.
   *
   * @param view See {@link #view}.
   * @param purpose See {@link #purpose}.
   * @param reason See {@link #reason}.
   */
  public FriendlyObstruction(View view, int purpose, @Nullable String reason) {
    // Values are stored as given, and neither view nor purpose is checked.
    this.view = view;
    this.purpose = purpose;
    this.reason = reason;
  }
}
