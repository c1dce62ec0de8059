/*
 * Plays four ukulele string sounds on an ukulele drawing. Each of four buttons plays one preloaded
 * SoundPool sample and tints three named paths of the vector drawing, which the view's handler
 * resets one second later. The SoundPool is released with the view; the sample ids and the path
 * handles are locals captured by the click listeners. The settings button navigates away,
 * and onStart brings back the activity's bottom navigation when it is hidden.
 */
package com.gallabex.ukulele.ui.dashboard

import android.graphics.Color
import android.media.AudioManager
import android.media.SoundPool
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView

import androidx.core.os.HandlerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.devs.vectorchildfinder.VectorChildFinder
import com.devs.vectorchildfinder.VectorDrawableCompat
import com.gallabex.ukulele.MainActivity
import com.gallabex.ukulele.R
import com.gallabex.ukulele.databinding.FragmentDashboardBinding

class DashboardFragment : Fragment() {

    private lateinit var settingButton: Button
    private lateinit var dashboardViewModel: DashboardViewModel
    private var _binding: FragmentDashboardBinding? = null
    private lateinit var buttonE: Button
    private lateinit var buttonC: Button
    private lateinit var buttonG: Button
    private lateinit var buttonA: Button

    /**
     * Assigned in onCreateView and redrawn by the reset tasks after each colour change.
     */
    lateinit var imageView: ImageView
    private lateinit var soundPool: SoundPool

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Scoped to this fragment, so the same DashboardViewModel survives view recreation while
        // the fragment lives.
        dashboardViewModel =
            ViewModelProvider(this).get(DashboardViewModel::class.java)

        _binding = FragmentDashboardBinding.inflate(inflater, container, false)
        val root: View = binding.root

        dashboardViewModel.text.observe(viewLifecycleOwner) {
        }

        //初始化soundPool,音效播放用的组件
        soundPool = SoundPool(80,AudioManager.STREAM_MUSIC,0)

        //上下文,预加载音频
        val soundIdE = soundPool.load(context,R.raw.e,1)
        // The priority arguments 1 to 4 are only passed to load; every play call later uses
        // priority 0 and no loop.
        val soundIdC = soundPool.load(context,R.raw.c,2)
        val soundIdG = soundPool.load(context,R.raw.g,3)
        val soundIdA = soundPool.load(context,R.raw.a,4)

        // Each button plays its string's sample and lights the paths with the same letter.
        buttonE = root.findViewById(R.id.button14)
        buttonC = root.findViewById(R.id.button15)
        buttonG = root.findViewById(R.id.button16)
        buttonA = root.findViewById(R.id.button17)
        imageView = root.findViewById(R.id.imageView)
        settingButton = root.findViewById(R.id.button_setting)

        // Binds the ic_ukulele drawable to imageView, so findPathByName returns paths whose colour
        // changes show in that view once it is redrawn.
        val vectorChildFinder = VectorChildFinder(context, R.drawable.ic_ukulele, imageView)
        val stringC: VectorDrawableCompat.VFullPath = vectorChildFinder.findPathByName("stringC")
        val keyC: VectorDrawableCompat.VFullPath = vectorChildFinder.findPathByName("keyC")
        val bashouC: VectorDrawableCompat.VFullPath = vectorChildFinder.findPathByName("bashouC")

        val stringE: VectorDrawableCompat.VFullPath = vectorChildFinder.findPathByName("stringE")
        val keyE: VectorDrawableCompat.VFullPath = vectorChildFinder.findPathByName("keyE")
        val bashouE: VectorDrawableCompat.VFullPath = vectorChildFinder.findPathByName("bashouE")

        val stringG: VectorDrawableCompat.VFullPath = vectorChildFinder.findPathByName("stringG")
        val keyG: VectorDrawableCompat.VFullPath = vectorChildFinder.findPathByName("keyG")
        val bashouG: VectorDrawableCompat.VFullPath = vectorChildFinder.findPathByName("bashouG")

        val stringA: VectorDrawableCompat.VFullPath = vectorChildFinder.findPathByName("stringA")
        val keyA: VectorDrawableCompat.VFullPath = vectorChildFinder.findPathByName("keyA")
        val bashouA: VectorDrawableCompat.VFullPath = vectorChildFinder.findPathByName("bashouA")


        // Redraws the view with the drawable just bound.
        imageView.invalidate()


