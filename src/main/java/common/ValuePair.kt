package common

/**
 * Two values kept together.
 */
data class ValuePair<A, B>(val first: A, val second: B)
