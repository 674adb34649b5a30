package com.zalronia.javascriptviewer

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.FileProvider

/**
 * FileProvider caches its roots in a static map; each Robolectric test has new folders, so a test
 * that makes provider URIs starts with an empty cache.
 */
fun clearFileProviderCache() {
    // This reaches a private field by name, so getDeclaredField throws NoSuchFieldException if
    // androidx renames it.
    val cache = FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
    (cache.get(null) as MutableMap<*, *>).clear()
}

/**
 * AppCompat keeps each live activity's delegate in a static set and recreates them all when the
 * night mode changes; activities that earlier tests left open are dropped from it first.
 */
fun forgetEarlierActivities() {
    // This uses the same reflection on a private static field and fails the same way.
    val delegates = AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
    (delegates.get(null) as MutableCollection<*>).clear()
}
