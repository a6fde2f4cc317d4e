package http;

/**
 * HTTP methods of the cloud calls.
 */
public enum HttpMethod {
    GET,
    POST,
    PUT,
    DELETE
}
