/*
 * Tests of the tutorials tab: the size of the list and its first row, a free tutorial that opens
 * its page, and a paid one that opens the pay screen until a value is saved under "payed".
 * openTutorials selects the tab and returns its RecyclerView. open also scrolls the row into view
 * first, as a RecyclerView only has view holders for the rows it has laid out.
 */
package com.gallabex.ukulele

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gallabex.ukulele.ui.notifications.NotificationsFragment
import com.gallabex.ukulele.ui.notifications.PayFragment
import com.gallabex.ukulele.ui.notifications.PdfFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TutorialsTest {

    private fun openTutorials(activity: MainActivity): RecyclerView {
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_notifications
        idle()
        return activity.screen().requireView().findViewById(R.id.recyclerView2)
    }

    private fun open(activity: MainActivity, row: Int) {
        val list = openTutorials(activity)
        list.scrollToPosition(row)
        idle()
        // The !! fails the test if the row was not laid out after the scroll.
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        idle()
    }

    @Test
    fun listsEverySongWithTitleAndDetails() {
        val list = openTutorials(startApp())
        // The count is the full list, not only the rows on screen.
        assertEquals(158, list.adapter!!.itemCount)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("滴答", first.findViewById<TextView>(android.R.id.text1).text)
        assertEquals("C 大调 / 四四拍 / 分解和弦)", first.findViewById<TextView>(android.R.id.text2).text)
    }

    @Test
    fun freeTutorialOpensItsPageAndBackReturns() {
        val activity = startApp()
        open(activity, 0)
        val page = activity.screen()
        assertTrue(page is PdfFragment)
        // The page name is "neirong" plus the row's place plus one: row 0 gives "neirong1".
        assertEquals("neirong1", page.requireArguments().getString("title"))
        // A drawable is set only if the page's name matched a real resource.
        assertNotNull(page.requireView().findViewById<ImageView>(R.id.page_image).drawable)
        assertFalse(activity.isShowing())

        activity.onBackPressed()
        idle()
        assertTrue(activity.screen() is NotificationsFragment)
        assertTrue(activity.isShowing())
    }

    @Test
    fun paidTutorialOpensThePayScreenUntilPaid() {
        val activity = startApp()
        // Row 5 is a paid tutorial; with nothing saved under "payed", it opens PayFragment.
        open(activity, 5)
        assertTrue(activity.screen() is PayFragment)

        // commit writes at once, so the value is in place before the row is tapped again;
        // SharePayed reads the same "ukulele" file.
        activity.getSharedPreferences("ukulele", Context.MODE_PRIVATE).edit().putString("payed", "1").commit()
        // Goes back to the list before tapping row 5 again.
        activity.onBackPressed()
        idle()
        open(activity, 5)
        assertTrue(activity.screen() is PdfFragment)
        // Row 5 gives "neirong6", one past its 0-based place.
        assertEquals("neirong6", activity.screen().requireArguments().getString("title"))
    }
}
