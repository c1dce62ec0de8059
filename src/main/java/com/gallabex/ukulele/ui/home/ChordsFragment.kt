/*
 * Shows every voicing of one chord root in a three-column grid and plays any of them as a short
 * sequence of notes. When the view is built, the root name passed in the arguments selects an
 * array in a bundled JSON asset. Each position of each chord in that array becomes one
 * ChordItemData in dataList, and dataList is handed to PhotoAdapter. Tapping an item opens a
 * bottom dialog that loads that voicing's SVG diagram and wires a play button. Pressing the button
 * loads four raw samples into one shared SoundPool, plays them on the handler, then unloads them
 * and resets the button after three seconds. The SoundPool is released with the view.
 */
package com.gallabex.ukulele.ui.home

import android.app.Activity
import android.media.AudioManager
import android.media.SoundPool
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.freedom.lauzy.playpauseviewlib.PlayPauseView
import com.github.twocoffeesoneteam.glidetovectoryou.GlideToVectorYou
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener
import com.gallabex.ukulele.MainActivity
import com.gallabex.ukulele.R
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import org.json.JSONException
import org.json.JSONObject
import per.goweii.actionbarex.common.ActionBarCommon

class ChordsFragment : Fragment() {

    companion object {
        fun newInstance() = ChordsFragment()
    }

    private lateinit var viewModel: ChordsViewModel
    private lateinit var recyclerView: RecyclerView
    private lateinit var photoAdapter: PhotoAdapter
    /**
     * Filled in onCreateView and given to the adapter, with one entry per chord position rather
     * than one per chord.
     */
    private val dataList = mutableListOf<ChordItemData>()

    /**
     * Maps a note number to its raw sample resource, with keys 26 through 77. play() looks up each
     * stored midi value minus 12, so only midi values 38 to 89 find a sample; for example, midi 60
     * plays R.raw.midi48. Any other value, including a 0 left by a short midi array, finds no
     * sample and plays nothing.
     */
    var chordMap: Map<Int, Int> = mapOf(
        26 to R.raw.midi26,
        27 to R.raw.midi27,
        28 to R.raw.midi28,
        29 to R.raw.midi29,
        30 to R.raw.midi30,
        31 to R.raw.midi31,
        32 to R.raw.midi32,
        33 to R.raw.midi33,
        34 to R.raw.midi34,
        35 to R.raw.midi35,
        36 to R.raw.midi36,
        37 to R.raw.midi37,
        38 to R.raw.midi38,
        39 to R.raw.midi39,
        40 to R.raw.midi40,
        41 to R.raw.midi41,
        42 to R.raw.midi42,
        43 to R.raw.midi43,
        44 to R.raw.midi44,
        45 to R.raw.midi45,
        46 to R.raw.midi46,
        47 to R.raw.midi47,
        48 to R.raw.midi48,
        49 to R.raw.midi49,
        50 to R.raw.midi50,
        51 to R.raw.midi51,
        52 to R.raw.midi52,
        53 to R.raw.midi53,
        54 to R.raw.midi54,
        55 to R.raw.midi55,
        56 to R.raw.midi56,
        57 to R.raw.midi57,
        58 to R.raw.midi58,
        59 to R.raw.midi59,
        60 to R.raw.midi60,
        61 to R.raw.midi61,
        62 to R.raw.midi62,
        63 to R.raw.midi63,
        64 to R.raw.midi64,
        65 to R.raw.midi65,
        66 to R.raw.midi66,
        67 to R.raw.midi67,
        68 to R.raw.midi68,
        69 to R.raw.midi69,
        70 to R.raw.midi70,
        71 to R.raw.midi71,
        72 to R.raw.midi72,
        73 to R.raw.midi73,
        74 to R.raw.midi74,
        75 to R.raw.midi75,
        76 to R.raw.midi76,
        77 to R.raw.midi77)

    /**
     * Set from the arguments in onCreateView, where it becomes both the action bar title and the
     * name of the JSON array that is loaded.
     */
    var chordKey = "C"    //音符
    var diaos: Array<String> = arrayOf("C", "Db", "D", "Eb", "E", "F", "Gb", "G", "Ab", "A", "Bb", "B")
    var chords: Array<String> = arrayOf(
        "major",//大三
        "minor",//小三
        "dim",//减
        "dim7",//减7
        "sus2",//挂2
        "sus4",//挂4
        "7sus4",//属7挂4
        "alt",
        "aug",//增
        "6",//大六
        "69",//大69
        "7",//属7
        "7b5",//属7降5
        "aug7",//增7
        "9",//属9
        "9b5",//属9降5
        "aug9",//增9
        "7b9",//属7降9
        "7b9#5",
        "7#9",
        "11",//属11
        "9#11",
        "13",//属13
        "13b9",//属13降9
        "13b5b9",
        "b13b9",
        "b13#9",
        "maj7",//大七
        "maj7b5",//大七降5
        "maj7#5",//大七增5
        "maj9",//大九
        "maj11",//大11
        "maj13",//大13
        "m6",//小六
        "m7",//小七
        "m7b5",//小七降五
        "m9",//小九
        "m69",//小69
        "m9b5",//小9降5
        "m11",//小十一
        "mmaj7",//小大七
        "mmaj7b5",
        "mmaj9",
        "mmaj11",
        "add9",
        "madd9")
    var titles= arrayListOf<String>()
    var svgUrls= arrayListOf<String>()

