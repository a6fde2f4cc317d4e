package cache;

/** Posted after the user cleared the app's cache. */
public class ClearCacheEvent {
}
