/*
 * The home tab: one button per chord root of ChordsFragment's diaos, three to a row. A tap opens
 * ChordsFragment with that root under "chordKey".
 */
package com.gallabex.ukulele.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.GridLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.gallabex.ukulele.MainActivity
import com.gallabex.ukulele.R

class HomeFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val grid = GridLayout(requireContext())
        // The grid is built in code, so it is the whole view; three columns wrap the buttons onto
        // a new row after every third root.
        grid.columnCount = 3
        // A new ChordsFragment is made here only to read its diaos and is never attached; the
        // buttons follow that list's order.
        for (chordKey in ChordsFragment.newInstance().diaos) {
            val button = Button(requireContext())
            button.text = chordKey
            // Keeps each root's text as written instead of upper-casing it.
            button.isAllCaps = false
            button.setOnClickListener {
                val bundle = Bundle()
                // ChordsFragment reads the root back from "chordKey"; the lambda captures this
                // iteration's root, so each button sends its own.
                bundle.putString("chordKey", chordKey)
                findNavController().navigate(R.id.action_navigation_home_to_chordsFragment, bundle)
            }
            grid.addView(button)
        }
        return grid
    }

    override fun onStart() {
        super.onStart()
        // A PageFragment or the chord screen opened from this tab hides the bar, so the tab shows
        // it again on start.
        if (!(activity as MainActivity).isShowing()) {
            (activity as MainActivity).showBottomNavigationView()
        }
    }
}
