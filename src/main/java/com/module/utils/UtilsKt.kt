/*
 * Adds two Context extensions that each show a custom Dialog: one offers to buy the ad-free
 * version, the other asks for a rating. Both inflate a view binding, make the window background
 * transparent and set the width to about 90% of SCREEN_WIDTH, with the height wrapping content. In
 * the rating dialog five star images zoom in one after another: each star's animation-end listener
 * calls setAnimationData to start the next one. The caller's listener runs when the positive
 * button is pressed. The buy dialog runs it before dismissing, and the rate dialog dismisses
 * first. JvmName fixes the Java-facing class name as UtilsKt.
 */
@file:JvmName("UtilsKt")

package com.module.utils

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.common.module.utils.SCREEN_WIDTH
import com.module.R
import com.module.databinding.JskDialogBuyAdfreeBinding
import com.module.databinding.JskDialogForRateUsBinding

fun Context.showDialogBuyAdFree(
    onClickListener: View.OnClickListener
) {
    val dialog = Dialog(this)
    val binding = JskDialogBuyAdfreeBinding.inflate(LayoutInflater.from(this))
    dialog.setContentView(binding.root)
    val layoutParams = WindowManager.LayoutParams()
    dialog.window?.let {
        // Copying the window's current attributes keeps every setting except the size fields
        // changed below.
        layoutParams.copyFrom(it.attributes)
        it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        // This replaces the MATCH_PARENT width set just above, with integer arithmetic; for
        // example, 1080 gives 1080 - 108 = 972 px.
        layoutParams.width = SCREEN_WIDTH - (SCREEN_WIDTH / 10)
        it.attributes = layoutParams
    }
    // Touching outside does not close the dialog, but Back still does, since cancelable is left at
    // its default.
    dialog.setCanceledOnTouchOutside(false)
    binding.tvBuy.setOnClickListener {
        // The listener gets the clicked view, then the dialog closes.
        onClickListener.onClick(it)
        dialog.dismiss()
    }
    binding.tvCancel.setOnClickListener {
        dialog.dismiss()
    }
    dialog.show()
}

/**
 * Removes the animation from the star that just finished, then makes the next star visible and
 * plays its animation from the start.
 */
private fun setAnimationData(
    view: ImageView, nextView: ImageView, animationNext: Animation
) {
    view.clearAnimation()
    nextView.visibility = View.VISIBLE
    nextView.clearAnimation()
    nextView.startAnimation(animationNext)
}

fun Context.showRateAppDialog(
    rateNowClickListener: View.OnClickListener,
) {
    val dialog = Dialog (this)
    val binding = JskDialogForRateUsBinding.inflate(LayoutInflater.from(this))
    dialog.setContentView(binding.root)
    // Back cancels the dialog, but touching outside it does not.
    dialog.setCancelable(true)
    dialog.setCanceledOnTouchOutside(false)
    val layoutParams = WindowManager.LayoutParams()
    dialog.window?.let {
        layoutParams.copyFrom(it.attributes)
        it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.width = SCREEN_WIDTH - (SCREEN_WIDTH / 10)
        it.attributes = layoutParams
    }


    // Each star gets its own Animation instance, because an Animation keeps only one listener;
    // sharing one would overwrite the links of the chain.
    val animation = AnimationUtils.loadAnimation(this, R.anim.zoom_in_home_flag)
    val animation2 = AnimationUtils.loadAnimation(this, R.anim.zoom_in_home_flag)
    val animation3 = AnimationUtils.loadAnimation(this, R.anim.zoom_in_home_flag)
    val animation4 = AnimationUtils.loadAnimation(this, R.anim.zoom_in_home_flag)
    val animation5 = AnimationUtils.loadAnimation(this, R.anim.zoom_in_home_flag)

    // The rating stars are animated one after another, each starting when the previous ends
    binding.ivRate1.visibility = View.VISIBLE
    binding.ivRate1.clearAnimation()
    binding.ivRate1.startAnimation(animation)

    // The chain runs 1 to 2 to 3 to 4 to 5, and each step is triggered by the end of the one
    // before.
    animation.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(p0: Animation?) {}

        override fun onAnimationEnd(p0: Animation?) {
            setAnimationData(binding.ivRate1, binding.ivRate2, animation2)
        }

        override fun onAnimationRepeat(p0: Animation?) {}
    })

    animation2.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(p0: Animation?) {}

        override fun onAnimationEnd(p0: Animation?) {
            setAnimationData(binding.ivRate2, binding.ivRate3, animation3)
        }

        override fun onAnimationRepeat(p0: Animation?) {}
    })

    animation3.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(p0: Animation?) {}

        override fun onAnimationEnd(p0: Animation?) {
            setAnimationData(binding.ivRate3, binding.ivRate4, animation4)
        }

        override fun onAnimationRepeat(p0: Animation?) {}
    })

    animation4.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(p0: Animation?) {}

        override fun onAnimationEnd(p0: Animation?) {
            setAnimationData(binding.ivRate4, binding.ivRate5, animation5)
        }

        override fun onAnimationRepeat(p0: Animation?) {}
    })

    animation5.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(p0: Animation?) {}

        // Nothing is started here, so the sequence stops after the fifth star and does not repeat.
        override fun onAnimationEnd(p0: Animation?) {}

        override fun onAnimationRepeat(p0: Animation?) {}
    })

    // Later closes the dialog without calling the caller's listener.
    binding.tvLater.setOnClickListener {
        dialog.dismiss()
    }
    binding.tvRateNow.setOnClickListener {
        // Here the dialog closes before the caller's listener runs, the opposite of the order in
        // the buy dialog.
        dialog.dismiss()
        rateNowClickListener.onClick(it)
    }
    dialog.show()
}
