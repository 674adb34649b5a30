/*
 * Shows the source text held in Constants.sourceCode in a syntax-highlighting JavaScript editor,
 * and lets the user search, replace, jump to a line, undo, redo, save, share, export to PDF and
 * switch colour scheme. onCreate builds the editor from AppPreference flags, applies the stored
 * scheme and font size, then loads the text after a short timer while a loading dialog is shown.
 * Search and replace share state inside the editor: a find marks result spans, and the next,
 * previous, replace and clear controls act on those spans. A theme change writes the current text
 * back to Constants.sourceCode and launches this activity again, so edits carry over to the
 * rebuilt screen.
 */
package com.zalronia.javascriptviewer.activities

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.blacksquircle.ui.editorkit.exception.LineException
import com.blacksquircle.ui.editorkit.gotoLine
import com.blacksquircle.ui.editorkit.model.FindParams
import com.blacksquircle.ui.editorkit.plugin.autocomplete.codeCompletion
import com.blacksquircle.ui.editorkit.plugin.autoindent.autoIndentation
import com.blacksquircle.ui.editorkit.plugin.base.PluginSupplier
import com.blacksquircle.ui.editorkit.plugin.delimiters.highlightDelimiters
import com.blacksquircle.ui.editorkit.plugin.linenumbers.lineNumbers
import com.blacksquircle.ui.editorkit.plugin.pinchzoom.pinchZoom
import com.blacksquircle.ui.editorkit.utils.EditorTheme
import com.blacksquircle.ui.editorkit.widget.TextProcessor
import com.blacksquircle.ui.editorkit.widget.TextScroller
import com.blacksquircle.ui.language.javascript.JavaScriptLanguage
import com.itextpdf.kernel.font.PdfFontFactory
import com.itextpdf.kernel.pdf.PdfDocument
import com.itextpdf.kernel.pdf.PdfWriter
import com.itextpdf.layout.Document
import com.itextpdf.layout.element.Paragraph
import com.itextpdf.layout.property.TextAlignment
import com.zalronia.javascriptviewer.R
import com.zalronia.javascriptviewer.adapter.AutoCompleteAdapter
import com.zalronia.javascriptviewer.enum_.ThemeEnum
import com.zalronia.javascriptviewer.fragments.ThemeDialog
import com.zalronia.javascriptviewer.listener.ThemeListener
import com.zalronia.javascriptviewer.utils.AdaptiveBanner
import com.zalronia.javascriptviewer.utils.AppPreference
import com.zalronia.javascriptviewer.utils.Constants
import com.zalronia.javascriptviewer.utils.LoadingUtils
import com.zalronia.javascriptviewer.utils.MyAlertDialog
import com.zalronia.javascriptviewer.utils.VersionChecker
import com.zalronia.javascriptviewer.utils.toast

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Implements ThemeListener so ThemeDialog can report the chosen scheme back through
 * onThemeChangeListener.
 */
