/*
 * Robolectric tests for the edited-files list, the converted-PDF list and the PDF viewer. Each
 * test writes files into the app's external Documents/JavaScript Viewer folder before it builds
 * the list activity, lays out the RecyclerView by hand, clicks rows and passes each started intent
 * on to the next activity. A PrintManager shadow records the adapter the viewer hands to print(),
 * and the test then calls onLayout and onWrite on it itself, as a print service would. The adapter
 * is kept in a companion field because Robolectric, not the test, creates the shadow instance.
 */
package com.zalronia.javascriptviewer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Environment
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintJob
import android.print.PrintManager
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.github.barteksc.pdfviewer.PDFView
import com.lowagie.text.Document
import com.lowagie.text.Paragraph
import com.lowagie.text.pdf.PdfWriter
import com.zalronia.javascriptviewer.activities.CodeViewerActivity
import com.zalronia.javascriptviewer.activities.ConvertedPdfFileActivity
import com.zalronia.javascriptviewer.activities.EditedCodeFileActivity
import com.zalronia.javascriptviewer.activities.PdfViewerActivity
import com.zalronia.javascriptviewer.utils.Constants
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FileListsTest.PrintManagerShadow::class])
class FileListsTest {
    /** Keeps the adapter that the app hands to the print service. */
    @Implements(PrintManager::class)
    class PrintManagerShadow {
        /**
         * Stands in for PrintManager.print: it stores the adapter in the companion field and
         * returns no job, so nothing reaches a real print service.
         */
        @Implementation
        fun print(name: String, adapter: PrintDocumentAdapter, attributes: PrintAttributes?): PrintJob? {
            printed = adapter
            return null
        }
    }

