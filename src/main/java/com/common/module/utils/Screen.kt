package com.common.module.utils

/**
 * Screen size in pixels, set by the Application at start.
 */
var SCREEN_WIDTH = 0
var SCREEN_HEIGHT = 0
