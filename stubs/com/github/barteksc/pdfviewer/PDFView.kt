/*
 * Stand-in for android-pdf-viewer's PDFView: a renderer, not rebuilt (its pdfium is native code
 * that cannot load here). A plain view that opens the document with OpenPDF and reports its page
 * count to onLoad, or its error to onError. It draws no pages.
 */
package com.github.barteksc.pdfviewer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.github.barteksc.pdfviewer.util.FitPolicy
import com.lowagie.text.pdf.PdfReader
import java.io.FileNotFoundException
import java.io.InputStream

class PDFView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    fun interface OnLoadCompleteListener {
        fun loadComplete(nbPages: Int)
    }

    fun interface OnErrorListener {
        fun onError(t: Throwable)
    }

    fun interface OnPageErrorListener {
        fun onPageError(page: Int, t: Throwable)
    }

    var pageCount = 0
        private set

    fun fromStream(stream: InputStream?) = Configurator(stream)

    inner class Configurator(private val stream: InputStream?) {
        private var onLoad: OnLoadCompleteListener? = null
        private var onError: OnErrorListener? = null

        // Unlike the library, which uses these while drawing, this stub ignores these settings and
        // the page-error listener.
        fun enableAntialiasing(enable: Boolean) = this
        fun spacing(spacing: Int) = this
        fun autoSpacing(autoSpacing: Boolean) = this
        fun pageFitPolicy(policy: FitPolicy) = this
        fun fitEachPage(fitEachPage: Boolean) = this
        fun onLoad(listener: OnLoadCompleteListener) = apply { onLoad = listener }
        fun onError(listener: OnErrorListener) = apply { onError = listener }
        fun onPageError(listener: OnPageErrorListener) = this

        fun load() {
            try {
                val reader = (stream ?: throw FileNotFoundException("No document")).use { PdfReader(it) }
                pageCount = reader.numberOfPages
                reader.close()
                onLoad?.loadComplete(pageCount)
            } catch (e: Exception) {
                onError?.onError(e)
            }
        }
    }
}
