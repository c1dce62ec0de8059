/*
 * Tests of the tuner tab, drawn with native graphics so that pixel colours can be read. Each
 * string button should play its sample and turn three named paths of the ukulele drawing blue, and
 * one second later every path should be back to its resting colour. A path's colour is read by
 * drawing the ImageView's current drawable into a fresh bitmap and sampling one pixel near the
 * path's first point, taken from the vector XML. A second test checks that opening settings
 * releases the SoundPool and hides the bottom bar, and that back brings the tuner and the bar
 * back.
 */
package com.gallabex.ukulele

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.widget.Button
import com.gallabex.ukulele.ui.dashboard.DashboardFragment
import com.gallabex.ukulele.ui.dashboard.SettingFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingSoundPool::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TunerTest {

    /**
     * Starts the app and selects the tuner tab, then runs the looper so DashboardFragment is on
     * screen.
     */
    private fun openTuner(): MainActivity {
        val activity = startApp()
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_dashboard
        idle()
        return activity
    }

    @Test
    fun stringButtonsPlayAndLightTheirPathsForOneSecond() {
        val tuner = openTuner().screen() as DashboardFragment
        // Each named path of the drawing starts at its top left corner: "M x,y".
        val corners = Regex("""name="(\w+)" android:fillColor="[^"]*" android:pathData="M([\d.]+),([\d.]+)""")
            .findAll(File("src/main/res/drawable/ic_ukulele.xml").readText())
            .associate { it.groupValues[1] to Pair(it.groupValues[2].toFloat() + 1, it.groupValues[3].toFloat() + 1) }
        // Draws the drawable afresh on each call, so the pixel shows the paths' colours now;
        // VectorChildFinder turns the drawable's caching off for this.
        fun colour(path: String): Int {
            val drawable = tuner.imageView.drawable
            val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
            drawable.setBounds(0, 0, bitmap.width, bitmap.height)
            drawable.draw(Canvas(bitmap))
            // The +1 added in corners moves the sample off the path's starting corner: "M10,20" is
            // read at pixel (11, 21).
            return bitmap.getPixel(corners.getValue(path).first.toInt(), corners.getValue(path).second.toInt())
        }

        // button14 to button17 are the four strings E, C, G and A, and each has its own sample in
        // res/raw.
        val strings = mapOf(R.id.button14 to "E", R.id.button15 to "C", R.id.button16 to "G", R.id.button17 to "A")
        val sounds = mapOf("E" to R.raw.e, "C" to R.raw.c, "G" to R.raw.g, "A" to R.raw.a)
        for ((button, string) in strings) {
            // Each click must play the string's sample and light its string, key and bashou paths;
            // the looper does not run between clicks, so all four strings stay lit together.
            tuner.requireView().findViewById<Button>(button).performClick()
            assertTrue(RecordingSoundPool.played(sounds.getValue(string)))
            for (part in listOf("string", "key", "bashou")) {
                assertEquals(part + string, Color.parseColor("#5f93f8"), colour(part + string))
            }
        }
        // Advancing the clock one second runs the posted resets of all four strings at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        for (string in strings.values) {
            // The resting colours differ by part: strings are white, and keys and bashou are two
            // dark greys.
            assertEquals(Color.WHITE, colour("string$string"))
            assertEquals(Color.parseColor("#272729"), colour("key$string"))
            assertEquals(Color.parseColor("#2C2C2D"), colour("bashou$string"))
        }
    }

    @Test
    fun settingsOpensWithoutTheBarAndBackReturnsToTheTuner() {
        val activity = openTuner()
        // The newest pool at this point, taken before leaving the tuner.
        val pool = RecordingSoundPool.pools.last()
        activity.screen().requireView().findViewById<Button>(R.id.button_setting).performClick()
        idle()
        assertTrue(activity.screen() is SettingFragment)
        // Moving from the tuner to settings releases that pool.
        assertTrue(pool.released)
        // SettingFragment is a PageFragment, which hides the bar.
        assertFalse(activity.isShowing())

        activity.onBackPressed()
        idle()
        assertTrue(activity.screen() is DashboardFragment)
        // The bar shows again once the tuner is back.
        assertTrue(activity.isShowing())
    }
}
