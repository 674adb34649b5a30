/*
 * Shows a message dialog built from an inflated layout and keeps it in a shared field, so hide()
 * can dismiss it later from any caller.
 */
package com.zalronia.javascriptviewer.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zalronia.javascriptviewer.R

/**
 * A message dialog that the user cannot cancel; it stays until hide().
 */
object MyAlertDialog {
    private var dialog: AlertDialog? = null

    fun show(context: Context, message: String, title: String?) {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_alert_dialog, null)
        val tvDialogTitle = view.findViewById<TextView>(R.id.tvDialogTitle)
        // A null title sets the title view to GONE, which leaves only the message; an empty string
        // still keeps the title row.
        if (title == null) tvDialogTitle.visibility = View.GONE else tvDialogTitle.text = title
        view.findViewById<TextView>(R.id.tvDialogMessage).text = message
        dialog = AlertDialog.Builder(context).setView(view).setCancelable(false).show()
    }

    fun hide() {
        dialog?.dismiss()
        dialog = null
    }
}
