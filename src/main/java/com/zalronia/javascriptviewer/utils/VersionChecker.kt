/*
 * Tells whether the device runs Android 10 (API level Q) or newer.
 */
package com.zalronia.javascriptviewer.utils

import android.os.Build

object VersionChecker {
    fun isAndroidQOrAbove(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
}
