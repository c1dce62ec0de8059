/*
 * A plain screen under its own action bar: the back arrow goes back, the bar shows the screen's
 * title, and the activity's bottom navigation is hidden while the screen is open.
 */
package com.gallabex.ukulele.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.gallabex.ukulele.MainActivity
import com.gallabex.ukulele.R
import per.goweii.actionbarex.common.ActionBarCommon

abstract class PageFragment(private val title: Int) : Fragment(R.layout.page_fragment) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val actionBar = view.findViewById<ActionBarCommon>(R.id.page_action_bar)
        actionBar.setOnLeftIconClickListener {
            activity?.onBackPressed()
        }
        actionBar.getTitleTextView().setText(title)
        (activity as MainActivity).hideBottomNavigationView()
    }
}