class CodeViewerActivity : AppCompatActivity(), ThemeListener {
    private lateinit var preference: AppPreference
    /**
     * Set in onCreate; every later handler and dialog reads or edits text through this editor, so
     * none of them may run before onCreate.
     */
    lateinit var editor: TextProcessor
    /**
     * Bottom bar with next, previous, replace and close controls; showSearchDialog makes it
     * visible and the close control hides it again, so it is kept as a field.
     */
    lateinit var layoutPageUpDown: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_code_viewer)
        preference = AppPreference(this)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.overflowIcon?.colorFilter = PorterDuffColorFilter(
            ContextCompat.getColor(this, R.color.white),
            PorterDuff.Mode.SRC_ATOP
        )
        setSupportActionBar(toolbar)

        val tvToolBarTitle = findViewById<TextView>(R.id.tvToolBarTitle)
        val imgSaveCode = findViewById<ImageView>(R.id.imgSaveCode)
        val imgUndo = findViewById<ImageView>(R.id.imgUndo)
        val imgRedo = findViewById<ImageView>(R.id.imgRedo)
        tvToolBarTitle.text = Constants.strFileName
        editor = findViewById(R.id.editor)
        val scroller = findViewById<TextScroller>(R.id.scroller)
        scroller.attachTo(editor)
        editor.language = JavaScriptLanguage()
        // The plugin set is fixed when the editor is built, so a changed preference only takes
        // effect when the activity is created again; delimiter highlighting is added whatever the
        // preferences say.
        val supplier: PluginSupplier.() -> Unit = {
            if (preference.isCodeCompletionEnable) {
                codeCompletion {
                    // The adapter gets the activity as its Context to build its suggestion views.
                    suggestionAdapter = AutoCompleteAdapter(this@CodeViewerActivity)
                }
            }
            if (preference.isPinchZoomEnable) {
                pinchZoom {
                    // Pinch zoom keeps the text size between 10 and 30, whatever size
                    // applyEditorThemeAndFontSize set first.
                    minTextSize = 10f
                    maxTextSize = 30f
                }
            }
            if (preference.isLineNumberEnable) {
                lineNumbers {
                    lineNumbers = true
                    highlightCurrentLine = true
                }
            }
            highlightDelimiters()
            if (preference.isAutoIndentationEnable) {
                autoIndentation()
            }
        }
        editor.plugins(PluginSupplier.create(supplier))
        // With word wrap off, long lines scroll sideways instead of wrapping; with it on, the
        // TextView default wrapping stays.
        if (!preference.isWordWrapEnable) {
            editor.setHorizontallyScrolling(true)
        }

        val imgClearFindFocus = findViewById<ImageView>(R.id.imgClearFindFocus)
        layoutPageUpDown = findViewById(R.id.layoutPageUpDown)
        val layoutNext = findViewById<LinearLayout>(R.id.layoutNext)
        val layoutPrevious = findViewById<LinearLayout>(R.id.layoutPrevious)
        val layoutReplace = findViewById<LinearLayout>(R.id.layoutReplace)
        // Runs after editor is found, because it sets the editor's text size and colour scheme.
        applyEditorThemeAndFontSize()

        // Show the loading dialog briefly, then load the source code into the editor
        LoadingUtils.showDialog(this, false)
        // The 1100 ms tick interval is longer than the 800 ms total, so no repeated ticks follow
        // and onFinish runs after about 800 ms.
        object : CountDownTimer(800, 1100) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                // Runs on the main dispatcher because setTextContent changes the view. A null
                // sourceCode makes the !! throw, which the catch turns into a toast instead of a
                // crash.
                CoroutineScope(Dispatchers.Main).launch {
                    try {
                        editor.setTextContent(Constants.sourceCode!!)
                    } catch (e: Exception) {
                        toast(this@CodeViewerActivity, "Error= ${e.message}")
                        Log.d("devlog", "Error= ${e.message}")
                    }
                }.invokeOnCompletion {
                    LoadingUtils.hideDialog()
                }
            }

        }.start()

        // Clears the find spans first so next and previous have nothing left to step through, then
        // slides the bar out and sets it to GONE only when the animation ends, so it stays drawn
        // while it moves.
        imgClearFindFocus.setOnClickListener {
            val translateBottom = AnimationUtils.loadAnimation(this, R.anim.anim_translate_bottom)
            editor.clearFindResultSpans()
            layoutPageUpDown.startAnimation(translateBottom)
            translateBottom.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {

                }

                override fun onAnimationEnd(animation: Animation?) {
                    layoutPageUpDown.visibility = View.GONE
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
        }
        // Next and previous move between the matches marked by the last find in showSearchDialog.
        layoutNext.setOnClickListener {
            editor.findNext()
        }
        layoutPrevious.setOnClickListener {
            editor.findPrevious()
        }

        // Reuses the search dialog in replace mode: the typed text replaces every match marked by
        // the last find.
        layoutReplace.setOnClickListener {
            showSearchDialog("Replace all find results", isToSearch = false)
        }

        // Undo and redo check the editor history first, so an empty history gives a toast instead
        // of a silent tap.
        imgUndo.setOnClickListener {
            if (editor.canUndo()) {
                editor.undo()
            } else {
                Toast.makeText(this, "Nothing to be undo", Toast.LENGTH_SHORT).show()
            }
        }
        imgRedo.setOnClickListener {
            if (editor.canRedo()) {
                editor.redo()
            } else {
                Toast.makeText(this, "Nothing to be redo", Toast.LENGTH_SHORT).show()
            }
        }

        imgSaveCode.setOnClickListener {
            saveEditedFileNow()
        }

        val layoutAdContainer = findViewById<FrameLayout>(R.id.layoutAdContainer)
        AdaptiveBanner.show(this,layoutAdContainer)
    }

    /**
     * Maps the stored theme position to a scheme: 0 DARCULA through 5 VISUAL_STUDIO_2013. Any
     * other value leaves the editor's current scheme unchanged, while the font size is applied in
     * every case.
     */
    private fun applyEditorThemeAndFontSize() {
        val colorSchemePosition = AppPreference(this).editorThemePosition
        val fontSize = AppPreference(this).fontSize
        editor.textSize = fontSize
        when (colorSchemePosition) {
            0 -> {
                editor.colorScheme = EditorTheme.DARCULA
            }
            1 -> {
                editor.colorScheme = EditorTheme.MONOKAI
            }
            2 -> {
                editor.colorScheme = EditorTheme.OBSIDIAN
            }
            3 -> {
                editor.colorScheme = EditorTheme.LADIES_NIGHT
            }
            4 -> {
                editor.colorScheme = EditorTheme.TOMORROW_NIGHT
            }
            5 -> {
                editor.colorScheme = EditorTheme.VISUAL_STUDIO_2013
            }


        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_code_viewer, menu)
        return true
    }

    /**
     * Each handled branch returns true to mark the menu event as consumed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.navConvertToPdf -> {
                // With no known file name, the user is asked for one first. An empty entry puts an
                // error on the field and keeps the dialog open; the PDF is made only after a
                // non-empty name is entered.
                if (Constants.strFileName == null) {
                    val alertDialog = AlertDialog.Builder(this).create()
                    val inflater = LayoutInflater.from(this)
                    val view = inflater.inflate(R.layout.layout_filename_dialog, null)
                    val etFileName = view.findViewById<EditText>(R.id.etFileName)
                    val btnSubmit = view.findViewById<Button>(R.id.btnSubmit)
                    alertDialog.setView(view)
                    btnSubmit.setOnClickListener {
                        val fileName = etFileName.text.toString()
                        if (fileName.isNotEmpty()) {
                            alertDialog.dismiss()
                            generatePDFFromCode(editor.text.toString(), fileName)
                        } else {
                            etFileName.error = "Enter a valid filename"
                        }
                    }
                    alertDialog.show()
                } else {
                    generatePDFFromCode(editor.text.toString(), Constants.strFileName!!)
                }
                return true
            }
            R.id.navEditorTheme -> {
                val themeDialog = ThemeDialog()
                themeDialog.setThemeListener(this)
                themeDialog.show(supportFragmentManager, themeDialog.tag)
                return true
            }
            R.id.navFindAndReplace -> {
                showSearchDialog(getString(R.string.str_find), isToSearch = true)
                return true
            }

            R.id.navGoToLineNum -> {
                showGoToLineNumDialog()
                return true
            }
            R.id.navShareFile -> {
                try {
                    // From Android Q on, codeFilePath is parsed as a URI string. Below Q it is
                    // treated as a plain file path and wrapped by the FileProvider whose authority
                    // is the package name plus ".provider". A null path throws, and the catch
                    // reports it as a toast.
                    val codeFileUri: Uri = if (VersionChecker.isAndroidQOrAbove()) {
                        Uri.parse(Constants.codeFilePath)
                    } else {
                        FileProvider.getUriForFile(
                            this,
                            packageName + ".provider",
                            File(Constants.codeFilePath!!)
                        )
                    }
                    Constants.shareCodeFile(this, codeFileUri)
                } catch (e: Exception) {
                    e.printStackTrace();
                    toast(this, "Error: ${e.message}")
                }
                return true;
            }
            else -> {
                return true;
            }
        }
    }

    /**
     * The dialog closes and the keyboard hides only after gotoLine succeeds. A line the editor
     * rejects throws LineException and leaves the dialog open for another try, and empty input
     * only shows a toast.
     */
    private fun showGoToLineNumDialog() {
        val alertDialog = AlertDialog.Builder(this).create()
        val view = LayoutInflater.from(this).inflate(R.layout.layout_go_to_number_dialog, null)
        val editTextLineNum = view.findViewById<EditText>(R.id.editTextLineNum)
        val btnGo = view.findViewById<Button>(R.id.btnGo)
        alertDialog.setView(view)
        btnGo.setOnClickListener {
            val lineNumber = editTextLineNum.text.toString()
            if (lineNumber.isNotEmpty()) {
                try {
                    editor.gotoLine(lineNumber.toInt())
                    alertDialog.dismiss()
                    Constants.hideKeyboard(this)
                } catch (e: LineException) {
                    Toast.makeText(this, "Line does not exists", Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(
                    this,
                    "Please, enter a line number to move cursor to it",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
        alertDialog.show()
    }

    /**
     * Writes the editor text to <Documents>/<app
     * name>/<CODE_VIEWER_FOLDER>/<strFileName>.<languageExtension>. That is app-specific external
     * storage from Android Q on, and the public Documents folder below Q. For example, strFileName
     * "main" with extension "js" gives .../main.js.
     */
    private fun saveEditedFileNow() {
        val dir: File = if (VersionChecker.isAndroidQOrAbove()) {
            File(
                "${getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)}",
                "${
                    getString(R.string.app_name)
                }/${Constants.CODE_VIEWER_FOLDER}"
            )
        } else {
            File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                "${
                    getString(R.string.app_name)
                }/${Constants.CODE_VIEWER_FOLDER}"
            )
        }
        // mkdirs creates any missing parent folders along the path as well.
        if (!dir.exists()) dir.mkdirs()
        val file = File(dir, "${Constants.strFileName}.${Constants.languageExtension}")
        var out: FileOutputStream? = null
        try {
            // FileOutputStream without append truncates, so an existing file of the same name is
            // overwritten.
            out = FileOutputStream(file.absolutePath)
            // toByteArray uses UTF-8, the Kotlin default charset.
            val codeBytes = editor.text.toString().toByteArray()
            out.write(codeBytes)
            out.close()
            toast(this, "File is successfully saved")
        } catch (e: FileNotFoundException) {
            out?.close()
            toast(this, "Error: ${e.message}")
        } catch (e: IOException) {
            out?.close()
            toast(this, "Error: ${e.message}")
        }
    }

    /**
     * Serves both find (isToSearch true) and replace (false) with one layout; only the button
     * label and the action differ.
     */
    private fun showSearchDialog(title: String, isToSearch: Boolean) {
        val view = LayoutInflater.from(this).inflate(R.layout.layout_search_dialog, null)
        val etSearch = view.findViewById<EditText>(R.id.etSearch)
        val btnSearch = view.findViewById<Button>(R.id.btnSearch)
        val btnCancel = view.findViewById<Button>(R.id.btnCancel)
        val tvDialogTitle = view.findViewById<TextView>(R.id.tvDialogTitle)
        tvDialogTitle.text = title
        val alertDialogSearch = androidx.appcompat.app.AlertDialog.Builder(this).create()
        // Not cancelable, so only the search and cancel buttons close the dialog.
        alertDialogSearch.setCancelable(false)
        if (isToSearch) {
            btnSearch.text = getString(R.string.str_search)
        } else {
            btnSearch.text = getText(R.string.str_replace)
        }
        btnSearch.setOnClickListener {
            val text = etSearch.text.toString()
            if (text.isNotEmpty()) {
                // The bar is shown before the action so next, previous and replace are reachable
                // right after the dialog closes.
                layoutPageUpDown.visibility = View.VISIBLE
                if (isToSearch) {
                    // The text is searched with all three FindParams flags false.
                    val findParams = FindParams(text, false, false, false)
                    editor.find(findParams)
                } else {
                    // Replace acts only on spans left by an earlier find, so with no prior search
                    // there is nothing to replace.
                    editor.replaceAllFindResults(text)
                    toast(this, "All matched word is successfully replaced by $text")
                }
                Constants.hideKeyboard(this)
                alertDialogSearch.dismiss()
            } else {
                // Empty input keeps the dialog open and asks for text.
                toast(this, getString(R.string.str_enter_text_to_search))
            }
        }
        btnCancel.setOnClickListener {
            alertDialogSearch.dismiss()
        }
        alertDialogSearch.setView(view)
        alertDialogSearch.show()
    }

    /**
     * Applies the scheme at once, then saves the current text to Constants.sourceCode before
     * launching a fresh instance. onCreate reloads from that field, so the rebuilt editor keeps
     * the unsaved edits.
     */
    override fun onThemeChangeListener(theme: ThemeEnum) {
        when (theme) {
            ThemeEnum.DARCULA -> {
                editor.colorScheme = EditorTheme.DARCULA
            }
            ThemeEnum.MONOKAI -> {
                editor.colorScheme = EditorTheme.MONOKAI
            }
            ThemeEnum.OBSIDIAN -> {
                editor.colorScheme = EditorTheme.OBSIDIAN
            }
            ThemeEnum.LADIES_NIGHT -> {
                editor.colorScheme = EditorTheme.LADIES_NIGHT
            }
            ThemeEnum.TOMORROW_NIGHT -> {
                editor.colorScheme = EditorTheme.TOMORROW_NIGHT
            }
            ThemeEnum.VISUAL_STUDIO_2013 -> {
                editor.colorScheme = EditorTheme.VISUAL_STUDIO_2013
            }
        }
        Constants.sourceCode = editor.text.toString()
        val intent = Intent(this, CodeViewerActivity::class.java).apply {
            // CLEAR_TOP removes activities above an existing instance of this screen in the task,
            // and NEW_TASK allows the start to run in a new task when needed.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        }
        startActivity(intent)
    }

    /**
     * Writes <fileName>.pdf with a bold 22-point title and the code as one padded paragraph. From
     * Android Q on, the file goes under the app-specific Documents folder plus the app name; below
     * Q it goes in a folder named after the app at the external storage root. For example, "app"
     * gives .../app.pdf.
     */
    private fun generatePDFFromCode(codeString: String, fileName: String) {
        // The progress dialog is hidden on every exit path: success, a failure inside the
        // coroutine, or a failure while setting up the file.
        MyAlertDialog.show(this, getString(R.string.str_converting_code_pdf), null)
        try {

            val dir: File = if (VersionChecker.isAndroidQOrAbove()) {
                File("${getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)}", getString(R.string.app_name))
            } else {
                val sdCard = Environment.getExternalStorageDirectory()
                File("$sdCard/${getString(R.string.app_name)}")
            }
            if (!dir.exists()) dir.mkdirs()
            val file = File(dir, "$fileName.pdf")
            // PdfWriter opens the target path at once, so a bad directory or name fails here and
            // is caught by the outer catch.
            val writer = PdfWriter(file.absolutePath)
            val pdfDoc = PdfDocument(writer)
            val document = Document(pdfDoc)
            val paragraph = Paragraph(fileName)
                .setFont(PdfFontFactory.createFont("Helvetica-Bold"))
                .setFontSize(22f)
                .setTextAlignment(TextAlignment.LEFT)
                .setMarginTop(10f)
                .setMarginBottom(22f)
            document.add(paragraph)
            // The body is added and the document closed off the main thread, so a long source does
            // not block the UI. Toasts and dialog changes go back through runOnUiThread.
            GlobalScope.launch {
                try {
                    val content = Paragraph(codeString)
                        .setPaddingLeft(10f)
                        .setPaddingRight(10f)
                    document.add(content)
                    // Closing the document flushes the PDF to the file, so the success toast
                    // appears only after the file is complete.
                    document.close()
                    runOnUiThread {
                        Toast.makeText(
                            this@CodeViewerActivity,
                            "Code is successfully converted into pdf",
                            Toast.LENGTH_SHORT
                        ).show()
                        MyAlertDialog.hide()
                    }
                } catch (e: Exception) {
                    runOnUiThread {
                        Toast.makeText(this@CodeViewerActivity, "Error: ${e.message}", Toast.LENGTH_LONG).show()
                        MyAlertDialog.hide()
                    }
                }
            }
        } catch (e: Exception) {
            Toast.makeText(this, "Error: ${e.message}", Toast.LENGTH_LONG).show()
            MyAlertDialog.hide()
        }
    }
}
