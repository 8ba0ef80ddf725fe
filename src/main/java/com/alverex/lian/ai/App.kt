/*
 * Keeps the running Application in a static field so any code can reach it, and creates the app's
 * picture folder on each read.
 */
package com.alverex.lian.ai

import android.app.Application
import android.os.Environment.*
import java.io.File

class App : Application() {
    val imgPath: String
        get() = File(getExternalStoragePublicDirectory(DIRECTORY_PICTURES), packageName).apply { mkdirs() }.path

    override fun onCreate() {
        super.onCreate()
        app = this
    }

    companion object {
        private lateinit var app: App
        fun getContext() = app
    }
}
