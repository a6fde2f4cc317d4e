package routing;

/**
 * How a failed route is treated: FAST_FAIL moves on to the next route at once.
 */
public enum RoutePriority {
    PRIORITY_DEFAULT,
    PRIORITY_FAST_FAIL
}
