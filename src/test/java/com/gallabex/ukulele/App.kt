/*
 * What the tests share: the app started as a user starts it, the main looper run, the screen shown.
 */
package com.gallabex.ukulele

import android.media.SoundPool
import android.os.Looper
import androidx.fragment.app.Fragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowSoundPool
import java.time.Duration

fun startApp(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

fun MainActivity.screen(): Fragment =
    supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!

/** Keeps every SoundPool with the samples unloaded from it and whether it was released. */
@Implements(SoundPool::class)
class RecordingSoundPool : ShadowSoundPool() {
    val unloaded = mutableListOf<Int>()
    var released = false

    init {
        pools.add(this)
    }

    @Implementation
    protected fun unload(soundID: Int) = unloaded.add(soundID)

    @Implementation
    protected fun release() {
        released = true
    }

    companion object {
        val pools = mutableListOf<RecordingSoundPool>()

        fun played(resId: Int) = pools.any { it.wasResourcePlayed(resId) }
    }
}
