package com.galrenex.smart.rnplugin.quecrnmapcomponent.view.trajectory;

/** How far a trajectory player has played, from 0 to 1. */
public interface TrajectoryListener {
    void onProgress(double progress);
}
