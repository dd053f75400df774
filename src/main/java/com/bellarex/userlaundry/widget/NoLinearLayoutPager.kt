/*
 * Places a text label over an image and lets the user drag it inside the image's bounds. initLable
 * positions the label from fractions of the image's size. onTouchEvent moves the label, reports
 * its final position through MoveCallBack as fractions of the image's size when a drag ends, and
 * treats a release near the starting point as a press. setTagBg swaps between two backgrounds,
 * recorded in the view tag as "1" or "2", and reorders the delete icon to match. initLable must
 * run before any touch, because the touch handling dereferences imageView.
 */
package com.bellarex.userlaundry.widget

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bellarex.userlaundry.R
import com.bellarex.userlaundry.util.logutil.LogUtils

class NoLinearLayoutPager : LinearLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    var moveCallBack: MoveCallBack? = null
    /**
     * Set by initLable; every position in touch handling is measured against its x, y, width and
     * height.
     */
    var imageView: ImageView? = null

    interface MoveCallBack {
        fun monve(x: Float, y: Float)
        fun longOnclick(parent: LinearLayout)
    }

    fun initView(context: Context) {

    }

    var lastY = 0f
    var lastX = 0f
    /**
     * Touch-down coordinates relative to this view, used as the anchor for each move's offset.
     */
    var moveX = 0f
    var moveY = 0f

    /**
     * x and y are fractions of the image's size: x = 0.25 on an image at x 100 with width 800 puts
     * the label at 100 + 200 = 300.
     */
    fun initLable(x: Float, y: Float, lableText: String, imageView: ImageView, moveCallBack: MoveCallBack) {
        this.moveCallBack = moveCallBack
        this.imageView = imageView
        visibility = View.VISIBLE
        if (centerWidth == 0) {
            val wm = context
                    .getSystemService(Context.WINDOW_SERVICE) as WindowManager

            val outMetrics = DisplayMetrics()
            wm.defaultDisplay.getMetrics(outMetrics)

            // Half the screen width in pixels, for example 1080 / 2 = 540. It is computed once and
            // then used as the dividing line between the two backgrounds.
            centerWidth = outMetrics.widthPixels / 2.toInt()
        }
        LogUtils.d("imageView.x " + imageView.height)
        this.x = x * imageView.width + imageView.x
        this.y = y * imageView.height + imageView.y
        val tvText = findViewById<TextView>(R.id.tag_text)
        tvText.text = lableText;
        // A label at or left of the screen's middle gets the "1" style, and one to the right gets
        // the "2" style.
        if (translationX <= centerWidth) {
            setTagBg(true)
        } else if (translationX > centerWidth) {
            setTagBg(false)
        }

    }

    /**
     * Largest travel in pixels, on each axis, for a gesture to count as a press rather than a
     * drag.
     */
    var CLICKRANGE = 20
    var startTX = 0f
    var startTY = 0f
    var isMove = false
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                moveX = event.x
                moveY = event.y
                isMove = false
                LogUtils.d("按下")
                // Position at touch-down, compared with the position at release to detect a press.
                startTX = x
                startTY = y
            }
            MotionEvent.ACTION_MOVE -> {
                // Stops the parent from taking over the gesture while the label is dragged;
                // ACTION_UP releases this again.
                parent.requestDisallowInterceptTouchEvent(true)
                if (centerWidth == 0) {
                    val wm = context
                            .getSystemService(Context.WINDOW_SERVICE) as WindowManager

                    val outMetrics = DisplayMetrics()
                    wm.defaultDisplay.getMetrics(outMetrics)

                    centerWidth = outMetrics.widthPixels / 2.toInt()
                }
                val offsetX = event.x - moveX
                val offsetY = event.y - moveY
                val nowX = x + offsetX
                val nowY = y + offsetY
                // A move that would push any edge of the label outside the image is ignored
                // entirely, so the label stops short of the border instead of being clamped to it.
                if (nowX < imageView!!.x || nowX + width > imageView!!.x + imageView!!.width || nowY < imageView!!.y || nowY + height > imageView!!.y + imageView!!.height) {
                    return true;
                } else {
                    this.translationX = nowX
                }
                this.translationY = nowY
                // The switch has hysteresis. With center 540 and width 200, a "1" label turns "2"
                // only once translationX passes 540. It turns back only when its right edge is
                // left of 540, that is, when translationX is below 340.
                if (translationX + width < centerWidth && tag.toString() == "2") {
                    setTagBg(true)
                } else if (translationX > centerWidth && tag.toString() == "1") {
                    setTagBg(false)
                }
                isMove = true
            }
            MotionEvent.ACTION_UP -> {
                if (moveCallBack != null && isMove) {
                    // Converts the position back to fractions of the image, the inverse of
                    // initLable: translationX 300 on an image at x 100 with width 800 gives 0.25.
                    val x = (translationX - imageView!!.x) / imageView!!.width
                    val y = (translationY - imageView!!.y) / imageView!!.height
                    moveCallBack!!.monve(x, y);
                }
                parent.requestDisallowInterceptTouchEvent(false)
                lastX = x
                lastY = y
                LogUtils.d("抬起")
                LogUtils.d("lastX = " + lastX + "   startX = " + startTX)
                // The label moved less than CLICKRANGE on both axes since touch-down, so the
                // gesture is handled as a press.
                if (Math.abs(lastX - startTX) < CLICKRANGE && Math.abs(lastY - startTY) < CLICKRANGE) {
                    moveCallBack!!.longOnclick(this);
                }
            }
        }
        return true;
    }

    var centerWidth = 0;

    /**
     * The delete icon is removed before it is re-added because a view that already has a parent
     * cannot be added again. Index 1 places it after the first child and index 0 before all
     * children, with its padding on the side facing its neighbour.
     */
    fun setTagBg(left: Boolean) {
        if (left) {
            setBackgroundResource(R.drawable.my_tag2)
            tag = "1"
            val delete = findViewById<ImageView>(R.id.tag_delete);
            delete.setPadding(resources.getDimensionPixelOffset(R.dimen.dp8), 0, 0, 0);
            removeView(delete)
            addView(delete, 1);
        } else {
            setBackgroundResource(R.drawable.my_tag3)
            tag = "2"
            val delete = findViewById<ImageView>(R.id.tag_delete);
            delete.setPadding(0, 0, resources.getDimensionPixelOffset(R.dimen.dp8), 0);
            removeView(delete);
            addView(delete, 0);
        }
    }
}
