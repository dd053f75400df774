/*
 * Collects the non-blank text of every shown TextView under a view, depth-first in child order. It
 * prints that text with the screen's name. When the decor view has a size, it also saves a PNG
 * screenshot to target/screenshots.
 */
package com.bellarex.userlaundry

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import java.io.FileOutputStream

/**
 * What a screen shows: its visible texts (printed) and a screenshot under target/screenshots.
 */
object Screens {

    fun texts(view: View): List<String> {
        // isShown also checks the ancestors, so a hidden subtree adds nothing.
        if (!view.isShown) return emptyList()
        // EditText and Button extend TextView, so their text is counted too.
        if (view is TextView) return listOf(view.text.toString()).filter { it.isNotBlank() }
        if (view is ViewGroup) return (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        return emptyList()
    }

    fun show(activity: Activity, name: String): List<String> {
        val decor = activity.window.decorView
        val shown = texts(decor)
        println("== $name (${activity.javaClass.simpleName}): " + shown.joinToString(" | "))
        // A zero size means the view was not laid out. createBitmap rejects a zero size, so the
        // screenshot is skipped but the texts are still returned.
        if (decor.width > 0 && decor.height > 0) {
            val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
            decor.draw(Canvas(bitmap))
            val out = File("target/screenshots/$name.png")
            // The path is relative to the working directory. A file with the same name is
            // overwritten.
            out.parentFile.mkdirs()
            FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        return shown
    }
}
