/*
 * The grid of ChordsFragment: one cell per chord position, named "key suffix number"; a tap hands
 * the cell's ChordItemData to the listener.
 */
package com.gallabex.ukulele.ui.home

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class PhotoAdapter(private val activity: Activity) : RecyclerView.Adapter<PhotoAdapter.ViewHolder>() {

    /**
     * Starts empty, so the item count is 0 until setDataList hands in the voicings.
     */
    private var dataList: List<ChordItemData> = emptyList()
    private var listener: ClickListener<ChordItemData>? = null

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    fun setDataList(dataList: List<ChordItemData>) {
        this.dataList = dataList
        /**
         * The whole list is swapped at once, so every cell is redrawn.
         */
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: ClickListener<ChordItemData>) {
        this.listener = listener
    }

    /**
     * Each cell is the platform's single-line list item, whose root is a TextView, so the cast
     * holds.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        activity.layoutInflater.inflate(android.R.layout.simple_list_item_1, parent, false) as TextView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = dataList[position]
        // For example key "C", suffix "major" and number 1 give "C major 1".
        holder.textView.text = data.key + " " + data.suffix + " " + data.number
        // The listener is read at tap time, so one set after binding still gets the click; with
        // none set, a tap does nothing.
        holder.textView.setOnClickListener { listener?.onItemClick(data) }
    }

    override fun getItemCount() = dataList.size
}
