package app.ads;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import java.util.Arrays;

/** Represents ad group times and information for ads in those ad groups. */
public final class AdPlaybackState {

  /** A group of ads to be played at one position. */
  public static final class AdGroup {

    /** The number of ads in this ad group, or -1 if not yet known. */
    public final int count;
    /** The duration of each ad in the ad group, in microseconds. */
    public final long[] durationsUs;
    /** The state of each ad in the ad group. */
    public final int[] states;
    /** The URI of each ad in the ad group. */
    public final Uri[] uris;

    public AdGroup() {
      // A count of -1 means the size is still unknown, and such a group always counts as having
      // unplayed ads.
      this(/* count= */ -1, new int[0], new Uri[0], new long[0]);
    }

    private AdGroup(
        int count,
        int[] states,
        Uri[] uris,
        long[] durationsUs) {
      // Only states and uris must match in length. toString also reads durationsUs for every state
      // index, so durationsUs must be at least as long as states.
      Assertions.checkArgument(states.length == uris.length);
      // The arrays are kept as passed, not copied, so callers must not change them afterwards.
      this.count = count;
      this.states = states;
      this.uris = uris;
      this.durationsUs = durationsUs;
    }

    /** Returns the index of the first ad that should be played. */
    public int getFirstAdIndexToPlay() {
      return getNextAdIndexToPlay(-1);
    }

    /**
     * Returns the index of the first ad after {@code lastPlayedAdIndex} whose state is 0 or 1, or
     * the length of {@link #states} if there is none.
     */
    public int getNextAdIndexToPlay(int lastPlayedAdIndex) {
      // Only states 0 and 1 count as playable. For example, with states [2, 3, 0] and
      // lastPlayedAdIndex -1, the result is 2.
      int nextAdIndexToPlay = lastPlayedAdIndex + 1;
      while (nextAdIndexToPlay < states.length) {
        if (states[nextAdIndexToPlay] == 0
            || states[nextAdIndexToPlay] == 1) {
          break;
        }
        nextAdIndexToPlay++;
      }
      return nextAdIndexToPlay;
    }

    /** Returns whether the ad group has at least a single ad still to play. */
    public boolean hasUnplayedAds() {
      // With count 3 and states [2, 2, 2], the first playable index is 3, which is not below 3, so
      // the result is false.
      return count == -1 || getFirstAdIndexToPlay() < count;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
      if (this == obj) {
        return true;
      }
      if (obj == null || AdGroup.class != obj.getClass()) {
        return false;
      }
      AdGroup adGroup = (AdGroup) obj;
      return count == adGroup.count
          && Arrays.equals(uris, adGroup.uris)
          && Arrays.equals(states, adGroup.states)
          && Arrays.equals(durationsUs, adGroup.durationsUs);
    }

    @Override
    public int hashCode() {
      int result = count;
      result = 31 * result + Arrays.hashCode(uris);
      result = 31 * result + Arrays.hashCode(states);
      result = 31 * result + Arrays.hashCode(durationsUs);
      return result;
    }
  }

  /** The opaque identifier for ads with which this instance is associated, or {@code null}. */
  @Nullable public final Object adsId;
  /** The number of ad groups. */
  public final int adGroupCount;
  /**
   * The times of ad groups, in microseconds. {@link Long#MIN_VALUE} marks a group at the end of
   * the content.
   */
  public final long[] adGroupTimesUs;
  /** The ad groups. */
  public final AdGroup[] adGroups;
  /**
   * The position offset in the first unplayed ad at which to begin playback, in microseconds,
   * relative to the start of the ad.
   */
  public final long adResumePositionUs;
  /**
   * The duration of the containing timeline's content, in microseconds, or {@code
   * -9223372036854775807L} if not yet known.
   */
  public final long contentDurationUs;
  /** The ad playback state with no ads. */
  public static final AdPlaybackState NONE =
      new AdPlaybackState(
          /* adsId= */ null,
          /* adGroupTimesUs= */ new long[0],
          /* adGroups= */ null,
          /* adResumePositionUs= */ 0,
          /* contentDurationUs= */ -9223372036854775807L);

  private AdPlaybackState(
      @Nullable Object adsId,
      long[] adGroupTimesUs,
      @Nullable AdGroup[] adGroups,
      long adResumePositionUs,
      long contentDurationUs) {
    this.adsId = adsId;
    this.adGroupTimesUs = adGroupTimesUs;
    this.adResumePositionUs = adResumePositionUs;
    this.contentDurationUs = contentDurationUs;
    this.adGroupCount = adGroupTimesUs.length;
    // With no groups given, each time gets a fresh AdGroup of unknown count. A given array is not
    // checked against adGroupCount.
    if (adGroups == null) {
      adGroups = new AdGroup[adGroupCount];
      for (int i = 0; i < adGroupCount; i++) {
        adGroups[i] = new AdGroup();
      }
    }
    this.adGroups = adGroups;
  }

