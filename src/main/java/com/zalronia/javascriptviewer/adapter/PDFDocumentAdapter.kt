/*
 * Answers the print framework's two calls: onLayout describes the file as one document without a
 * page count, and onWrite copies its bytes into the descriptor the framework gives.
 */
package com.zalronia.javascriptviewer.adapter

import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import java.io.File
import java.io.FileOutputStream

/**
 * Hands a PDF file, as it is, to the print service.
 */
class PDFDocumentAdapter(private val file: File, private val fileName: String) : PrintDocumentAdapter() {

    override fun onLayout(
        oldAttributes: PrintAttributes?,
        newAttributes: PrintAttributes?,
        cancellationSignal: CancellationSignal?,
        callback: LayoutResultCallback,
        extras: Bundle?
    ) {
        if (cancellationSignal?.isCanceled == true) {
            callback.onLayoutCancelled()
            return
        }
        val info = PrintDocumentInfo.Builder(fileName)
            .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
            .build()
        // true reports the layout as changed, so the framework follows with onWrite.
        callback.onLayoutFinished(info, true)
    }

    override fun onWrite(
        pages: Array<out PageRange>?,
        destination: ParcelFileDescriptor,
        cancellationSignal: CancellationSignal?,
        callback: WriteResultCallback
    ) {
        try {
            file.inputStream().use { input ->
                FileOutputStream(destination.fileDescriptor).use { output ->
                    val buffer = ByteArray(8192)
                    var read = input.read(buffer)
                    // Cancellation is checked before each 8 KB write, so a cancel stops the copy
                    // within one buffer.
                    while (read >= 0 && cancellationSignal?.isCanceled != true) {
                        output.write(buffer, 0, read)
                        read = input.read(buffer)
                    }
                }
            }
            // A cancel after the loop is reported as cancelled even if part of the file was
            // written.
            if (cancellationSignal?.isCanceled == true) {
                callback.onWriteCancelled()
            } else {
                // The requested pages are not consulted: the whole file is written and reported as
                // all pages.
                callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
            }
        } catch (e: Exception) {
            // Any exception, such as an unreadable file, is reported as a failure with its
            // message.
            callback.onWriteFailed(e.message)
        }
    }
}
