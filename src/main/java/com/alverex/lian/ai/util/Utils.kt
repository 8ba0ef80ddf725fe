/*
 * Media helpers. They list a folder's files newest first, ask the system media scanner to index a
 * path, and pick one image through the system content chooser, copying it into the app cache.
 */
package com.alverex.lian.ai.util

import android.content.Context
import android.media.MediaScannerConnection
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import com.alverex.lian.ai.entity.MediaModel
import java.io.File

object MediaUtils {
    interface LoadMediaCallback {
        fun callback(list: ArrayList<MediaModel>)
    }

    /**
     * Calls back synchronously and throws if listFiles gives null, as it does for a folder that
     * doesn't exist.
     */
    fun loadPictures(context: Context, folder: String, callback: LoadMediaCallback) =
        callback.callback(File(folder).listFiles()!!.sortedByDescending { it.lastModified() }.mapTo(ArrayList()) { MediaModel(it.path) })

    fun refreshSystemMedia(context: Context, path: String) = MediaScannerConnection.scanFile(context, arrayOf(path), null, null)
}

object PicSelectUtils {
    interface SinglePicListener {
        fun onSelect(s: String)
    }

    fun singlePic(activity: ComponentActivity, listener: SinglePicListener) =
        activity.activityResultRegistry.register("singlePic", ActivityResultContracts.GetContent()) { uri ->
            val file = File(activity.cacheDir, "pick")
            // Every pick overwrites the same cache file, and a cancelled pick (null uri) calls
            // nothing.
            if (uri != null) listener.onSelect(file.apply { writeBytes(activity.contentResolver.openInputStream(uri)!!.use { it.readBytes() }) }.path)
        }.launch("image/*")
}
