/*
 * Callbacks for loading XML code from a path or a URL.
 */
package com.zalronia.javascriptviewer.listener

interface BottomSheetDialogListener {
    fun onXMLCodeFromPath()
    fun onXMLCodeFromURL(url:String)
}
