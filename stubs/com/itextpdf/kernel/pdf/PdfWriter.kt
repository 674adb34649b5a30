/*
 * Replacement for the iText 7 calls the app makes (iText is AGPL, not used here): the document is
 * written by OpenPDF (com.github.librepdf:openpdf).
 */
package com.itextpdf.kernel.pdf

import java.io.FileOutputStream
import java.io.OutputStream

/** Opens the output file at once, as iText's does. */
class PdfWriter(path: String) {
    val output: OutputStream = FileOutputStream(path)
}

class PdfDocument(val writer: PdfWriter)
