/*
 * Clicks MainActivity's entries and reads the intent each one starts. Each entry is clicked in two
 * rounds, which shows that repeat clicks keep opening the same screens. The code entry starts the
 * system document picker for JavaScript MIME types, and returning a FileProvider Uri checks that
 * the result loads the file into Constants and opens the viewer.
 */
package com.zalronia.javascriptviewer

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.widget.LinearLayout
import androidx.core.content.FileProvider
import com.zalronia.javascriptviewer.activities.CodeViewerActivity
import com.zalronia.javascriptviewer.activities.ConvertedPdfFileActivity
import com.zalronia.javascriptviewer.activities.EditedCodeFileActivity
import com.zalronia.javascriptviewer.activities.MainActivity
import com.zalronia.javascriptviewer.activities.SettingActivity
import com.zalronia.javascriptviewer.utils.Constants
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /**
     * Runs for each test instance before main is built below.
     */
    init {
        clearFileProviderCache()
    }

    private val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * nextStartedActivity removes the intent it returns, so each call sees only the screen this
     * click started.
     */
    private fun open(entry: Int): Intent {
        main.findViewById<LinearLayout>(entry).performClick()
        return shadowOf(main).nextStartedActivity
    }

    @Test
    fun entriesOpenTheirScreensWithNoAdLoaded() {
        // A second round checks that the entries still open their screens after each has been used
        // once.
        for (round in 1..2) {
            assertEquals(ConvertedPdfFileActivity::class.java.name, open(R.id.layoutPdfFiles).component!!.className)
            assertEquals(EditedCodeFileActivity::class.java.name, open(R.id.layoutEditedFiles).component!!.className)
            assertEquals(SettingActivity::class.java.name, open(R.id.layoutSetting).component!!.className)
        }
    }

    @Test
    fun pickedJavaScriptDocumentOpensInTheViewer() {
        val picker = open(R.id.layoutCodeEditor)
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.action)
        assertArrayEquals(
            arrayOf("application/x-javascript", "application/javascript", "text/javascript"),
            picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)
        )
        val file = File(main.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "app.min.js")
        file.writeText("const a = 1;\n")
        val uri = FileProvider.getUriForFile(main, "com.zalronia.javascriptviewer.provider", file)
        // Delivers the picked Uri as if the document picker returned it.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, Intent().setData(uri))

        assertEquals(CodeViewerActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // "app.min.js" gives "app.min", so only the last extension is removed here. codeFilePath
        // keeps the Uri as its string form.
        assertEquals("app.min", Constants.strFileName)
        assertEquals(uri.toString(), Constants.codeFilePath)
        assertEquals("const a = 1;\n", Constants.sourceCode)
    }
}
