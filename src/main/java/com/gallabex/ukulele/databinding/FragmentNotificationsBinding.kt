/*
 * Written by hand, as no view-binding generator runs in this build: inflates fragment_notifications.
 */
package com.gallabex.ukulele.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.gallabex.ukulele.R

class FragmentNotificationsBinding private constructor(val root: View) {

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentNotificationsBinding(inflater.inflate(R.layout.fragment_notifications, parent, attachToParent))
    }
}
