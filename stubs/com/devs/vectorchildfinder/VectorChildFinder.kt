/*
 * Stand-in for the VectorChildFinder library, which no registry serves: puts a vector drawable on an
 * ImageView and hands back its paths by name, so that their fill colours can change. It hands on to
 * androidx.vectordrawable, whose own tree of the drawing keeps the path names; the members it needs
 * there are package-private, hence the reflection.
 */
package com.devs.vectorchildfinder

import android.content.Context
import android.util.Xml
import android.widget.ImageView
import org.xmlpull.v1.XmlPullParser

class VectorChildFinder(context: Context?, vectorRes: Int, imageView: ImageView) {

    private val drawable: androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

    init {
        val parser = context!!.resources.getXml(vectorRes)
        while (parser.next() != XmlPullParser.START_TAG) {
        }
        drawable = androidx.vectordrawable.graphics.drawable.VectorDrawableCompat.createFromXmlInner(
            context.resources, parser, Xml.asAttributeSet(parser), context.theme)
        // Without the cached bitmap each draw shows the paths' current colours.
        callHidden(drawable, "setAllowCaching", false)
        imageView.setImageDrawable(drawable)
    }

    fun findPathByName(name: String) = VectorDrawableCompat.VFullPath(callHidden(drawable, "getTargetByName", name)!!)
}

class VectorDrawableCompat {

    class VFullPath(private val path: Any) {

        var fillColor: Int
            get() = callHidden(path, "getFillColor") as Int
            set(value) {
                callHidden(path, "setFillColor", value)
            }
    }
}

private fun callHidden(target: Any, name: String, vararg args: Any): Any? {
    var type: Class<*>? = target.javaClass
    while (type != null) {
        val method = type.declaredMethods.firstOrNull { it.name == name && it.parameterCount == args.size }
        if (method != null) {
            method.isAccessible = true
            return method.invoke(target, *args)
        }
        type = type.superclass
    }
    throw NoSuchMethodException(name)
}
