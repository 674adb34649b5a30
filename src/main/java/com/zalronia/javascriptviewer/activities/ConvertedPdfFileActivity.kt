/*
 * Shows the saved PDFs in a list and opens either a listed file or one the user picks through the
 * system document picker; both paths end in openPdf, which hands the URI to PdfViewerActivity
 * through Constants.
 */
package com.zalronia.javascriptviewer.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.widget.Button
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalronia.javascriptviewer.R
import com.zalronia.javascriptviewer.adapter.FileAdapter
import com.zalronia.javascriptviewer.utils.Constants
import com.zalronia.javascriptviewer.utils.VersionChecker
import java.io.File

/**
 * Lists the PDFs that CodeViewerActivity converted, and picks any other PDF from the device.
 */
class ConvertedPdfFileActivity : AppCompatActivity() {
    /**
     * Registered as a property so it exists before the activity starts; a cancelled pick returns
     * null and is ignored.
     */
    private val pickPdfFile = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri?.let { openPdf(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_converted_pdf_file)

        // From Android Q the folder sits in the app's own documents dir, before that at the root
        // of external storage.
        val dir = if (VersionChecker.isAndroidQOrAbove()) {
            File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), getString(R.string.app_name))
        } else {
            File(Environment.getExternalStorageDirectory(), getString(R.string.app_name))
        }
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerViewPDFFile)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = FileAdapter(
            FileAdapter.filesIn(this, dir, "pdf"),
            R.layout.layout_pdf_file_row,
            findViewById(R.id.tvNoRecentCSVFile)
        ) { openPdf(FileAdapter.uriOf(this, it)) }

        findViewById<Button>(R.id.btnPickPDFFile).setOnClickListener {
            pickPdfFile.launch(arrayOf("application/pdf"))
        }
    }

    /**
     * The URI travels in Constants rather than the intent, so it must be set before the start.
     */
    private fun openPdf(uri: Uri) {
        Constants.pdfFileUri = uri
        startActivity(Intent(this, PdfViewerActivity::class.java))
    }
}
