/*
 * Lists every file in the app's edited-code folder and, on a tap, loads that file into the shared
 * Constants fields before starting CodeViewerActivity.
 */
package com.zalronia.javascriptviewer.activities

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalronia.javascriptviewer.R
import com.zalronia.javascriptviewer.adapter.FileAdapter
import com.zalronia.javascriptviewer.utils.Constants
import com.zalronia.javascriptviewer.utils.VersionChecker
import java.io.File

/**
 * Lists the code files that CodeViewerActivity saved, from the folder it saves them in.
 */
class EditedCodeFileActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edited_code_file)

        // Android Q on uses the app's own documents dir; earlier versions use the public Documents
        // dir.
        val documents = if (VersionChecker.isAndroidQOrAbove()) {
            getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
        } else {
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
        }
        // The folder is <documents>/<app name>/Edited Code; if it doesn't exist the list is empty.
        val dir = File(documents, "${getString(R.string.app_name)}/${Constants.CODE_VIEWER_FOLDER}")
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // A null extension lists every regular file, newest first.
        recyclerView.adapter = FileAdapter(
            FileAdapter.filesIn(this, dir, null),
            R.layout.layout_code_file_row,
            findViewById(R.id.layoutNoEditedFile)
        ) { fileModel ->
            val file = File(fileModel.filePath)
            // The whole file is read into memory at tap time, and all the fields are set before
            // the viewer starts, since the intent carries no extras.
            Constants.sourceCode = file.readText()
            Constants.strFileName = file.nameWithoutExtension
            Constants.languageExtension = fileModel.extension
            // The viewer's share reads a content URI from Android Q on and a file path before.
            Constants.codeFilePath = if (VersionChecker.isAndroidQOrAbove()) {
                FileAdapter.uriOf(this, fileModel).toString()
            } else {
                file.absolutePath
            }
            startActivity(Intent(this, CodeViewerActivity::class.java))
        }
    }
}
