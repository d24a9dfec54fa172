/*
 * Copies an image file into the shared MediaStore images collection, under Pictures/<album> on
 * Android 10 and later, and returns whether every step succeeded.
 */
package com.example.voice_new_design

import android.content.ContentResolver
import android.content.ContentValues
import android.os.Build
import android.provider.MediaStore.Images.Media
import java.io.File

object ImageSaver {
    fun saveImage(contentResolver: ContentResolver, path: String, album: String): Boolean = runCatching {
        val file = File(path)
        val values = ContentValues()
        values.put(Media.DISPLAY_NAME, file.name)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) values.put(Media.RELATIVE_PATH, "Pictures/$album")
        // The source file is opened before inserting, so a missing file fails without creating an
        // empty MediaStore row.
        file.inputStream().use { input ->
            val uri = contentResolver.insert(Media.EXTERNAL_CONTENT_URI, values)!!
            contentResolver.openOutputStream(uri)!!.use { input.copyTo(it) }
        }
    }.isSuccess
}
