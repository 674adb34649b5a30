/*
 * File details held as strings; only the file name can be reassigned.
 */
package com.zalronia.javascriptviewer.model

data class FileModel(
    var fileName: String,
    val fileSize: String,
    val filePath: String,
    val lastModified: String,
    val extension: String,
)
