package com.zalronia.javascriptviewer

import androidx.core.content.FileProvider

/**
 * FileProvider caches its roots in a static map; each Robolectric test has new folders, so a test
 * that makes provider URIs starts with an empty cache.
 */
fun clearFileProviderCache() {
    val cache = FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
    (cache.get(null) as MutableMap<*, *>).clear()
}
