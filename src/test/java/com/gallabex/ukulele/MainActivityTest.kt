/*
 * Checks the bottom navigation: it has three tabs, it is shown at start over the home screen, and
 * selecting a tab's id makes that tab's fragment the NavHost's primary fragment once the looper
 * has run.
 */
package com.gallabex.ukulele

import com.gallabex.ukulele.ui.dashboard.DashboardFragment
import com.gallabex.ukulele.ui.home.HomeFragment
import com.gallabex.ukulele.ui.notifications.NotificationsFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startsOnHomeTabAndSwitchesTabs() {
        val activity = startApp()
        val navView = activity.findViewById<BottomNavigationView>(R.id.nav_view)
        assertEquals(3, navView.menu.size())
        assertTrue(activity.isShowing())
        assertTrue(activity.screen() is HomeFragment)

        // Setting selectedItemId goes through NavigationUI just as a tap does, and idle lets the
        // navigation finish.
        navView.selectedItemId = R.id.navigation_dashboard
        idle()
        assertTrue(activity.screen() is DashboardFragment)

        navView.selectedItemId = R.id.navigation_notifications
        idle()
        assertTrue(activity.screen() is NotificationsFragment)
    }
}