        settingButton.setOnClickListener {
            findNavController().navigate(R.id.action_navigation_dashboard_to_settingFragment)
        }

        // A press plays the sample once (loop 0, rate 1f, full volume both sides), tints three
        // paths, redraws, then resets them after 1000 ms.
        buttonE.setOnClickListener {
            soundPool.play(soundIdE,1f,1f,0,0,1f)
            stringE.fillColor = Color.parseColor("#5f93f8")
            keyE.fillColor = Color.parseColor("#5f93f8")
            bashouE.fillColor = Color.parseColor("#5f93f8")
            imageView.invalidate()
            imageView.handler.removeCallbacksAndMessages(stringE)

            // The reset runs on the main thread, tagged with the string's path. A press cancels the
            // reset still pending from an earlier press, so pressing at 0 s and again at 0.6 s
            // reverts the colour at 1.6 s.
            HandlerCompat.postDelayed(imageView.handler, object : Runnable {
                override fun run() {
                    //这个run方法在等待一段时间后执行

                    stringE.fillColor = Color.WHITE
                    // The resting colours differ per path: the string goes back to white, while
                    // the key and bashou paths get two separate dark greys.
                    keyE.fillColor = Color.parseColor("#272729")
                    bashouE.fillColor = Color.parseColor("#2C2C2D")
                    imageView.invalidate()
                }
            }, stringE, 1000)

        }

        // Same flow as buttonE, for the C sample and the C paths.
        buttonC.setOnClickListener {
            soundPool.play(soundIdC,1f,1f,0,0,1f)
            stringC.fillColor = Color.parseColor("#5f93f8")
            keyC.fillColor = Color.parseColor("#5f93f8")
            bashouC.fillColor = Color.parseColor("#5f93f8")
            imageView.invalidate()
            imageView.handler.removeCallbacksAndMessages(stringC)

            HandlerCompat.postDelayed(imageView.handler, object : Runnable {
                override fun run() {
                    //这个run方法在等待一段时间后执行

                    stringC.fillColor = Color.WHITE
                    keyC.fillColor = Color.parseColor("#272729")
                    bashouC.fillColor = Color.parseColor("#2C2C2D")
                    imageView.invalidate()
                }
            }, stringC, 1000)
        }

        // Same flow as buttonE, for the G sample and the G paths.
        buttonG.setOnClickListener {
            soundPool.play(soundIdG,1f,1f,0,0,1f)
            stringG.fillColor = Color.parseColor("#5f93f8")
            keyG.fillColor = Color.parseColor("#5f93f8")
            bashouG.fillColor = Color.parseColor("#5f93f8")
            imageView.invalidate()
            imageView.handler.removeCallbacksAndMessages(stringG)

            HandlerCompat.postDelayed(imageView.handler, object : Runnable {
                override fun run() {
                    //这个run方法在等待一段时间后执行
                    stringG.fillColor = Color.WHITE
                    keyG.fillColor = Color.parseColor("#272729")
                    bashouG.fillColor = Color.parseColor("#2C2C2D")
                    imageView.invalidate()
                }
            }, stringG, 1000)
        }

        // Same flow as buttonE, for the A sample and the A paths.
        buttonA.setOnClickListener {
            soundPool.play(soundIdA,1f,1f,0,0,1f)
            stringA.fillColor = Color.parseColor("#5f93f8")
            keyA.fillColor = Color.parseColor("#5f93f8")
            bashouA.fillColor = Color.parseColor("#5f93f8")
            imageView.invalidate()
            imageView.handler.removeCallbacksAndMessages(stringA)

            HandlerCompat.postDelayed(imageView.handler, object : Runnable {
                override fun run() {
                    //这个run方法在等待一段时间后执行
                    stringA.fillColor = Color.WHITE
                    keyA.fillColor = Color.parseColor("#272729")
                    bashouA.fillColor = Color.parseColor("#2C2C2D")
                    imageView.invalidate()
                }
            }, stringA, 1000)
        }
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, reading binding throws until onCreateView inflates a new one.
        _binding = null
        soundPool.release()
    }

    override fun onStart() {
        super.onStart()
        // Casts the host to MainActivity, so this fragment requires that activity. It calls
        // showBottomNavigationView only when isShowing returns false.
        if ((activity as MainActivity).isShowing()){

        }else{
            (activity as MainActivity).showBottomNavigationView()
        }
    }
}
