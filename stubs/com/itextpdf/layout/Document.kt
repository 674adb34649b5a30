/* Replacement for iText 7's Document (see com.itextpdf.kernel.pdf.PdfWriter): an OpenPDF document on A4. */
package com.itextpdf.layout

import com.itextpdf.kernel.pdf.PdfDocument
import com.itextpdf.layout.element.Paragraph

class Document(pdfDocument: PdfDocument) {
    private val document = com.lowagie.text.Document()

    init {
        com.lowagie.text.pdf.PdfWriter.getInstance(document, pdfDocument.writer.output)
        document.open()
    }

    fun add(paragraph: Paragraph) = apply { document.add(paragraph.toOpenPdf()) }

    fun close() = document.close()
}
