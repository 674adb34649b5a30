/*
 * Lets the user change editor options and the app theme. initViews loads the font size and five
 * switches from AppPreference, then attaches listeners that write every change straight back. The
 * theme is stored separately under the "theme" key in the "JS_Viewer" shared preferences. onCreate
 * checks the toggle button that matches the stored theme and re-applies that theme. Each theme
 * button then stores its choice and switches AppCompat's night mode.
 */
package com.zalronia.javascriptviewer.activities

import android.content.SharedPreferences
import android.os.Bundle
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.zalronia.javascriptviewer.R
import com.zalronia.javascriptviewer.utils.AdaptiveBanner
import com.zalronia.javascriptviewer.utils.AppPreference
import com.zalronia.javascriptviewer.utils.Constants
import android.widget.FrameLayout

class SettingActivity : AppCompatActivity() {
    private lateinit var themeToggleBtn: MaterialButtonToggleGroup
    /**
     * One editor is kept for the activity's lifetime; every theme write goes through it and is
     * committed with apply().
     */
    private lateinit var editor: SharedPreferences.Editor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        initViews()
        themeToggleBtn = findViewById(R.id.themeToggleBtn)
        val sharedPreferences = getSharedPreferences("JS_Viewer", MODE_PRIVATE)
        editor = sharedPreferences.edit()
        val selectedTheme = sharedPreferences.getString("theme", Constants.DEFAULT_THEME)
        // An unknown or missing stored value checks the default button, matching how
        // setApplicationTheme treats it.
        setThemeToggleBtn(selectedTheme)
        // Re-applying the stored theme also writes it back, so an unrecognised value is replaced
        // by the default in storage.
        setApplicationTheme(selectedTheme)

        val defaultThemeBtn = findViewById<MaterialButton>(R.id.btnDefaultTheme)
        val lightThemeBtn = findViewById<MaterialButton>(R.id.btnLightTheme)
        val darkThemeBtn = findViewById<MaterialButton>(R.id.btnDarkTheme)
        // The buttons only store the choice and set the night mode; the toggle group keeps track
        // of its own checked state.
        defaultThemeBtn.setOnClickListener {
            setApplicationTheme(Constants.DEFAULT_THEME)
        }
        lightThemeBtn.setOnClickListener {
            setApplicationTheme(Constants.LIGHT_THEME)
        }
        darkThemeBtn.setOnClickListener {
            setApplicationTheme(Constants.DARK_THEME)
        }
        val layoutAdContainer = findViewById<FrameLayout>(R.id.layoutAdContainer)

        AdaptiveBanner.show(this, layoutAdContainer)
    }

    private fun initViews() {
        val pref = AppPreference(this)
        val tvFontSize = findViewById<TextView>(R.id.tvFontSize)
        val seekBarFontSize = findViewById<SeekBar>(R.id.seekBarFontSize)
        // Values are copied into the views before any listener is attached, so filling them in
        // writes nothing back. The bar holds whole numbers, so a stored 14.5 shows as 14 on the
        // bar while the label shows the stored value's own text.
        seekBarFontSize.progress = pref.fontSize.toInt()
        tvFontSize.text = pref.fontSize.toString()

        val swtWordWrap = findViewById<SwitchCompat>(R.id.switchWordWrap)
        val swtCodeCompletion = findViewById<SwitchCompat>(R.id.switchCodeCompletion)
        val swtZoom = findViewById<SwitchCompat>(R.id.switchPinchZoom)
        val swtLineNum = findViewById<SwitchCompat>(R.id.switchLineNum)
        val swtIndentation = findViewById<SwitchCompat>(R.id.switchAutoIndentation)

        // Each switch mirrors one AppPreference flag, and its listener below saves a toggle as
        // soon as it happens.
        swtWordWrap.isChecked = pref.isWordWrapEnable()
        swtCodeCompletion.isChecked = pref.isCodeCompletionEnable()
        swtZoom.isChecked = pref.isPinchZoomEnable()
        swtLineNum.isChecked = pref.isLineNumberEnable()
        swtIndentation.isChecked = pref.isAutoIndentationEnable()

        swtWordWrap.setOnCheckedChangeListener { _, isChecked ->
            pref.setWordWrap(isChecked)
        }
        swtCodeCompletion.setOnCheckedChangeListener { _, isChecked ->
            pref.setCodeCompletion(isChecked)
        }
        swtZoom.setOnCheckedChangeListener { _, isChecked ->
            pref.setPinchZoom(isChecked)
        }
        swtLineNum.setOnCheckedChangeListener { _, isChecked ->
            pref.setLineNumber(isChecked)
        }
        swtIndentation.setOnCheckedChangeListener { _, isChecked ->
            pref.setAutoIndentation(isChecked)
        }

        seekBarFontSize.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            // Fires on every step while dragging, so the size is saved on each change rather than
            // only on release, and the label then shows the integer, e.g. "14".
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                tvFontSize.text = progress.toString()
                pref.setFontSize(progress.toFloat())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }

        })
    }

    /**
     * Each branch saves the theme and maps it to a night mode: default follows the system, light
     * forces day and dark forces night. Null or any other value is saved as the default. When the
     * mode actually changes, AppCompat recreates running activities to apply it.
     */
    private fun setApplicationTheme(theme: String?) {
        if (theme == Constants.DEFAULT_THEME) {
            editor.putString("theme", Constants.DEFAULT_THEME).apply()
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        } else if (theme == Constants.LIGHT_THEME) {
            editor.putString("theme", Constants.LIGHT_THEME).apply()
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        } else if (theme == Constants.DARK_THEME) {
            editor.putString("theme", Constants.DARK_THEME).apply()
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        } else {
            editor.putString("theme", Constants.DEFAULT_THEME).apply()
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
    }

    /**
     * Uses the same mapping as setApplicationTheme, so the highlighted button always matches the
     * applied mode, with the same fallback for null or unknown values.
     */
    private fun setThemeToggleBtn(selectedTheme: String?) {
        if (selectedTheme == Constants.DEFAULT_THEME) {
            themeToggleBtn.check(R.id.btnDefaultTheme)
        } else if (selectedTheme == Constants.LIGHT_THEME) {
            themeToggleBtn.check(R.id.btnLightTheme)
        } else if (selectedTheme == Constants.DARK_THEME) {
            themeToggleBtn.check(R.id.btnDarkTheme)
        } else {
            themeToggleBtn.check(R.id.btnDefaultTheme)
        }
    }
}
