/*
 * Keeps at most one loading dialog in a shared field. showDialog dismisses any earlier dialog
 * before it builds the new one, and hideDialog clears the field so that repeated calls do nothing.
 */
package com.zalronia.javascriptviewer.utils

import android.app.Dialog
import android.content.Context
import com.zalronia.javascriptviewer.R

/**
 * A full-screen loading dialog, one at a time.
 */
object LoadingUtils {
    private var dialog: Dialog? = null

    fun showDialog(context: Context, cancelable: Boolean) {
        hideDialog()
        dialog = Dialog(context).apply {
            setContentView(R.layout.layout_full_screen_loading)
            setCancelable(cancelable)
            show()
        }
    }

    fun hideDialog() {
        dialog?.dismiss()
        dialog = null
    }
}
