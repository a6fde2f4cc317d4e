package mapcallbacks;

import overlay.MapAttachable;

/**
 * An overlay that takes its map through setMap (the trajectory views); added like any other overlay.
 */
public interface MapReadyListener<M> extends MapAttachable<M> {
    void setMap(M map);

    @Override
    default void addToMap(M map) {
        setMap(map);
    }
}
