// Stand-in for the sliding-root-nav library, which no registry here serves: a plain drawer that
// slides the activity's content aside to show the menu behind it. No drag gestures.
package com.yarolegovich.slidingrootnav

interface SlidingRootNav {
    val layout: SlidingRootNavLayout
    val isMenuOpened: Boolean
    val isMenuClosed: Boolean

    fun openMenu()

    fun closeMenu()
}
