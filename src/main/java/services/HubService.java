package services;

/**
 * Whether this phone acts as a Matter hub, which then routes Matter devices itself.
 */
public interface HubService {
    boolean isHub();
}
