package cache;

/**
 * Posted when cached data (panels, languages) is deleted; the main screen reloads its panel tabs.
 */
public class CacheDeleteEvent {
}
