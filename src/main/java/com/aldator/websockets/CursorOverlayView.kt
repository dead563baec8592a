package com.aldator.websockets

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

/** Draws the mouse cursor over the mirrored desktop, with its tip at the last given position. */
class CursorOverlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val cursor = context.getDrawable(R.drawable.mouse_cursor_black)!!

    var cursorX = 0f
        private set
    var cursorY = 0f
        private set

    fun updateCursorPosition(x: Float, y: Float) {
        cursorX = x
        cursorY = y
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val left = cursorX.toInt()
        val top = cursorY.toInt()
        cursor.setBounds(left, top, left + cursor.intrinsicWidth, top + cursor.intrinsicHeight)
        cursor.draw(canvas)
    }
}
