/*
 * Robolectric tests that drive CodeViewerActivity from end to end. Each test first sets the static
 * Constants fields (source text, file name, extension) through openViewer, then builds the
 * activity and idles the main looper so the editor holds the snippet. The tests cover syntax
 * colors read from highlight spans, completion, undo and redo, saving, find and replace, go to
 * line, the theme picker that restarts the viewer, PDF conversion and sharing. Because Constants
 * is shared static state, every test sets it before it builds the activity.
 */
package com.zalronia.javascriptviewer

import android.os.Environment
import android.os.Looper
import android.widget.ImageView
import com.blacksquircle.ui.editorkit.utils.EditorTheme
import com.blacksquircle.ui.language.base.span.SyntaxHighlightSpan
import com.zalronia.javascriptviewer.activities.CodeViewerActivity
import com.zalronia.javascriptviewer.utils.Constants
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import com.blacksquircle.ui.editorkit.model.FindResultSpan
import com.lowagie.text.pdf.PdfReader
import com.lowagie.text.pdf.parser.PdfTextExtractor
import com.zalronia.javascriptviewer.fragments.ThemeDialog
import com.zalronia.javascriptviewer.utils.AppPreference
import org.robolectric.shadows.ShadowDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CodeViewerTest {
    /**
     * JUnit builds a fresh instance for each test method, so this init runs once per test, before
     * the code field and before any test body.
     */
    init {
        clearFileProviderCache()
    }

    /**
     * The snippet has one of each token the color checks need: a line comment, the keyword
     * function, a string literal and the number 42. "name" occurs twice, which the find test
     * counts.
     */
    private val code = "// greet\nfunction greet(name) {\n  return \"Hi \" + name + 42;\n}\n"

    /**
     * The default name "app" becomes the saved file app.js, and null makes PDF conversion ask for
     * a name. Idling advances the clock 800 ms and then drains the queue, so work the activity
     * posts with a delay up to that long has run before the caller reads the editor.
     */
    private fun openViewer(name: String? = "app"): CodeViewerActivity {
        Constants.sourceCode = code
        Constants.strFileName = name
        Constants.languageExtension = "js"
        val activity = Robolectric.buildActivity(CodeViewerActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS)
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Takes the first occurrence of word and the first SyntaxHighlightSpan over it, and lets that
     * span color a blank TextPaint. If no span covers the word it returns null, so a missing
     * highlight fails assertEquals cleanly.
     */
    private fun colorOf(activity: CodeViewerActivity, word: String): Int? {
        val text = activity.editor.text
        val start = text.indexOf(word)
        val spans = text.getSpans(start, start + word.length, SyntaxHighlightSpan::class.java)
        val paint = android.text.TextPaint()
        spans.firstOrNull()?.updateDrawState(paint) ?: return null
        return paint.color
    }

    @Test
    fun opensHighlightsEditsAndSaves() {
        val activity = openViewer()
        assertEquals(code, activity.editor.text.toString())
        // With no theme chosen, the viewer uses the Darcula scheme, so its colors are the expected
        // ones here.
        val scheme = EditorTheme.DARCULA
        assertEquals(scheme.keywordColor, colorOf(activity, "function"))
        assertEquals(scheme.stringColor, colorOf(activity, "\"Hi \""))
        assertEquals(scheme.commentColor, colorOf(activity, "// greet"))
        assertEquals(scheme.numberColor, colorOf(activity, "42"))

        // Filtering runs asynchronously. Each query polls up to 100 times with 20 ms sleeps (about
        // 2 s), idling the main looper so the published results reach the adapter.
        val suggestions = activity.editor.adapter as android.widget.ArrayAdapter<*>
        // Completion offers JavaScript's keywords and the words of the text.
        for ((query, word) in listOf("fun" to "function", "gre" to "greet")) {
            suggestions.filter.filter(query)
            for (i in 0 until 100) {
                shadowOf(Looper.getMainLooper()).idle()
                if (suggestions.count > 0) break
                Thread.sleep(20)
            }
            // The toolbar serves only as a parent ViewGroup for inflating row 0, and that row's
            // title must be the top suggestion.
            val view = suggestions.getView(0, null, activity.findViewById(R.id.toolbar))
            assertEquals(word, view.findViewById<android.widget.TextView>(R.id.title).text.toString())
        }

        // With an empty history, undo only toasts. After one inserted line, a single undo restores
        // the original and redo brings the insert back, so the insert is one history step.
        activity.findViewById<ImageView>(R.id.imgUndo).performClick()
        assertEquals("Nothing to be undo", ShadowToast.getTextOfLatestToast())
        activity.editor.text.insert(0, "let x = 1;\n")
        activity.findViewById<ImageView>(R.id.imgUndo).performClick()
        assertEquals(code, activity.editor.text.toString())
        activity.findViewById<ImageView>(R.id.imgRedo).performClick()
        assertEquals("let x = 1;\n$code", activity.editor.text.toString())

        // Save writes the editor text to Documents/JavaScript Viewer/CODE_VIEWER_FOLDER/app.js in
        // the app's external files dir, named from strFileName plus the js extension.
        activity.findViewById<ImageView>(R.id.imgSaveCode).performClick()
        val saved = File(activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "JavaScript Viewer/${Constants.CODE_VIEWER_FOLDER}/app.js")
        assertEquals("let x = 1;\n$code", saved.readText())
        assertEquals("File is successfully saved", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun saveThatFailsSaysSo() {
        val activity = openViewer()
        // A plain file stands where the app's folder goes, so the folder can't be made.
        File(activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "JavaScript Viewer").writeText("")
        // A failed save shows as a toast starting with "Error: ", not as an exception. The toast
        // text doubles as the assertion message.
        activity.findViewById<ImageView>(R.id.imgSaveCode).performClick()
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Error: "))
    }

    /**
     * Each helper call acts on whichever dialog opened last, so every enter goes to the dialog the
     * previous click brought up.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    /**
     * Types text into a field of the latest dialog and presses one of its buttons; both arguments
     * are layout ids.
     */
    private fun enter(field: Int, text: String, button: Int) {
        dialog().findViewById<EditText>(field).setText(text)
        dialog().findViewById<Button>(button).performClick()
    }

    @Test
    fun findsReplacesAndGoesToLine() {
        val activity = openViewer()
        // The toolbar has five menu items, and across these tests five ids are clicked: find and
        // replace, go to line, editor theme, convert to PDF and share.
        assertEquals(5, activity.findViewById<Toolbar>(R.id.toolbar).menu.size())
        shadowOf(activity).clickMenuItem(R.id.navFindAndReplace)
        // An empty query only toasts a prompt. Searching "name" then marks both matches with
        // FindResultSpan and shows the up/down bar.
        enter(R.id.etSearch, "", R.id.btnSearch)
        assertEquals(activity.getString(R.string.str_enter_text_to_search), ShadowToast.getTextOfLatestToast())
        enter(R.id.etSearch, "name", R.id.btnSearch)
        assertEquals(View.VISIBLE, activity.layoutPageUpDown.visibility)
        assertEquals(2, activity.editor.text.getSpans(0, code.length, FindResultSpan::class.java).size)
        // Next moves the selection from the first match to the second, which is
        // code.lastIndexOf("name").
        activity.findViewById<View>(R.id.layoutNext).performClick()
        assertEquals(code.lastIndexOf("name"), activity.editor.selectionStart)
        // Replace reuses the search field and button for the new word, and both matches change,
        // not only the selected one.
        activity.findViewById<View>(R.id.layoutReplace).performClick()
        enter(R.id.etSearch, "who", R.id.btnSearch)
        assertEquals(code.replace("name", "who"), activity.editor.text.toString())

        // Line numbers count from 1. An empty entry and 99, past the last line, only toast, while
        // 3 puts the cursor at the start of "  return".
        shadowOf(activity).clickMenuItem(R.id.navGoToLineNum)
        enter(R.id.editTextLineNum, "", R.id.btnGo)
        assertEquals("Please, enter a line number to move cursor to it", ShadowToast.getTextOfLatestToast())
        enter(R.id.editTextLineNum, "99", R.id.btnGo)
        assertEquals("Line does not exists", ShadowToast.getTextOfLatestToast())
        enter(R.id.editTextLineNum, "3", R.id.btnGo)
        assertEquals(activity.editor.text.indexOf("  return"), activity.editor.selectionStart)
    }

    @Test
    fun themePickReopensViewerWithEditsAndScheme() {
        val activity = openViewer()
        // The edit comes before the theme pick so that the reopened viewer can show it survived
        // the restart.
        activity.editor.text.insert(0, "var a;\n")
        shadowOf(activity).clickMenuItem(R.id.navEditorTheme)
        shadowOf(Looper.getMainLooper()).idle()
        val themeDialog = activity.supportFragmentManager.fragments.filterIsInstance<ThemeDialog>().single()
        // Tapping Monokai stores theme position 1 and starts a new CodeViewerActivity rather than
        // recoloring in place.
        themeDialog.requireView().findViewById<RadioButton>(R.id.radioMonokai).performClick()
        assertEquals(1, AppPreference(activity).editorThemePosition)
        assertEquals(CodeViewerActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // This instance is built without the started intent, so the edited text and the scheme
        // reach it through stored state, not extras.
        val reopened = Robolectric.buildActivity(CodeViewerActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS)
        assertEquals("var a;\n$code", reopened.editor.text.toString())
        assertEquals(EditorTheme.MONOKAI.keywordColor, colorOf(reopened, "function"))
    }

    @Test
    fun convertsToPdfAfterAskingForAName() {
        // With a null file name, conversion first asks for one, and an empty entry keeps the
        // dialog open with an error on the field.
        val activity = openViewer(name = null)
        shadowOf(activity).clickMenuItem(R.id.navConvertToPdf)
        enter(R.id.etFileName, "", R.id.btnSubmit)
        assertEquals("Enter a valid filename", dialog().findViewById<EditText>(R.id.etFileName).error)
        enter(R.id.etFileName, "demo", R.id.btnSubmit)
        // Conversion finishes asynchronously, so this polls up to 200 times with 50 ms sleeps
        // (about 10 s) for the success toast.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (ShadowToast.getTextOfLatestToast() == "Code is successfully converted into pdf") break
            Thread.sleep(50)
        }
        // The PDF is written straight into the JavaScript Viewer folder under the entered name.
        // Its first page begins with that name, followed by the code.
        val pdf = File(activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "JavaScript Viewer/demo.pdf")
        val text = PdfTextExtractor(PdfReader(pdf.path)).getTextFromPage(1)
        assertTrue(text, text.startsWith("demo") && text.contains("return \"Hi \" + name + 42;"))
    }

    @Test
    fun sharesTheCodeFile() {
        val activity = openViewer()
        // Sharing reads Constants.codeFilePath as a content Uri string, so the test writes a real
        // file and takes its Uri from the app's provider authority. The chooser's EXTRA_INTENT
        // must be an ACTION_SEND that carries that Uri.
        val file = File(activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "app.js").apply { writeText(code) }
        val uri = FileProvider.getUriForFile(activity, "com.zalronia.javascriptviewer.provider", file)
        Constants.codeFilePath = uri.toString()
        shadowOf(activity).clickMenuItem(R.id.navShareFile)
        val chooser = shadowOf(activity).nextStartedActivity
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri::class.java))
    }
}
