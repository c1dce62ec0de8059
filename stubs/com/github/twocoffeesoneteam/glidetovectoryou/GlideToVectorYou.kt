/*
 * Stand-in for the GlideToVectorYou library, which no registry serves: fetches the SVG at a URI off
 * the main thread, parses it with AndroidSVG and shows it in the ImageView on the main thread.
 */
package com.github.twocoffeesoneteam.glidetovectoryou

import android.app.Activity
import android.graphics.drawable.PictureDrawable
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.caverock.androidsvg.SVG
import java.net.URL

object GlideToVectorYou {

    fun justLoadImage(activity: Activity?, uri: Uri, imageView: ImageView) {
        Thread {
            try {
                val svg = URL(uri.toString()).openStream().use { SVG.getFromInputStream(it) }
                val drawable = PictureDrawable(svg.renderToPicture())
                activity?.runOnUiThread {
                    imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                    imageView.setImageDrawable(drawable)
                }
            } catch (e: Exception) {
                Log.w("GlideToVectorYou", "cannot load $uri", e)
            }
        }.start()
    }
}
