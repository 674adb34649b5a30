/*
 * Replacement for obsez's android-file-chooser (not served): a dialog that lists a folder's
 * subfolders and matching files, goes into a folder when it is tapped, and hands a chosen file's
 * path and File to the listener.
 */
package com.obsez.android.lib.filechooser

import android.content.Context
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import java.io.File

class ChooserDialog(private val context: Context) {
    private var folder = File("/")
    private var dirOnly = false
    private var allowHidden = false
    private var extensions = emptyList<String>()
    private var titleFollowsDir = false
    private var displayPath = false
    private var pathViewCustomizer: (TextView) -> Unit = {}
    private var chosenListener: (String, File) -> Unit = { _, _ -> }

    fun withStartFile(path: String) = apply { folder = File(path) }

    fun withFilter(dirOnly: Boolean, allowHidden: Boolean, vararg extensions: String) = apply {
        this.dirOnly = dirOnly
        this.allowHidden = allowHidden
        this.extensions = extensions.toList()
    }

    fun titleFollowsDir(follow: Boolean) = apply { titleFollowsDir = follow }
    fun displayPath(display: Boolean) = apply { displayPath = display }
    fun customizePathView(customizer: (TextView) -> Unit) = apply { pathViewCustomizer = customizer }
    fun withChosenListener(listener: (String, File) -> Unit) = apply { chosenListener = listener }
    fun build() = this

    fun show() = apply { open(folder) }

    /** The folder's subfolders, then its files with a listed extension, each by name. */
    private fun entries(dir: File): List<File> = (dir.listFiles() ?: emptyArray())
        .filter { (allowHidden || !it.isHidden) && (it.isDirectory || !dirOnly && (extensions.isEmpty() || it.extension in extensions)) }
        .sortedWith(compareBy({ !it.isDirectory }, { it.name.lowercase() }))

    private fun open(dir: File) {
        val entries = entries(dir)
        val builder = AlertDialog.Builder(context)
            .setTitle(if (titleFollowsDir) dir.name else dir.absolutePath)
            .setItems(entries.map { if (it.isDirectory) it.name + "/" else it.name }.toTypedArray()) { _, which ->
                val chosen = entries[which]
                // Tapping a folder opens a new dialog for it, since setItems closes this one; no
                // entry leads to the parent folder, which obsez's chooser lists as "..".
                if (chosen.isDirectory) open(chosen) else chosenListener(chosen.absolutePath, chosen)
            }
            .setNegativeButton(android.R.string.cancel, null)
        if (displayPath) {
            val pathView = TextView(context)
            pathView.text = dir.absolutePath
            pathView.setPadding(48, 16, 48, 16)
            pathViewCustomizer(pathView)
            builder.setView(pathView)
        }
        builder.show()
    }
}
