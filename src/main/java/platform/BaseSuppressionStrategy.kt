package platform

/**
 * The Kotlin runtime's hook for suppressed exceptions (its platform implementations): records the
 * exception on the cause through Throwable.addSuppressed where the platform has it.
 */
open class BaseSuppressionStrategy {
    open fun reportSuppressed(cause: Throwable, exception: Throwable) {
        runCatching {
            Throwable::class.java.getMethod("addSuppressed", Throwable::class.java).invoke(cause, exception)
        }
    }
}
