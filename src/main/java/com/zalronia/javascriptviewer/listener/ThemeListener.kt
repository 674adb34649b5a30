/*
 * Callback that receives the editor theme picked in ThemeDialog.
 */
package com.zalronia.javascriptviewer.listener

import com.zalronia.javascriptviewer.enum_.ThemeEnum

interface ThemeListener {
    fun onThemeChangeListener(theme: ThemeEnum)
}
