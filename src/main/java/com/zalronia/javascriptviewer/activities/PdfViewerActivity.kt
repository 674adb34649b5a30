/*
 * Displays a PDF chosen elsewhere and lets the user print it. The document's Uri is read from the
 * shared Constants.pdfFileUri, which must be set before this activity starts. onCreate streams
 * that Uri straight into the PDFView for display, while a separate File from Constants.getFile
 * backs printing. The progress bar stays visible until the viewer reports a load or an error, and
 * onDestroy clears the shared Uri unless the activity is only being recreated.
 */
package com.zalronia.javascriptviewer.activities

import android.os.Bundle
import android.print.PrintAttributes
import android.print.PrintManager
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.util.FitPolicy
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.zalronia.javascriptviewer.R
import com.zalronia.javascriptviewer.adapter.PDFDocumentAdapter
import com.zalronia.javascriptviewer.utils.AdaptiveBanner
import com.zalronia.javascriptviewer.utils.Constants
import java.io.File

class PdfViewerActivity : AppCompatActivity() {
    /**
     * File handed to the print adapter; while it is null the print button does nothing.
     */
    private var pdfFile: File? = null
    private var fileName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf_viewer)

        val pdfFileUri = Constants.pdfFileUri
        val fileTitle = findViewById<TextView>(R.id.tvPdfFileTitle)
        val pdfView = findViewById<PDFView>(R.id.pdfView)
        val pdfPrinterBtn = findViewById<FloatingActionButton>(R.id.fabPrinter)
        val bannerContainer = findViewById<FrameLayout>(R.id.layoutAdContainer)
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)

        AdaptiveBanner.show(this, bannerContainer)

        // This call and the name lookup below both use !!, so a Uri that was never published, or a
        // null file name, throws NullPointerException during onCreate.
        pdfFile = Constants.getFile(this, pdfFileUri!!, "pdf")

        fileName = Constants.getFileNameFromUri(pdfFileUri, this)!!
        // Strip the extension for the title
        if (fileName.contains(".")) {
            // Only the last dot is cut, so "report.v2.pdf" (last dot at index 9) becomes
            // "report.v2", and a name such as ".pdf" becomes an empty title.
            val lastDotIndex = fileName.indexOfLast { it == '.' }
            fileName = fileName.substring(0, lastDotIndex)
        }
        fileTitle.text = fileName

        // Pages are laid out with no gap between them, and each is scaled to the view's width
        // rather than fitted individually.
        pdfView.fromStream(contentResolver.openInputStream(pdfFileUri))
            .enableAntialiasing(true)
            .spacing(0)
            .autoSpacing(false)
            .pageFitPolicy(FitPolicy.WIDTH)
            .fitEachPage(false)
            .onLoad {
                // Hides the spinner only after the whole document has loaded; both error callbacks
                // below hide it as well.
                progressBar.visibility = View.GONE
            }
            .onError {
                progressBar.visibility = View.GONE
                Toast.makeText(this, "Error: ${it.message}", Toast.LENGTH_LONG).show()
                Log.d("jordan", "Page Error= ${it.message}")
            }
            .onPageError { page, throwable ->
                progressBar.visibility = View.GONE
                Toast.makeText(this, "Error: ${throwable.message}", Toast.LENGTH_LONG).show()
                Log.d("jordan", "Page Error= ${throwable.message}")
            }
            .load()


        // Print PDF on printer
        pdfPrinterBtn.setOnClickListener {
            // Printing uses the saved File and the stripped title, while the job name given to
            // PrintManager is always "Document".
            pdfFile?.let {
                val printManager = getSystemService(PRINT_SERVICE) as PrintManager
                val documentAdapter = PDFDocumentAdapter(it, fileName)
                val printAttribute = PrintAttributes.Builder().build()
                printManager.print("Document", documentAdapter, printAttribute)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared Uri so a later PdfViewerActivity cannot reopen a stale document. A
        // recreated viewer (rotation, night mode) still needs it.
        if (!isChangingConfigurations) Constants.pdfFileUri = null
    }
}
