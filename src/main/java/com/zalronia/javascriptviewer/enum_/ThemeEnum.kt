/*
 * Six theme names as plain constants, with no fields or methods.
 */
package com.zalronia.javascriptviewer.enum_

enum class ThemeEnum {
    DARCULA, MONOKAI, OBSIDIAN, LADIES_NIGHT, TOMORROW_NIGHT, VISUAL_STUDIO_2013
}
