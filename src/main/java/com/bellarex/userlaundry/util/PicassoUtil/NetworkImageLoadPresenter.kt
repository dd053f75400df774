/*
 * Wraps one Picasso instance, built on the application context, in overloads that load a url into
 * an ImageView. Each overload first checks for a null or empty url. In that case it does not load
 * anything and instead shows the placeholder or error drawable, calls the callback's onError, or
 * does nothing. loadCircleImage adds a transformation that cuts the bitmap to a circle.
 */
package com.bellarex.userlaundry.util.PicassoUtil

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import android.support.annotation.DrawableRes
import android.text.TextUtils
import android.widget.ImageView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.squareup.picasso.Transformation

/**
 * Loads network images into ImageViews through Picasso. An empty url shows the placeholder.
 */
class NetworkImageLoadPresenter private constructor(context: Context) {
    private val picasso: Picasso = Picasso.with(context.applicationContext)

    fun loadImage(view: ImageView, url: String?) {
        // With an empty url, nothing is set, so the view keeps whatever image it already showed.
        if (!TextUtils.isEmpty(url)) picasso.load(url).into(view)
    }

    fun loadImage(view: ImageView, url: String?, @DrawableRes placeholder: Int) {
        if (TextUtils.isEmpty(url)) view.setImageResource(placeholder)
        else picasso.load(url).placeholder(placeholder).error(placeholder).into(view)
    }

    fun loadImage(view: ImageView, url: String?, callback: Callback) {
        if (TextUtils.isEmpty(url)) callback.onError() else picasso.load(url).into(view, callback)
    }

    fun loadImage(view: ImageView, url: String?, callback: Callback, @DrawableRes error: Int) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(error)
            callback.onError()
        } else {
            picasso.load(url).error(error).into(view, callback)
        }
    }

    fun loadCircleImage(view: ImageView, url: String?, @DrawableRes placeholder: Int) {
        if (TextUtils.isEmpty(url)) view.setImageResource(placeholder)
        else picasso.load(url).placeholder(placeholder).error(placeholder).transform(CircleTransform).into(view)
    }

    private object CircleTransform : Transformation {
        override fun transform(source: Bitmap): Bitmap {
            // The output is a square of the shorter side, so 300×200 gives 200×200. The shader has
            // no offset, so the circle takes its pixels from the source's top-left size×size area.
            val size = Math.min(source.width, source.height)
            val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint)
            // A transformation that returns a new bitmap must recycle the source, as Picasso
            // requires.
            source.recycle()
            return output
        }

        /**
         * Picasso adds this key to its cache key, so circled results are cached separately from
         * plain loads of the same url.
         */
        override fun key(): String = "circle"
    }

    companion object {
        /**
         * A null context fails here with a NullPointerException from the !! operator.
         */
        @JvmStatic
        fun create(context: Context?): NetworkImageLoadPresenter = NetworkImageLoadPresenter(context!!)
    }
}
