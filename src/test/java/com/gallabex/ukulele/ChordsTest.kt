/*
 * Robolectric tests of the chord flow: pick a root on the home grid, check the voicing grid
 * against the JSON asset, open one voicing's dialog, load its diagram from a local server, play
 * its notes through a recorded SoundPool and close it all again. openRoot drives the home screen
 * as a user would, clicking the root's button and running the looper, and returns the RecyclerView
 * of the chord screen that opens. Each test starts its own activity, and RecordingSoundPool.pools
 * records every pool created, so last() picks the newest one.
 */
package com.gallabex.ukulele

import android.graphics.drawable.PictureDrawable
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.freedom.lauzy.playpauseviewlib.PlayPauseView
import com.gallabex.ukulele.ui.home.ChordsFragment
import com.gallabex.ukulele.ui.home.HomeFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import per.goweii.actionbarex.common.ActionBarCommon
import java.io.File
import java.net.ServerSocket
import java.net.Socket
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingSoundPool::class])
class ChordsTest {

    private fun openRoot(activity: MainActivity, root: String): RecyclerView {
        // The home screen's root view is the GridLayout of Buttons, so each child can be cast to
        // Button; first throws if no button shows root.
        val grid = activity.screen().requireView() as ViewGroup
        (0 until grid.childCount).map { grid.getChildAt(it) as Button }.first { it.text == root }.performClick()
        idle()
        // After idle the navigation has finished, and screen() is the chord screen.
        return activity.screen().requireView().findViewById(R.id.recyclerView)
    }

    @Test
    fun rootOpensItsVoicingsAndTheBackArrowReturns() {
        val activity = startApp()
        var grid = openRoot(activity, "G")

        // Reads the asset from the source tree, relative to the directory the tests run in, so the
        // expected count follows the data.
        val chords = JSONObject(File("src/main/assets/json/ukulele.json").readText())
            .getJSONObject("chords").getJSONArray("G")
        // Each chord of the root may have several positions, and the grid has one cell per
        // position: two chords with 4 and 3 positions expect 7 cells.
        val positions = (0 until chords.length()).sumOf { chords.getJSONObject(it).getJSONArray("positions").length() }
        assertTrue(activity.screen() is ChordsFragment)
        assertEquals(positions, grid.adapter!!.itemCount)
        // A view built again for the same fragment shows each voicing once.
        val fragment = activity.screen()
        fragment.parentFragmentManager.beginTransaction().detach(fragment).commitNow()
        // Detach and attach destroy and rebuild the view but keep the fragment; it is made primary
        // again so that screen() finds it.
        fragment.parentFragmentManager.beginTransaction().attach(fragment).setPrimaryNavigationFragment(fragment).commitNow()
        grid = fragment.requireView().findViewById(R.id.recyclerView)
        assertEquals(positions, grid.adapter!!.itemCount)
        // Voicings are laid out three to a row.
        assertEquals(3, (grid.layoutManager as GridLayoutManager).spanCount)
        assertFalse(activity.isShowing())
        // The chord screen has its own action bar, simple_action_bar_5, titled with the root.
        val actionBar = activity.screen().requireView().findViewById<ActionBarCommon>(R.id.simple_action_bar_5)
        assertEquals("G", actionBar.getTitleTextView().text)

        // Child 0 of ActionBarCommon is the back icon, added first in its init, so this click runs
        // the activity's back press.
        actionBar.getChildAt(0).performClick()
        idle()
        assertTrue(activity.screen() is HomeFragment)
        // Back on the home tab, HomeFragment.onStart has shown the bottom bar again.
        assertTrue(activity.isShowing())
    }

