/*
 * Replacement for nabinbhandari's android-permissions (not served): grants at once what is
 * already granted, else asks through the system's permission request.
 */
package com.nabinbhandari.android.permissions

import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

abstract class PermissionHandler {
    abstract fun onGranted()
}

object Permissions {
    class Options

    /**
     * Calls handler.onGranted() once every permission is granted; context must be a ComponentActivity
     * when one is still missing.
     */
    fun check(context: Context, permissions: Array<String>, rationale: String?, options: Options?, handler: PermissionHandler) {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            handler.onGranted()
            return
        }
        lateinit var launcher: ActivityResultLauncher<Array<String>>
        launcher = (context as ComponentActivity).activityResultRegistry.register(
            "permissions", ActivityResultContracts.RequestMultiplePermissions()
        ) { results ->
            launcher.unregister()
            // A denial calls nothing here, while the library calls the handler's onDenied.
            if (results.isNotEmpty() && results.values.all { it }) handler.onGranted()
        }
        launcher.launch(missing.toTypedArray())
    }
}
