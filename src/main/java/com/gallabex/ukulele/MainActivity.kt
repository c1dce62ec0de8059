/*
 * The app's only activity: a NavHostFragment over a bottom navigation bar with the chord roots,
 * tuner and tutorials tabs. Fragments that open a screen of their own hide the bar, and the tabs
 * show it again when they start.
 */
package com.gallabex.ukulele

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.kongzue.dialogx.DialogX

class MainActivity : AppCompatActivity() {

    private lateinit var navView: BottomNavigationView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DialogX.init(this)
        setContentView(R.layout.activity_main)

        navView = findViewById(R.id.nav_view)
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        NavigationUI.setupWithNavController(navView, navHostFragment.navController)
    }

    fun isShowing(): Boolean = navView.visibility == View.VISIBLE

    fun showBottomNavigationView() {
        navView.visibility = View.VISIBLE
    }

    fun hideBottomNavigationView() {
        navView.visibility = View.GONE
    }
}
