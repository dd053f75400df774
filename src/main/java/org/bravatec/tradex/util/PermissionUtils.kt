/*
 * Checks Android runtime permissions for a host Activity and runs a callback once they are all
 * held. checkPermission runs the granted callback at once when every permission is already held.
 * Otherwise it stores both callbacks and asks the system, and the host must forward its
 * onRequestPermissionsResult here so the stored callback fires. Only one request's callbacks are
 * kept at a time, so a second check made before the answer arrives replaces the first.
 */
package org.bravatec.tradex.util

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat

/**
 * usage:
 * req when you use , such as camera permission
 * PermissionUtils(baseActivity).apply {
 * checkCameraPermission(Runnable { viewModel.startQrCode() })
 * }
 *
 * override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
 * super.onRequestPermissionsResult(requestCode, permissions, grantResults)
 * permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)
 * }
 **/


class PermissionUtils(private val context: Activity) {

    private var mHasPermissionRunnable: Runnable? = null
    private var mNoPermissionRunnable: Runnable? = null
    /**
     * Request code that marks results as belonging to this helper; results with any other code are
     * ignored.
     */
    private var REQUEST_CODE_PERMISSION = 1000

    companion object {
        var permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE)
    }

    fun checkStoragePermission(hasPermissionDo: Runnable) {
        val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        // A denial does nothing here, because the empty Runnable has no body.
        checkPermission(permissions, hasPermissionDo, Runnable { })
    }

    fun checkCameraPermission(hasPermissionDo: Runnable) {
        checkPermission(arrayOf(Manifest.permission.CAMERA), hasPermissionDo, Runnable { })
    }

    /**
     * 检查权限是否获得,
     *
     * @param permissions     要检查的权限
     * @param hasPermissionDo 如果获得了权限,要做什么
     * @param noPermissionDo  如果没有获取权限做什么
     */
    fun checkPermission(permissions: Array<String>, hasPermissionDo: Runnable, noPermissionDo: Runnable) {
        // These are cleared first so the callbacks of an earlier unanswered request can no longer
        // run.
        mNoPermissionRunnable = null
        mHasPermissionRunnable = null
        if (isPermissionsGranted(permissions)) {  // 已经全部授权
            hasPermissionDo.run()
        } else {
            mHasPermissionRunnable = hasPermissionDo
            mNoPermissionRunnable = noPermissionDo
            ActivityCompat.requestPermissions(context, permissions, REQUEST_CODE_PERMISSION)
        }
    }

    /**
     * 判断是否全部授权
     */
    fun isPermissionsGranted(permissions: Array<String>): Boolean {
        // Returns false at the first permission not granted; an empty array yields true.
        permissions.forEach { permission ->
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    /**
     * 判断授权结果是否全部通过
     */
    private fun isAllGranted(grantResults: IntArray): Boolean {
        // An empty result array means the request was cancelled and counts as not granted.
        if (grantResults.isEmpty()) return false
        grantResults.forEach {
            if (it != PackageManager.PERMISSION_GRANTED) return false
        }
        return true
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == REQUEST_CODE_PERMISSION) {
            if (isAllGranted(grantResults)) { // 全部授权
                // The callbacks are not cleared after running, so they stay set until the next
                // checkPermission call.
                mHasPermissionRunnable?.run()
            } else {
                // 未全部授权
                mNoPermissionRunnable?.run()
            }
        }
    }
}
