package com.jalsavan.fpsmeterdisplay.datalayers.serverad

/**
 * Told when the start of a screen is done with its ad, loaded or not.
 */
interface OnAdLoaded {
    fun adLoad(loaded: Boolean)
}
