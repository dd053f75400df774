package com.bellarex.userlaundry.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * The garment photo of PicActivity.
 */
class MyImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs)
