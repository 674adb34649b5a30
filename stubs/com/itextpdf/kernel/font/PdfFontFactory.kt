/* Replacement for iText 7's PdfFontFactory (see com.itextpdf.kernel.pdf.PdfWriter): an OpenPDF base font. */
package com.itextpdf.kernel.font

import com.lowagie.text.pdf.BaseFont

class PdfFont(val baseFont: BaseFont)

object PdfFontFactory {
    /** One of the 14 standard PDF fonts, such as "Helvetica-Bold". */
    fun createFont(fontName: String) = PdfFont(BaseFont.createFont(fontName, BaseFont.WINANSI, BaseFont.NOT_EMBEDDED))
}
