package response

/**
 * A result without content. It is Kotlin's Unit, so lambdas and callbacks typed with it are plain
 * Unit functions; Java code writes Unit for it.
 */
typealias EmptyResponse = Unit
