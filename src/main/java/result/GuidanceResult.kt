package result

/**
 * The outcome of asking the cloud for a product's network guidance: whether there is one, its
 * guidance id and the product key.
 */
class GuidanceResult(
    val hasNetworkGuide: Boolean,
    val guidanceId: String = "",
    val productKey: String = "",
)
