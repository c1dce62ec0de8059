/*
 * Reads the app's saved values. NotificationsFragment asks it for "payed"; nothing in the app
 * writes that value.
 */
package com.gallabex.ukulele.ui

import android.content.Context

object SharePayed {

    fun getString(key: String, context: Context): String? =
        context.getSharedPreferences("ukulele", Context.MODE_PRIVATE).getString(key, null)
}
