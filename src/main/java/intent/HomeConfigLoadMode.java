package intent;

/**
 * What a home-config load does after the config arrives: deliver the config only, also refresh the
 * current weather, or rebuild the weather card (the family's coordinates changed).
 */
public enum HomeConfigLoadMode {
    CONFIG_ONLY,
    NORMAL_REFRESH,
    FORCE_REFRESH
}
