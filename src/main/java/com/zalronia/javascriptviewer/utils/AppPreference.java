/*
 * Wraps one private SharedPreferences file with a getter and setter per editor setting; each
 * setter writes its key through apply, and each getter returns a fixed default while the key is
 * unset.
 */
package com.zalronia.javascriptviewer.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The editor settings, stored apart from the app theme ("JS_Viewer").
 */
public class AppPreference {
    /**
     * Key names as stored in the file; renaming one makes a saved value read back as its default.
     */
    private static final String WORD_WRAP = "word_wrap";
    private static final String CODE_COMPLETION = "code_completion";
    private static final String PINCH_ZOOM = "pinch_zoom";
    private static final String LINE_NUMBER = "line_number";
    private static final String AUTO_INDENTATION = "auto_indentation";
    private static final String FONT_SIZE = "font_size";
    private static final String EDITOR_THEME_POSITION = "editor_theme_position";

    private final SharedPreferences preferences;

    public AppPreference(Context context) {
        preferences = context.getSharedPreferences("JS_Viewer_Editor", Context.MODE_PRIVATE);
    }

    public boolean isWordWrapEnable() {
        // Every toggle defaults to true, so a fresh install starts with all editor features on.
        return preferences.getBoolean(WORD_WRAP, true);
    }

    public void setWordWrap(boolean enable) {
        // apply writes to disk in the background, but a following get already sees the new value.
        preferences.edit().putBoolean(WORD_WRAP, enable).apply();
    }

    public boolean isCodeCompletionEnable() {
        return preferences.getBoolean(CODE_COMPLETION, true);
    }

    public void setCodeCompletion(boolean enable) {
        preferences.edit().putBoolean(CODE_COMPLETION, enable).apply();
    }

    public boolean isPinchZoomEnable() {
        return preferences.getBoolean(PINCH_ZOOM, true);
    }

    public void setPinchZoom(boolean enable) {
        preferences.edit().putBoolean(PINCH_ZOOM, enable).apply();
    }

    public boolean isLineNumberEnable() {
        return preferences.getBoolean(LINE_NUMBER, true);
    }

    public void setLineNumber(boolean enable) {
        preferences.edit().putBoolean(LINE_NUMBER, enable).apply();
    }

    public boolean isAutoIndentationEnable() {
        return preferences.getBoolean(AUTO_INDENTATION, true);
    }

    public void setAutoIndentation(boolean enable) {
        preferences.edit().putBoolean(AUTO_INDENTATION, enable).apply();
    }

    public float getFontSize() {
        // 14 is returned until a size is saved; any float is stored as given.
        return preferences.getFloat(FONT_SIZE, 14f);
    }

    public void setFontSize(float size) {
        preferences.edit().putFloat(FONT_SIZE, size).apply();
    }

    public int getEditorThemePosition() {
        // The position is stored without a range check, so a reader must cope with any int.
        return preferences.getInt(EDITOR_THEME_POSITION, 0);
    }

    public void setEditorThemePosition(int position) {
        preferences.edit().putInt(EDITOR_THEME_POSITION, position).apply();
    }
}
