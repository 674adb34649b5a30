/* Stand-in for android-pdf-viewer's FitPolicy (see PDFView). */
package com.github.barteksc.pdfviewer.util

enum class FitPolicy { WIDTH, HEIGHT, BOTH }