  /** Returns whether {@code positionUs} lies before the ad group at {@code adGroupIndex}. */
  private boolean shouldPlayAdGroup(
      long positionUs, long contentDurationUs, int adGroupIndex) {
    // Long.MIN_VALUE as a position means no later group is ahead.
    if (positionUs == Long.MIN_VALUE) {
      // Don't play any more midroll ads.
      return false;
    }
    long adGroupPositionUs = adGroupTimesUs[adGroupIndex];
    // An end-of-content group is still ahead while the duration is unknown (Long.MIN_VALUE + 1,
    // not the end marker) or the position is below it.
    if (adGroupPositionUs == Long.MIN_VALUE) {
      return (contentDurationUs == -9223372036854775807L || positionUs < contentDurationUs);
    } else {
      return positionUs < adGroupPositionUs;
    }
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    AdPlaybackState other = (AdPlaybackState) obj;
    return Util.areEqual(adsId, other.adsId)
        && adGroupCount == other.adGroupCount
        && adResumePositionUs == other.adResumePositionUs
        && contentDurationUs == other.contentDurationUs
        && Arrays.equals(adGroupTimesUs, other.adGroupTimesUs)
        && Arrays.equals(adGroups, other.adGroups);
  }

  @Override
  public int hashCode() {
    int result = adGroupCount;
    result = 31 * result + (adsId == null ? 0 : adsId.hashCode());
    // The long fields are cast to int, which stays consistent with equals because equal longs give
    // equal ints.
    result = 31 * result + (int) adResumePositionUs;
    result = 31 * result + (int) contentDurationUs;
    result = 31 * result + Arrays.hashCode(adGroupTimesUs);
    result = 31 * result + Arrays.hashCode(adGroups);
    return result;
  }

  /**
   * Returns the index of the ad group at or before {@code positionUs} that should be played, or -1
   * if there is no such ad group.
   */
  public int getAdGroupIndexForPositionUs(long positionUs, long contentDurationUs) {
    // Scans backwards past the groups still ahead. For example, with times [0, 10000000,
    // MIN_VALUE], a position of 5000000 and a duration of 60000000, the scan stops at 0.
    int index = adGroupTimesUs.length - 1;
    while (index >= 0 && shouldPlayAdGroup(positionUs, contentDurationUs, index)) {
      index--;
    }
    // A fully played group gives -1 here, rather than an earlier group.
    return index >= 0 && adGroups[index].hasUnplayedAds() ? index : -1;
  }

  /**
   * Returns the index of the next ad group after {@code positionUs} that should be played, or -1
   * if there is no such ad group.
   */
  public int getAdGroupIndexAfterPositionUs(long positionUs, long contentDurationUs) {
    // At the end marker, or at or past a known duration, no group can follow.
    if (positionUs == Long.MIN_VALUE
        || (contentDurationUs != -9223372036854775807L && positionUs >= contentDurationUs)) {
      // There is no next group.
      return -1;
    }
    int index = 0;
    // Groups at or before the position and groups with no unplayed ads are skipped. An
    // end-of-content group stops the scan whether or not it is played.
    while (index < adGroupTimesUs.length
        && ((adGroupTimesUs[index] != Long.MIN_VALUE)
            && (positionUs >= adGroupTimesUs[index] || !adGroups[index].hasUnplayedAds()))) {
      index++;
    }
    return index < adGroupTimesUs.length ? index : -1;
  }

  @Override
  public String toString() {
    StringBuilder adPlaybackState = new StringBuilder();
    adPlaybackState.append("AdPlaybackState(adsId=");
    adPlaybackState.append(adsId);
    adPlaybackState.append(", adResumePositionUs=");
    adPlaybackState.append(adResumePositionUs);
    adPlaybackState.append(", adGroups=[");
    for (int i = 0; i < adGroups.length; i++) {
      adPlaybackState.append("adGroup(timeUs=");
      adPlaybackState.append(adGroupTimesUs[i]);
      adPlaybackState.append(", ads=[");
      for (int j = 0; j < adGroups[i].states.length; j++) {
        adPlaybackState.append("ad(state=");
        // Each state is shown as one letter, and values outside 0 to 4 print as '?'.
        switch (adGroups[i].states[j]) {
          case 0:
            adPlaybackState.append('_');
            break;
          case 1:
            adPlaybackState.append('R');
            break;
          case 2:
            adPlaybackState.append('S');
            break;
          case 3:
            adPlaybackState.append('P');
            break;
          case 4:
            adPlaybackState.append('!');
            break;
          default:
            adPlaybackState.append('?');
            break;
        }
        adPlaybackState.append(", durationUs=");
        adPlaybackState.append(adGroups[i].durationsUs[j]);
        adPlaybackState.append(')');
        if (j < adGroups[i].states.length - 1) {
          adPlaybackState.append(", ");
        }
      }
      adPlaybackState.append("])");
      if (i < adGroups.length - 1) {
        adPlaybackState.append(", ");
      }
    }
    adPlaybackState.append("])");
    return adPlaybackState.toString();
  }
}