    @Test
    fun rootMissingFromTheAssetGivesAnEmptyGrid() {
        val activity = startApp()
        val bundle = Bundle()
        // The asset has no "H" under chords, so the grid must come up empty instead of failing.
        bundle.putString("chordKey", "H")
        (activity.screen().parentFragment as NavHostFragment).navController
            .navigate(R.id.action_navigation_home_to_chordsFragment, bundle)
        idle()
        assertEquals(0, activity.screen().requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }

    @Test
    fun voicingShowsItsDiagramPlaysItsNotesAndCloses() {
        // Binding port 0 lets the system choose a free port, and the socket is closed at once so
        // the script can bind that port.
        val port = ServerSocket(0).use { it.localPort }
        val server = ProcessBuilder("python3", "stubs/chords_server.py", "$port").inheritIO().start()
        try {
            // Waits up to about ten seconds, 100 tries 100 ms apart, for the script to accept
            // connections.
            for (i in 0 until 100) {
                if (runCatching { Socket("127.0.0.1", port).close() }.isSuccess) break
                Thread.sleep(100)
            }
            // Set before startApp, so it is in place when the dialog loads its diagram.
            System.setProperty("chords.host", "http://127.0.0.1:$port")
            val activity = startApp()
            // Position 0 of the C grid is the first voicing, "C major 1".
            openRoot(activity, "C").findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            idle()

            // The dialog is drawn in the activity's window, so its views are searched from the
            // decor view.
            val dialog = activity.window.decorView
            assertEquals("C major 1", dialog.findViewById<TextView>(R.id.title_text).text)
            val diagram = dialog.findViewById<ImageView>(R.id.svg_image)
            // The SVG is fetched on a background thread and posted back to the main looper, so
            // each try sleeps in real time and then runs the looper, for up to about five seconds.
            for (i in 0 until 100) {
                if (diagram.drawable != null) break
                Thread.sleep(50)
                idle()
            }
            // The SVG loader sets a PictureDrawable, so this shows that the download and the parse
            // both worked.
            assertTrue(diagram.drawable is PictureDrawable)

            // C major 1 is midi 67, 60, 64, 72; each plays the sample twelve below it.
            val pool = RecordingSoundPool.pools.last()
            val play = dialog.findViewById<PlayPauseView>(R.id.play_pause_view1)
            play.performClick()
            // Runs two seconds of posted work, so that every note started by the click has played.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
            for (sample in listOf(R.raw.midi55, R.raw.midi48, R.raw.midi52, R.raw.midi60)) {
                assertTrue(pool.wasResourcePlayed(sample))
            }
            // After two seconds the chord is still playing, so the button still shows pause.
            assertEquals("❚❚", play.text)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
            assertEquals("▶", play.text)
            // One more second ends playback: the button is back to ▶ and all four loaded samples
            // are unloaded.
            assertEquals(4, pool.unloaded.size)

            val close = ArrayList<View>()
            // The close button is found by its text, and single fails unless exactly one view has
            // it.
            dialog.findViewsWithText(close, "关闭", View.FIND_VIEWS_WITH_TEXT)
            close.single().performClick()
            idle()
            // Once the dialog is dismissed, its title view is gone from the window.
            assertNull(dialog.findViewById(R.id.title_text))
            activity.onBackPressed()
            idle()
            // Leaving the chord screen releases its SoundPool.
            assertTrue(pool.released)
        } finally {
            // Stops the server process even when an assertion fails.
            server.destroy()
        }
    }

    @Test
    fun voicingWithAMutedStringPlaysItsOtherNotes() {
        val activity = startApp()
        // Position 2 is the third voicing, "C major 3".
        openRoot(activity, "C").findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        idle()
        val dialog = activity.window.decorView
        assertEquals("C major 3", dialog.findViewById<TextView>(R.id.title_text).text)

        // C major 3 is midi 67, 60, 64 with the A string muted.
        val pool = RecordingSoundPool.pools.last()
        dialog.findViewById<PlayPauseView>(R.id.play_pause_view1).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
        // Only the three sounding strings are checked, so the muted string must not keep the
        // others from playing.
        for (sample in listOf(R.raw.midi55, R.raw.midi48, R.raw.midi52)) {
            assertTrue(pool.wasResourcePlayed(sample))
        }
    }
}
