/*
 * Callback that receives a new editor font size as a float.
 */
package com.zalronia.javascriptviewer.listener

interface FontSizeListener {
    fun onFontSizeChanged(size:Float)
}
