/*
 * Shows the six editor themes as radio buttons, checks the one matching the saved position, and on
 * a new choice reports it, saves it and closes. The positions 0 to 5 link each button to a
 * ThemeEnum value in two places, the initial check and the change handler, so both mappings must
 * change together. If setThemeListener is not called first, a choice is still saved but nobody is
 * told.
 */
package com.zalronia.javascriptviewer.fragments

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.DialogFragment
import com.zalronia.javascriptviewer.R
import com.zalronia.javascriptviewer.enum_.ThemeEnum
import com.zalronia.javascriptviewer.listener.ThemeListener
import com.zalronia.javascriptviewer.utils.AppPreference

class ThemeDialog : DialogFragment() {

    /**
     * Stays null until setThemeListener runs, so every callback below is skipped when no listener
     * is set.
     */
    private var listener: ThemeListener? = null
    fun setThemeListener(themeListener: ThemeListener) {
        listener = themeListener
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_theme_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val radioGroup: RadioGroup = view.findViewById(R.id.radioGroup)
        val radioDarcula: RadioButton = view.findViewById(R.id.radioDarcula)
        val radioMonokai: RadioButton = view.findViewById(R.id.radioMonokai)
        val radioObsidian: RadioButton = view.findViewById(R.id.radioObsidian)
        val radioLadiesNight: RadioButton = view.findViewById(R.id.radioLadiesNight)
        val radioTomorrowNight: RadioButton = view.findViewById(R.id.radioTomorrowNight)
        val radioVisualStudio2013: RadioButton = view.findViewById(R.id.radioVisualStudio2013)
        // Initialize RadioGroup based on current theme
        val position = AppPreference(requireContext()).editorThemePosition
        // A stored position outside 0 to 5 matches no branch, so the group opens with nothing
        // checked.
        when (position) {
            // The check is set before the change listener is attached, so showing the saved theme
            // neither fires a callback nor dismisses the dialog.
            0 -> radioDarcula.isChecked = true
            1 -> radioMonokai.isChecked = true
            2 -> radioObsidian.isChecked = true
            3 -> radioLadiesNight.isChecked = true
            4 -> radioTomorrowNight.isChecked = true
            5 -> radioVisualStudio2013.isChecked = true
        }
        // This fires only when the checked button changes, so tapping the button that is already
        // checked leaves the dialog open. The listener is called before the preference is written,
        // so reading the preference inside the callback still returns the previous position.
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radioDarcula -> {
                    listener?.onThemeChangeListener(ThemeEnum.DARCULA)
                    AppPreference(requireContext()).editorThemePosition = 0
                    dismiss()
                }

                R.id.radioMonokai -> {
                    listener?.onThemeChangeListener(ThemeEnum.MONOKAI)
                    // For example, picking Monokai stores 1, and the next time the dialog opens,
                    // radioMonokai is checked.
                    AppPreference(requireContext()).editorThemePosition = 1
                    dismiss()
                }

                R.id.radioObsidian -> {
                    listener?.onThemeChangeListener(ThemeEnum.OBSIDIAN)
                    AppPreference(requireContext()).editorThemePosition = 2
                    dismiss()
                }

                R.id.radioLadiesNight -> {
                    listener?.onThemeChangeListener(ThemeEnum.LADIES_NIGHT)
                    AppPreference(requireContext()).editorThemePosition = 3
                    dismiss()
                }

                R.id.radioTomorrowNight -> {
                    listener?.onThemeChangeListener(ThemeEnum.TOMORROW_NIGHT)
                    AppPreference(requireContext()).editorThemePosition = 4
                    dismiss()
                }

                R.id.radioVisualStudio2013 -> {
                    listener?.onThemeChangeListener(ThemeEnum.VISUAL_STUDIO_2013)
                    AppPreference(requireContext()).editorThemePosition = 5
                    dismiss()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The window size is set here because the dialog window exists by onStart: it fills the
        // screen's width and is as tall as its content.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
