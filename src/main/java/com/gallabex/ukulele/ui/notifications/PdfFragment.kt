/*
 * Shows a tutorial's page: the drawable named by the "title" argument ("neirong1", ...).
 */
package com.gallabex.ukulele.ui.notifications

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.gallabex.ukulele.R
import com.gallabex.ukulele.ui.PageFragment

class PdfFragment : PageFragment(R.string.title_notifications) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws if the fragment was opened without arguments.
        val title = requireArguments().getString("title")
        // Looks up the drawable by name at run time, so "neirong1" finds R.drawable.neirong1; a
        // name with no drawable gives 0.
        val page = resources.getIdentifier(title, "drawable", requireContext().packageName)
        view.findViewById<ImageView>(R.id.page_image).setImageResource(page)
    }
}
