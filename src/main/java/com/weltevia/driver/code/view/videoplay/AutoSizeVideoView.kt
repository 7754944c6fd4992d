/*
 * Sizes a VideoView to the aspect ratio passed to setSizeX and uses default sizing until a nonzero
 * width is set. Portrait ratios derive the height from the measured width, and landscape ratios
 * derive the width from the measured height.
 */
package com.weltevia.driver.code.view.videoplay

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView

class AutoSizeVideoView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VideoView(
    context, attrs, defStyleAttr
) {
    /**
     * Ratio width; zero means no ratio has been set yet.
     */
    private var widthX = 0
    private var heightX = 0
    protected override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (widthX == 0) {
            setMeasuredDimension(
                getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec)
            )
            return
        }
        var width = getDefaultSize(0, widthMeasureSpec)
        var height = getDefaultSize(0, heightMeasureSpec)
        // Equal sides keep both default sizes unchanged rather than forcing a square.
        if (widthX == heightX) {
            setMeasuredDimension(width, height)
            return
        }
        // Scale one side so the view keeps the aspect ratio given by setSizeX
        if (heightX > widthX) {
            // For a portrait ratio the height follows the width: setSizeX(9, 16) with width 1080
            // gives 16*1080/9 = 1920.
            if (width > widthX) {
                height = heightX * width / widthX
            }
        } else if (widthX > heightX) {
            if (height > heightX) {
                width = widthX * height / heightX
            }
        }
        // Also covers widths below the ratio width, so only width == widthX keeps the default
        // height; integer division truncates.
        if (heightX > widthX) {
            if (widthX > width) {
                height = heightX * width / widthX
            }
        } else if (widthX > heightX) {
            if (heightX > height) {
                width = widthX * height / heightX
            }
        }
        setMeasuredDimension(width, height)
    }

    fun setSizeX(widthSize: Int, heightSize: Int) {
        widthX = widthSize
        heightX = heightSize
        // postInvalidate posts the redraw, so setSizeX may be called off the UI thread.
        postInvalidate()
    }
}
