/*
 * Starts the system installer for the APK at mPath, choosing the launch method by API level. Below
 * 24 it passes a raw file URI. From 24 it shares the file through a FileProvider with the
 * authority of the package name plus .provider, and grants read permission. From 26 it first
 * checks whether the app may request installs; if not, it asks the user to open the
 * unknown-sources settings screen.
 */
package com.bellarex.userlaundry.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.support.annotation.RequiresApi
import android.support.v4.content.FileProvider

import com.bellarex.userlaundry.MyAppLication

import java.io.File

class InstallUtil(private val mAct: Activity,private val  mPath: String) {
        /**
         * Request code used when opening the unknown-sources settings page for a result.
         */
        var UNKNOWN_APP_SOURCES_REQUEST_CODE=999

        fun install() {
            if (Build.VERSION.SDK_INT >= 26) {
                startInstallO()
            } else if (Build.VERSION.SDK_INT >= 24) {
                startInstallN()
            } else {
                startInstall()
            }

        }

        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        }

        private fun startInstall() {
            val install = Intent(Intent.ACTION_VIEW)
            install.setDataAndType(Uri.parse("file://" + mPath), "application/vnd.android.package-archive")
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mAct.startActivity(install)
        }

        private fun startInstallN() {
            // The authority must match a FileProvider declared in the manifest whose paths cover
            // mPath, or getUriForFile throws IllegalArgumentException.
            val contentUri = FileProvider.getUriForFile(mAct, MyAppLication.instance.packageName + ".provider", File(mPath))
            val install = Intent(Intent.ACTION_VIEW)
            install.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            install.setDataAndType(contentUri, "application/vnd.android.package-archive")
            mAct.startActivity(install)
        }

        @RequiresApi(api = Build.VERSION_CODES.O)
        private fun startInstallO() {
            val haveInstallPermission: Boolean
            haveInstallPermission = mAct.packageManager.canRequestPackageInstalls()

            if (haveInstallPermission) {//权限允许
                startInstallN()
            } else {//权限不允许
                val builder = AlertDialog.Builder(mAct)
                // The non-cancelable prompt says that installing needs the unknown-sources
                // permission turned on in settings; its confirm button opens that page for this
                // package.
                builder.setCancelable(false).setTitle("安装应用需要打开未知来源权限，请去设置中开启权限").setPositiveButton("确定"
                ) { dialog, which ->
                    val uri = Uri.parse("package:" + mAct.packageName)
                    val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri)
                    mAct.startActivityForResult(intent, UNKNOWN_APP_SOURCES_REQUEST_CODE)
                }.show()
            }

        }
    companion object {
        var UNKNOWN_CODE = 2018
    }
}
