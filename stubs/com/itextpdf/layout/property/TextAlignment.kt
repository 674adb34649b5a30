/* Replacement for iText 7's TextAlignment (see com.itextpdf.kernel.pdf.PdfWriter). */
package com.itextpdf.layout.property

import com.lowagie.text.Element

/**
 * Only LEFT exists here, unlike iText's fuller set.
 */
enum class TextAlignment(val element: Int) {
    LEFT(Element.ALIGN_LEFT)
}