    private var handler: Handler? = null
    private lateinit var sp: SoundPool


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.chords_fragment,container,false)
        //启动详情页，使用本地json文件

         var actionBar = view.findViewById<ActionBarCommon>(R.id.simple_action_bar_5)
         // The back arrow goes through the activity's back handling instead of removing the
         // fragment directly.
         actionBar.setOnLeftIconClickListener {
             activity?.onBackPressed()
         }

        // The fragment must carry an arguments bundle, because requireArguments throws without
        // one; if the bundle has no chordKey entry, the root falls back to C.
        chordKey = requireArguments().getString("chordKey", "C")
         actionBar.getTitleTextView().text = chordKey
        (this.activity as MainActivity).hideBottomNavigationView()

        // An IOException or JSONException stops parsing where it happens, so dataList keeps only
        // the items added before the failure, and the grid below is still built. A recreated view
        // starts from an empty list.
        dataList.clear()
        try {
            val inputStream: InputStream = requireContext().assets.open("json/ukulele.json")
            val streamReader = InputStreamReader(inputStream, "UTF-8")
            val bufferedReader = BufferedReader(streamReader)
            var sumResult = StringBuilder()
            var readLine: String? = null

            // Lines are appended without separators, so JSONObject receives the file text with its
            // line breaks removed.
            while (bufferedReader.readLine().also { readLine = it } != null) {
                sumResult.append(readLine)
            }
            bufferedReader.close()
            streamReader.close()

            val json = sumResult.toString()
            val jsonObject = JSONObject(json)
            // The chords entry is read as a string and then parsed again; getString returns the
            // nested value's JSON text, so this works whether the entry is stored as an object or
            // as an encoded string.
            val chordsJson = jsonObject.getString("chords")
            val chords = JSONObject(chordsJson)
            // getJSONArray throws JSONException when no array has this root's name, which sends
            // control to the catch and leaves the grid empty.
            val chordsArray = chords.getJSONArray(chordKey)
            Log.d("keys", "0" + chordsArray)
            for (index in 0 until chordsArray.length()) {
                val chordData = chordsArray.getJSONObject(index)
                val key = chordData.getString("key")
                val suffix = chordData.getString("suffix")
                val positionsArray = chordData.getJSONArray("positions")

                // Every position becomes its own item. A chord with three positions yields items
                // numbered 1, 2 and 3, and that number later chooses which diagram is fetched.
                for (positionIndex in 0 until positionsArray.length()) {
                    val positionData = positionsArray.getJSONObject(positionIndex)
                    val midiArray = positionData.getJSONArray("midi")
                    // Slots the asset leaves unset keep 0. The loop below writes index i directly,
                    // so a midi array must not hold more than four values.
                    val midiValues = arrayOf(0, 0, 0, 0) // Assuming you always have 4 midi values

                    for (i in 0 until midiArray.length()) {
                        midiValues[i] = midiArray.getInt(i)
                    }

                    val number = positionIndex + 1
                    val itemData = ChordItemData(key, suffix, number, midiValues)

                    dataList.add(itemData)
                    Log.d("initData", midiValues[0].toString())
                }
            }

        } catch (e: IOException) {
            e.printStackTrace()
            Log.d("keys", "2" + e)
        } catch (e: JSONException) {
            e.printStackTrace()
            Log.d("keys", "3   " + Unit)
        }

        recyclerView = view.findViewById(R.id.recyclerView)
        // A single SoundPool is created per view and shared by every dialog opened from this grid;
        // each press of play loads four samples into it and unloads them after the last note.
        sp = SoundPool(80,  AudioManager.STREAM_MUSIC, 0)
         handler = Handler()

        // Items are laid out in three columns.
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        photoAdapter = PhotoAdapter(requireActivity())
        recyclerView.adapter = photoAdapter
        photoAdapter.setDataList(dataList)
        photoAdapter.setOnItemClickListener(object : ClickListener<ChordItemData> {
            override fun onItemClick(data: ChordItemData) {
                // The dialog's title and message are empty, so all of its content comes from
                // layout_custom_view, which is bound below.
                BottomDialog.show("", "",
                    object : OnBindView<BottomDialog>(R.layout.layout_custom_view) {
                        override fun onBind(dialog: BottomDialog, v: View) {
                            val svgImageView = v.findViewById<ImageView>(R.id.svg_image)
                            v.findViewById<TextView>(R.id.title_text).text = data.key + " " + data.suffix + " " +data.number
                            // The diagram address is built from the item's key, suffix and
                            // position number.
                            var url : String = System.getProperty("chords.host", "https://chords.example") + "/media/ukulele/chords/"+data.key+"/" + data.suffix +"/" + data.number + ".svg"
                            // The fragment's context is cast to Activity and passed to the SVG
                            // loader as its host.
                            GlideToVectorYou
                                .justLoadImage(this@ChordsFragment.context as Activity?, Uri.parse(url), svgImageView)
                            var playPauseView = v.findViewById<PlayPauseView>(R.id.play_pause_view1)
                            playPauseView.setPlayPauseListener(object : PlayPauseView.PlayPauseListener{
                                // Runs on each press of the button. The four load calls return
                                // sample IDs at once while decoding continues in the background,
                                // and the first note is scheduled 500 ms later.
                                override fun play() {
                                    Log.d("spPlay", data.midi[3].toString())
                                    // Each midi value is shifted down 12 before the lookup; for
                                    // example, midi 67 selects key 55, which is R.raw.midi55. A
                                    // slot left 0 by a muted string has no sample and plays nothing.
                                    var sound1 = chordMap[data.midi[0] -12]?.let { sp.load(context,it,1) } ?: 0;
                                    var sound2 = chordMap[data.midi[1] -12]?.let { sp.load(context,it,2) } ?: 0;
                                    var sound3 = chordMap[data.midi[2] -12]?.let { sp.load(context,it,3) } ?: 0;
                                    var sound4 = chordMap[data.midi[3] -12]?.let { sp.load(context,it,4) } ?: 0;
                                    // The notes run on the fragment's main-thread handler. The four notes
                                    // start at 500, 1000, 1500 and 1700 ms, then sound again from
                                    // 2600 to 2900 ms at 100 ms intervals.
                                    handler!!.postDelayed(object : Runnable {
                                        override fun run() {
                                            sp.play(sound1, 1f, 1f, 0, 0, 1f);
                                        }
                                    }, 500)
                                    handler!!.postDelayed(object : Runnable {
                                        override fun run() {
                                            sp.play(sound2, 1f, 1f, 0, 0, 1f);
                                        }
                                    }, 1000)
                                    handler!!.postDelayed(object : Runnable {
                                        override fun run() {
                                            sp.play(sound3, 1f, 1f, 0, 0, 1f);
                                        }
                                    }, 1500)
                                    handler!!.postDelayed(object : Runnable {
                                        override fun run() {
                                            sp.play(sound4, 1f, 1f, 0, 0, 1f);
                                        }
                                    }, 1700)
                                    // The second pass reuses the same sample IDs, so nothing is
                                    // loaded again.
                                    handler!!.postDelayed(object : Runnable {
                                        override fun run() {
                                            sp.play(sound1, 1f, 1f, 0, 0, 1f);
                                        }
                                    }, 2600)
                                    handler!!.postDelayed(object : Runnable {
                                        override fun run() {
                                            sp.play(sound2, 1f, 1f, 0, 0, 1f);
                                        }
                                    }, 2700)
                                    handler!!.postDelayed(object : Runnable {
                                        override fun run() {
                                            sp.play(sound3, 1f, 1f, 0, 0, 1f);
                                        }
                                    }, 2800)
                                    handler!!.postDelayed(object : Runnable {
                                        override fun run() {
                                            sp.play(sound4, 1f, 1f, 0, 0, 1f);
                                        }
                                    }, 2900)

                                    // pause() on the view runs at 3000 ms, just after the last
                                    // note at 2900 ms, with the samples' unloading.
                                    handler!!.postDelayed(Runnable{
                                        listOf(sound1, sound2, sound3, sound4).forEach { sp.unload(it) }
                                        playPauseView.pause()
                                    },3000)

                                }

                                // This method is empty, so pausing, whether by the user or by the
                                // 3000 ms callback, does not stop notes that are already
                                // scheduled.
                                override fun pause() {
                                }

                            })
                        }
                    }).setCancelButton("关闭", object : OnDialogButtonClickListener<BottomDialog> {
                        override fun onClick(baseDialog: BottomDialog, v: View): Boolean {
                            return false
                        }
                    })
            }
        })

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        sp.release()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // viewModel is a lateinit field that is only set here, after onCreateView has run, so code
        // in onCreateView cannot read it.
        viewModel = ViewModelProvider(this).get(ChordsViewModel::class.java)
    }



}
