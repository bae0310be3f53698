// Stand-in for the sliding-root-nav library, which no registry here serves: told when the
// drawer starts to move and where it comes to rest.
package com.yarolegovich.slidingrootnav.callback

interface DragStateListener {
    fun onDragStart()

    fun onDragEnd(isMenuOpened: Boolean)
}
