/*
 * Drives the settings screen under Robolectric and checks that its choices reach shared
 * preferences, a freshly built settings screen and the code viewer's editor. The first test flips
 * the line-number and word-wrap switches, sets the font bar to 20 and picks the dark theme, then
 * builds new activities that must read those values back. The second test checks the viewer's
 * defaults.
 */
package com.zalronia.javascriptviewer

import android.util.TypedValue
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import com.blacksquircle.ui.editorkit.plugin.linenumbers.LineNumbersPlugin
import com.google.android.material.button.MaterialButtonToggleGroup
import com.zalronia.javascriptviewer.activities.CodeViewerActivity
import com.zalronia.javascriptviewer.activities.SettingActivity
import com.zalronia.javascriptviewer.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @Test
    fun choicesAreStoredShownAgainAndUsedByTheViewer() {
        // Empties AppCompat's static set of activity delegates, so the dark-theme click below
        // recreates none of the activities that earlier tests left open.
        forgetEarlierActivities()
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        settings.findViewById<SwitchCompat>(R.id.switchLineNum).performClick()
        settings.findViewById<SwitchCompat>(R.id.switchWordWrap).performClick()
        settings.findViewById<SeekBar>(R.id.seekBarFontSize).progress = 20
        settings.findViewById<TextView>(R.id.btnDarkTheme).performClick()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // The splash reads this at the next start (LaunchTest).
        assertEquals(Constants.DARK_THEME, settings.getSharedPreferences("JS_Viewer", 0).getString("theme", null))

        val again = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        assertEquals(R.id.btnDarkTheme, again.findViewById<MaterialButtonToggleGroup>(R.id.themeToggleBtn).checkedButtonId)
        // Line numbers start on, as the second test shows, so one click leaves them off; pinch
        // zoom was never touched and stays on.
        assertFalse(again.findViewById<SwitchCompat>(R.id.switchLineNum).isChecked)
        assertTrue(again.findViewById<SwitchCompat>(R.id.switchPinchZoom).isChecked)
        // A bar progress of 20 is shown as a float, hence "20.0".
        assertEquals("20.0", again.findViewById<TextView>(R.id.tvFontSize).text.toString())

        Constants.sourceCode = "let a = 1;"
        val viewer = Robolectric.buildActivity(CodeViewerActivity::class.java).setup().get()
        assertFalse(viewer.editor.hasPlugin(LineNumbersPlugin.PLUGIN_ID))
        // Word wrap starts on, so the one click turned it off and the editor now scrolls sideways.
        assertTrue(viewer.editor.horizontallyScrolling)
        // textSize is in pixels, so 20sp is converted with the test display's metrics before
        // comparing; the 0.01 tolerance absorbs float rounding.
        val sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20f, viewer.resources.displayMetrics)
        assertEquals(sp, viewer.editor.textSize, 0.01f)
    }

    @Test
    fun viewerWrapsLinesByDefault() {
        Constants.sourceCode = "let a = 1;"
        val viewer = Robolectric.buildActivity(CodeViewerActivity::class.java).setup().get()
        // Robolectric gives each test fresh preferences, so this test sees none of the first
        // test's choices.
        assertFalse(viewer.editor.horizontallyScrolling)
        assertTrue(viewer.editor.hasPlugin(LineNumbersPlugin.PLUGIN_ID))
    }
}
