package request

import java.util.concurrent.atomic.AtomicInteger

/** Ids for requests, increasing, so that a caller can tell its latest request from older ones. */
object RequestIds {
    private val last = AtomicInteger()

    fun next(): Int = last.incrementAndGet()
}
