/*
 * Wraps the construction of three java.util types, plus ClassValue lookup, in one singleton
 * object; each function only forwards its arguments to the library and returns the result.
 */
package kotlinx.coroutines.time

import java.util.StringJoiner
import java.util.concurrent.CompletableFuture
import java.util.concurrent.locks.StampedLock

object ApiModelOutline0 {
    fun newStringJoiner(
        delimiter: CharSequence?,
        prefix: CharSequence?,
        suffix: CharSequence?
    ): StringJoiner {
        // StringJoiner throws NullPointerException if any argument is null, even though these
        // parameters accept null.
        return StringJoiner(delimiter, prefix, suffix)
    }

    fun newCompletableFuture(): CompletableFuture<Any?> {
        return CompletableFuture()
    }

    fun newStampedLock(): StampedLock {
        return StampedLock()
    }

    fun getCachedValue(o: ClassValue<*>, c: Class<*>): Any? {
        // Calls ClassValue.get, which computes the value for c on first use and returns that
        // cached value afterwards.
        return o[c]
    }
}
