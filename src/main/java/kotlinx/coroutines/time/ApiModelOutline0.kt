package kotlinx.coroutines.time

import java.util.StringJoiner
import java.util.concurrent.CompletableFuture
import java.util.concurrent.locks.StampedLock
import kotlinx.coroutines.internal.`ClassValueCtorCache$cache$1`

object ApiModelOutline0 {
    fun newStringJoiner(
        delimiter: CharSequence?,
        prefix: CharSequence?,
        suffix: CharSequence?
    ): StringJoiner {
        // StringJoiner throws NullPointerException if any of the three arguments is null, so
        // nullable parameters only defer that failure to here.
        return StringJoiner(delimiter, prefix, suffix)
    }

    fun newCompletableFuture(): CompletableFuture<Any?> {
        // The future starts incomplete; callers must complete it themselves.
        return CompletableFuture()
    }

    fun newStampedLock(): StampedLock {
        return StampedLock()
    }

    fun getCachedValue(o: `ClassValueCtorCache$cache$1`, c: Class<*>): Any? {
        return o[c]
    }
}
