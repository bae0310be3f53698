// Stand-in for the sliding-root-nav library, which no registry here serves: builds the drawer
// and injects it between the activity's window and its content.
package com.yarolegovich.slidingrootnav

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import com.yarolegovich.slidingrootnav.callback.DragStateListener

class SlidingRootNavBuilder(private val activity: Activity) {
    private var menuOpened = false
    private var contentClickable = true
    private var menuLayoutRes = 0
    private val dragStateListeners = mutableListOf<DragStateListener>()

    fun withMenuOpened(opened: Boolean) = apply { menuOpened = opened }

    fun withContentClickableWhenMenuOpened(clickable: Boolean) = apply { contentClickable = clickable }

    fun withMenuLayout(layoutRes: Int) = apply { menuLayoutRes = layoutRes }

    fun addDragStateListener(listener: DragStateListener) = apply { dragStateListeners.add(listener) }

    /**
     * Needs the content view to be set already: it is moved into the drawer, on top of the menu.
     */
    fun inject(): SlidingRootNav {
        val contentParent = activity.findViewById<ViewGroup>(android.R.id.content)
        val content = contentParent.getChildAt(0)
        contentParent.removeView(content)
        val root = SlidingRootNavLayout(activity, content, contentClickable, dragStateListeners)
        LayoutInflater.from(activity).inflate(menuLayoutRes, root, true)
        root.addView(content)
        contentParent.addView(root)
        root.moveTo(menuOpened, notify = false)
        return root
    }
}
