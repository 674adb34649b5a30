/* Replacement for iText 7's Paragraph (see com.itextpdf.kernel.pdf.PdfWriter): an OpenPDF paragraph. */
package com.itextpdf.layout.element

import com.itextpdf.kernel.font.PdfFont
import com.itextpdf.kernel.font.PdfFontFactory
import com.itextpdf.layout.property.TextAlignment
import com.lowagie.text.Font

class Paragraph(private val text: String) {
    private var font = PdfFontFactory.createFont("Helvetica")
    private var fontSize = 12f
    /** Holds the alignment, spacing and indentation until the text is set in its font. */
    private val paragraph = com.lowagie.text.Paragraph()

    fun setFont(font: PdfFont) = apply { this.font = font }
    fun setFontSize(size: Float) = apply { fontSize = size }
    fun setTextAlignment(alignment: TextAlignment) = apply { paragraph.alignment = alignment.element }
    fun setMarginTop(margin: Float) = apply { paragraph.spacingBefore = margin }
    fun setMarginBottom(margin: Float) = apply { paragraph.spacingAfter = margin }
    fun setPaddingLeft(padding: Float) = apply { paragraph.indentationLeft = padding }
    fun setPaddingRight(padding: Float) = apply { paragraph.indentationRight = padding }

    /** The paragraph in its font, as OpenPDF adds it. */
    fun toOpenPdf(): com.lowagie.text.Paragraph {
        val styled = com.lowagie.text.Paragraph(text, Font(font.baseFont, fontSize))
        styled.alignment = paragraph.alignment
        styled.spacingBefore = paragraph.spacingBefore
        styled.spacingAfter = paragraph.spacingAfter
        styled.indentationLeft = paragraph.indentationLeft
        styled.indentationRight = paragraph.indentationRight
        return styled
    }
}
