/*
 * Backs the saved-file lists: filesIn builds the FileModel list from one folder, the adapter binds
 * it to rows of the layout it is given, and a delete removes the row from that same list and
 * re-checks the empty view. Opening is left to the onOpen callback, while share and delete are
 * handled here, both through the file path in FileModel.
 */
package com.zalronia.javascriptviewer.adapter

import android.content.Context
import android.net.Uri
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.zalronia.javascriptviewer.R
import com.zalronia.javascriptviewer.model.FileModel
import com.zalronia.javascriptviewer.utils.Constants
import com.zalronia.javascriptviewer.utils.toast
import java.io.File
import java.text.DateFormat
import java.util.Date

/**
 * Rows of saved files (name, size, date) that open, share and, once confirmed, delete their file.
 * The empty view shows when no file is left.
 */
class FileAdapter(
    private val files: MutableList<FileModel>,
    private val rowLayout: Int,
    private val emptyView: View,
    private val onOpen: (FileModel) -> Unit
) : RecyclerView.Adapter<FileAdapter.FileViewHolder>() {

    /**
     * Set at construction, so an empty folder shows the empty view before any row is bound.
     */
    init {
        updateEmptyView()
    }

    /**
     * Any rowLayout passed in must contain all five ids, or findViewById returns null and these
     * non-null properties throw.
     */
    class FileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvFileName: TextView = itemView.findViewById(R.id.tvFileName)
        val tvFileSize: TextView = itemView.findViewById(R.id.tvFileSize)
        val tvFileDate: TextView = itemView.findViewById(R.id.tvFileDate)
        val layoutShareFile: View = itemView.findViewById(R.id.layoutShareFile)
        val layoutDeleteFile: View = itemView.findViewById(R.id.layoutDeleteFile)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder {
        return FileViewHolder(LayoutInflater.from(parent.context).inflate(rowLayout, parent, false))
    }

    override fun getItemCount(): Int = files.size

    /**
     * Listeners capture the FileModel, not the position, so they still act on the right file after
     * a deletion shifts rows.
     */
    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        val file = files[position]
        val context = holder.itemView.context
        holder.tvFileName.text = file.fileName
        holder.tvFileSize.text = file.fileSize
        holder.tvFileDate.text = file.lastModified
        holder.itemView.setOnClickListener { onOpen(file) }
        holder.layoutShareFile.setOnClickListener { Constants.shareCodeFile(context, uriOf(context, file)) }
        holder.layoutDeleteFile.setOnClickListener { confirmDelete(context, file) }
    }

    private fun confirmDelete(context: Context, file: FileModel) {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_alert_dialog, null)
        view.findViewById<TextView>(R.id.tvDialogTitle).setText(R.string.str_delete_file_title)
        view.findViewById<TextView>(R.id.tvDialogMessage).setText(R.string.str_delete_file_msg)
        AlertDialog.Builder(context)
            .setView(view)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                if (File(file.filePath).delete()) {
                    val position = files.indexOf(file)
                    files.removeAt(position)
                    notifyItemRemoved(position)
                    toast(context, context.getString(R.string.str_delete_file_success_msg))
                    updateEmptyView()
                }
            }
            .setNegativeButton(R.string.str_cancel, null)
            .show()
    }

    private fun updateEmptyView() {
        emptyView.visibility = if (files.isEmpty()) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * The authority is the package name plus .provider, which must match the FileProvider
         * declared for the app; getUriForFile throws for a file outside its configured paths.
         */
        fun uriOf(context: Context, file: FileModel): Uri =
            FileProvider.getUriForFile(context, context.packageName + ".provider", File(file.filePath))

        /**
         * The files directly in dir (with the given extension, if one is given), newest first.
         */
        fun filesIn(context: Context, dir: File, extension: String?): MutableList<FileModel> {
            // listFiles returns null for a missing or unreadable folder, which gives an empty
            // list; the extension match is case-sensitive, so with "pdf" a file named A.PDF is
            // left out.
            val found = dir.listFiles { file -> file.isFile && (extension == null || file.extension == extension) }
                ?: return mutableListOf()
            // Size and date are formatted once here, for the current locale.
            return found.sortedByDescending { it.lastModified() }.map {
                FileModel(
                    it.name,
                    Formatter.formatShortFileSize(context, it.length()),
                    it.absolutePath,
                    DateFormat.getDateTimeInstance().format(Date(it.lastModified())),
                    it.extension
                )
            }.toMutableList()
        }
    }
}
