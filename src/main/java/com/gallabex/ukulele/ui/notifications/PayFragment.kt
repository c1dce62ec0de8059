/*
 * Opened instead of a paid tutorial while nothing is stored under "payed": it only says that the
 * tutorial must be bought.
 */
package com.gallabex.ukulele.ui.notifications

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.gallabex.ukulele.R
import com.gallabex.ukulele.ui.PageFragment

class PayFragment : PageFragment(R.string.title_pay) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.page_text).setText(R.string.pay_text)
    }
}
