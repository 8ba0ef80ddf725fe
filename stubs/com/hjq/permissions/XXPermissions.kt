// Stand-in for XXPermissions: it answers from the platform.
package com.hjq.permissions

import android.Manifest.permission
import android.app.Activity
import android.content.*
import android.content.pm.PackageManager.*
import android.net.Uri
import android.os.Environment.*
import android.provider.Settings

object Permission {
    const val MANAGE_EXTERNAL_STORAGE = permission.MANAGE_EXTERNAL_STORAGE

    object Group {
        val STORAGE = arrayOf(permission.READ_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE)
    }
}

interface OnPermissionCallback {
    fun onGranted(permissions: MutableList<String>?, all: Boolean)
    fun onDenied(permissions: MutableList<String>?, never: Boolean) {}
}

class XXPermissions(private val context: Context) {
    private val permissions = ArrayList<String>()

    fun permission(permission: String) = apply { permissions += permission }

    /**
     * Unlike XXPermissions, which asks through the system permission dialog, this stub opens the
     * app details settings at once and reports denial with never set to false.
     */
    fun request(callback: OnPermissionCallback) =
        if (isGranted(context, permissions.toTypedArray())) callback.onGranted(permissions, true)
        else startPermissionActivity(context as Activity, permissions.toTypedArray()).also { callback.onDenied(permissions, false) }

    companion object {
        const val REQUEST_CODE = 1025

        fun with(context: Context) = XXPermissions(context)

        fun isGranted(context: Context, permissions: Array<String>) = permissions.all {
            if (it == Permission.MANAGE_EXTERNAL_STORAGE) isExternalStorageManager(getExternalStorageDirectory())
            else context.checkSelfPermission(it) == PERMISSION_GRANTED
        }

        fun startPermissionActivity(activity: Activity, permissions: Array<String>) = activity.startActivityForResult(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName)), REQUEST_CODE)
    }
}
