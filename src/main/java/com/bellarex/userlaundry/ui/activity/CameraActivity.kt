package com.bellarex.userlaundry.ui.activity

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.widget.Button

import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.base.BaseActivity
import com.bellarex.userlaundry.util.app.StringUtils

import java.io.File

/**
 * 拍照/录像: takes a photo or a video with the system camera and returns it to UpLoadAct with the
 * extras "mediaType" ("img" or "video") and "path" (the local file).
 */
class CameraActivity : BaseActivity() {

    private val REQUEST_PERMISSION = 1
    private val REQUEST_CAPTURE = 2
    private val PERMISSIONS = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    private var mediaType = "img"
    /** The file the camera writes into; kept across a recreation while the camera is open. */
    private var file: File? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_camera
    }

    override fun init(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            mediaType = savedInstanceState.getString("mediaType") ?: "img"
            file = savedInstanceState.getString("path")?.let { File(it) }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("mediaType", mediaType)
        outState.putString("path", file?.path)
    }

    override fun initView() {
        findViewById<Button>(R.id.bt_camera_photo).setOnClickListener { start("img") }
        findViewById<Button>(R.id.bt_camera_video).setOnClickListener { start("video") }
    }

    private fun start(type: String) {
        mediaType = type
        for (p in PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_PERMISSION)
                return
            }
        }
        capture()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != REQUEST_PERMISSION) {
            return
        }
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            capture()
        } else {
            StringUtils.show("需要相机和存储权限")
        }
    }

    /**
     * The camera app writes into a file under external storage, reached through the app's
     * FileProvider (external-path ".").
     */
    private fun capture() {
        val dir = File(Environment.getExternalStorageDirectory(), "laundry")
        dir.mkdirs()
        val isImg = mediaType == "img"
        val f = File(dir, System.currentTimeMillis().toString() + if (isImg) ".jpg" else ".mp4")
        file = f
        val uri = FileProvider.getUriForFile(this, "$packageName.provider", f)
        val intent = Intent(if (isImg) MediaStore.ACTION_IMAGE_CAPTURE else MediaStore.ACTION_VIDEO_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        try {
            startActivityForResult(intent, REQUEST_CAPTURE)
        } catch (e: ActivityNotFoundException) {
            StringUtils.show("没有可用的相机")
        }
    }

    /**
     * A cancelled or empty capture leaves this screen open to try again; Back then returns
     * RESULT_CANCELED, which closes UpLoadAct.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_CAPTURE) {
            return
        }
        val f = file
        if (resultCode == Activity.RESULT_OK && f != null && f.length() > 0) {
            val result = Intent()
            result.putExtra("mediaType", mediaType)
            result.putExtra("path", f.path)
            setResult(Activity.RESULT_OK, result)
            finish()
        }
    }
}
