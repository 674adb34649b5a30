package com.zalronia.javascriptviewer.enum_

/**
 * The kind of an editor option (model.EditorOptionModel); no screen reads its values yet.
 */
enum class EditorOptionEnum
