/*
 * Builds a fresh AdView on each call and loads one ad request into it.
 */
package com.zalronia.javascriptviewer.utils

import android.app.Activity
import android.widget.FrameLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.zalronia.javascriptviewer.R

/**
 * Places an anchored adaptive banner, as wide as the screen, in the given container.
 */
object AdaptiveBanner {
    fun show(activity: Activity, container: FrameLayout) {
        val adView = AdView(activity)
        adView.adUnitId = activity.getString(R.string.banner_ad)
        val metrics = activity.resources.displayMetrics
        // Pixels over density gives the width in dp, e.g. 1080 px at density 2.625 is 411 dp.
        val adWidth = (metrics.widthPixels / metrics.density).toInt()
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth))
        // Clearing first makes a repeat call replace the banner rather than add a second.
        container.removeAllViews()
        container.addView(adView)
        adView.loadAd(AdRequest.Builder().build())
    }
}
