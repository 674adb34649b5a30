package com.zalronia.javascriptviewer.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.zalronia.javascriptviewer.R
import java.io.File

/**
 * App-wide values and the state that one screen hands to the next (the opened file and its code).
 */
object Constants {
    const val DEFAULT_THEME = "default"
    const val LIGHT_THEME = "light"
    const val DARK_THEME = "dark"
    const val CODE_VIEWER_FOLDER = "Edited Code"

    /**
     * Screens set these before starting the next one. They are plain fields, so they are empty
     * again after the process restarts.
     */
    var strFileName: String? = null
    var codeFilePath: String? = null
    var sourceCode: String? = null
    var languageExtension: String? = null
    var pdfFileUri: Uri? = null

    /**
     * The document's display name from the content resolver, else the URI's last path segment.
     */
    fun getFileNameFromUri(uri: Uri, context: Context): String? {
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            // A missing or null display name falls back to the URI's last path segment.
            if (it.moveToFirst() && !it.isNull(0)) return it.getString(0)
        }
        return uri.lastPathSegment
    }

    fun hideKeyboard(activity: Activity) {
        // With no focused view, a new View has no window token, and the call then hides nothing.
        val view = activity.currentFocus ?: View(activity)
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun shareCodeFile(context: Context, uri: Uri) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = context.contentResolver.getType(uri) ?: "*/*"
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        // Lets the receiving app read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.str_share_file_via)))
    }

    /**
     * Copies the URI's content into a cache file with the given extension; null when it cannot be read.
     */
    fun getFile(context: Context, uri: Uri, extension: String): File? {
        return try {
            // The name is fixed, so each call overwrites the earlier copy with the same extension.
            val file = File(context.cacheDir, "document.$extension")
            // A null stream fails the !! and, like any read error, yields null.
            context.contentResolver.openInputStream(uri)!!.use { input ->
                file.outputStream().use { input.copyTo(it) }
            }
            file
        } catch (e: Exception) {
            null
        }
    }
}
