/*
 * One editor option with a title, an icon int and an option type.
 */
package com.zalronia.javascriptviewer.model

import com.zalronia.javascriptviewer.enum_.EditorOptionEnum

data class EditorOptionModel(val title:String,val icon:Int,val enum: EditorOptionEnum)
