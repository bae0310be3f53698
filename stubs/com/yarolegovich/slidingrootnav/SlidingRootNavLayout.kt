// Stand-in for the sliding-root-nav library, which no registry here serves: the root that holds
// the menu behind the content and moves the content by the drag distance.
package com.yarolegovich.slidingrootnav

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.yarolegovich.slidingrootnav.callback.DragStateListener

class SlidingRootNavLayout internal constructor(
    context: Context,
    private val content: View,
    private val contentClickableWhenOpened: Boolean,
    private val dragStateListeners: List<DragStateListener>
) : FrameLayout(context), SlidingRootNav {

    private var maxDragDistance = (180 * resources.displayMetrics.density).toInt()

    override val layout: SlidingRootNavLayout
        get() = this

    override var isMenuOpened = false
        private set

    override val isMenuClosed: Boolean
        get() = !isMenuOpened

    fun setMaxDragDistance(distance: Int) {
        maxDragDistance = distance
        if (isMenuOpened) {
            content.translationX = distance.toFloat()
        }
    }

    override fun openMenu() = moveTo(true)

    override fun closeMenu() = moveTo(false)

    internal fun moveTo(opened: Boolean, notify: Boolean = true) {
        if (opened == isMenuOpened) {
            return
        }
        if (notify) dragStateListeners.forEach { it.onDragStart() }
        isMenuOpened = opened
        content.translationX = if (opened) maxDragDistance.toFloat() else 0f
        if (notify) dragStateListeners.forEach { it.onDragEnd(opened) }
    }

    // Taps on the moved content are swallowed unless the builder let it stay clickable.
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean =
        (isMenuOpened && !contentClickableWhenOpened && event.x >= content.translationX) ||
            super.onInterceptTouchEvent(event)
}