    /**
     * Runs once per test, because JUnit creates a new instance for each test method.
     */
    init {
        clearFileProviderCache()
    }

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The folder the app lists converted PDFs from; edited code files sit in its
     * CODE_VIEWER_FOLDER subfolder.
     */
    private val documents = File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "JavaScript Viewer")

    /**
     * Under Robolectric a RecyclerView has no view holders until it is measured and laid out.
     * Laying it out at 1000×2000 px creates rows for the visible positions, and a position outside
     * them fails the !!.
     */
    private fun row(activity: Activity, list: Int, position: Int): View {
        val recyclerView = activity.findViewById<RecyclerView>(list)
        recyclerView.measure(0, 0)
        recyclerView.layout(0, 0, 1000, 2000)
        return recyclerView.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Adds one paragraph per string and starts a new page after each one, so "one", "two" gives a
     * two-page file, as the viewer's pageCount check expects.
     */
    private fun writePdf(file: File, vararg pages: String) {
        val document = Document()
        PdfWriter.getInstance(document, FileOutputStream(file))
        document.open()
        pages.forEach { document.add(Paragraph(it)); document.newPage() }
        document.close()
    }

    @Test
    fun editedFilesOpenShareAndDeleteAfterConfirming() {
        val folder = File(documents, Constants.CODE_VIEWER_FOLDER).apply { mkdirs() }
        File(folder, "a.js").writeText("let a;")
        // b.js is dated one minute after a.js and must come first, so the list is sorted newest
        // first. Its size "7 B" is the byte length of "let bb;".
        File(folder, "b.js").apply { writeText("let bb;"); setLastModified(lastModified() + 60_000) }
        val activity = Robolectric.buildActivity(EditedCodeFileActivity::class.java).setup().get()
        val first = row(activity, R.id.recyclerView, 0)
        assertEquals("b.js", first.findViewById<TextView>(R.id.tvFileName).text)
        assertEquals("7 B", first.findViewById<TextView>(R.id.tvFileSize).text)
        assertFalse(first.findViewById<TextView>(R.id.tvFileDate).text.isEmpty())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.layoutNoEditedFile).visibility)

        // Opening a row loads the file into Constants, with the text, the name without ".js" and a
        // content Uri, and then starts the viewer.
        first.performClick()
        assertEquals(CodeViewerActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals("let bb;", Constants.sourceCode)
        assertEquals("b", Constants.strFileName)
        assertEquals("content", android.net.Uri.parse(Constants.codeFilePath).scheme)

        first.findViewById<View>(R.id.layoutShareFile).performClick()
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("content", send.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri::class.java)!!.scheme)

        // Each pass deletes row 0, first b.js and then a.js as the rows shift up, by pressing the
        // confirm dialog's positive button. Idling lets posted work finish before the file is
        // checked.
        for (name in listOf("b.js", "a.js")) {
            row(activity, R.id.recyclerView, 0).findViewById<View>(R.id.layoutDeleteFile).performClick()
            val confirm = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals(activity.getString(R.string.str_delete_file_msg), confirm.findViewById<TextView>(R.id.tvDialogMessage)!!.text)
            confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(File(folder, name).exists())
        }
        // Once the last file is deleted, the adapter is empty and the empty-state view shows
        // again.
        assertEquals(activity.getString(R.string.str_delete_file_success_msg), ShadowToast.getTextOfLatestToast())
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.layoutNoEditedFile).visibility)
    }

    @Test
    fun convertedPdfsOpenInTheViewerWhichPrintsThem() {
        documents.mkdirs()
        // The inner dot checks that only the final ".pdf" is cut from the title, leaving
        // "report.v2".
        val pdf = File(documents, "report.v2.pdf")
        writePdf(pdf, "one", "two")
        val list = Robolectric.buildActivity(ConvertedPdfFileActivity::class.java).setup().get()
        assertEquals(View.GONE, list.findViewById<View>(R.id.tvNoRecentCSVFile).visibility)
        row(list, R.id.recyclerViewPDFFile, 0).performClick()
        val next = shadowOf(list).nextStartedActivity
        assertEquals(PdfViewerActivity::class.java.name, next.component!!.className)

        // Turning the device recreates the viewer, which shows the same document again.
        val viewer = Robolectric.buildActivity(PdfViewerActivity::class.java, next).setup().recreate().get()
        assertEquals("report.v2", viewer.findViewById<TextView>(R.id.tvPdfFileTitle).text)
        assertEquals(2, viewer.findViewById<PDFView>(R.id.pdfView).pageCount)
        assertEquals(View.GONE, viewer.findViewById<ProgressBar>(R.id.progressBar).visibility)

        // The click reaches the shadow's print(). onLayout must report the title as the document
        // name, and onWrite for all pages must report ALL_PAGES as written.
        viewer.findViewById<View>(R.id.fabPrinter).performClick()
        var info: PrintDocumentInfo? = null
        printed!!.onLayout(null, null, CancellationSignal(), object : PrintDocumentAdapter.LayoutResultCallback() {
            override fun onLayoutFinished(documentInfo: PrintDocumentInfo, changed: Boolean) { info = documentInfo }
        }, Bundle())
        assertEquals("report.v2", info!!.name)
        val out = File(context.cacheDir, "printed.pdf")
        // MODE_CREATE lets the descriptor create the output file in the cache dir.
        val destination = ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_READ_WRITE)
        var written: Array<out PageRange>? = null
        printed!!.onWrite(arrayOf(PageRange.ALL_PAGES), destination, CancellationSignal(), object : PrintDocumentAdapter.WriteResultCallback() {
            override fun onWriteFinished(pages: Array<out PageRange>) { written = pages }
        })
        assertArrayEquals(arrayOf(PageRange.ALL_PAGES), written)
        // The printed output must equal the source file byte for byte, so the adapter passes the
        // file through unchanged.
        assertArrayEquals(pdf.readBytes(), out.readBytes())
    }

    @Test
    fun pickedFileThatIsNoPdfShowsTheError() {
        val list = Robolectric.buildActivity(ConvertedPdfFileActivity::class.java).setup().get()
        // The folder holds no PDFs yet, so the empty message shows. The picker is started for a
        // result and limited to the single MIME type application/pdf.
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.tvNoRecentCSVFile).visibility)
        list.findViewById<View>(R.id.btnPickPDFFile).performClick()
        val picker = shadowOf(list).nextStartedActivityForResult.intent
        assertEquals("application/pdf", picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)!!.single())
        // A text file named .pdf takes the error path: the viewer still titles it "notes", hides
        // the progress bar and toasts the parser's message after "Error: ".
        val text = File(documents.apply { mkdirs() }, "notes.pdf").apply { writeText("not a pdf") }
        val uri = FileProvider.getUriForFile(context, "com.zalronia.javascriptviewer.provider", text)
        // Returning the picked Uri stores it in Constants.pdfFileUri and starts the viewer, which
        // the next lines build.
        shadowOf(list).receiveResult(picker, Activity.RESULT_OK, Intent().setData(uri))
        assertEquals(uri, Constants.pdfFileUri)

        val viewer = Robolectric.buildActivity(PdfViewerActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        assertEquals("notes", viewer.findViewById<TextView>(R.id.tvPdfFileTitle).text)
        assertEquals(View.GONE, viewer.findViewById<ProgressBar>(R.id.progressBar).visibility)
        assertEquals("Error: PDF header signature not found.", ShadowToast.getTextOfLatestToast())
    }

    /**
     * Written by PrintManagerShadow and read after the print click. It is static because the test
     * has no handle on the shadow instance.
     */
    companion object {
        var printed: PrintDocumentAdapter? = null
    }
}
