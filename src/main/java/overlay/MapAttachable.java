package overlay;

/**
 * A map overlay given to React Native as a child view of the map: the map view's delegate adds it
 * to its map (AMap, BaiduMap or GoogleMap) and removes it again.
 */
public interface MapAttachable<M> {
    void addToMap(M map);

    void remove();
}
