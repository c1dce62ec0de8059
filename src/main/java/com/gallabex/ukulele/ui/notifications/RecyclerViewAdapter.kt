/*
 * The list of NotificationsFragment: one row per tutorial with its title over its details; a tap
 * hands the row's Jiaocheng to the listener.
 */
package com.gallabex.ukulele.ui.notifications

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class RecyclerViewAdapter(private val activity: Activity, private val list: List<Jiaocheng>) :
    RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder>() {

    /**
     * Null until setOnItemClickListener is called; until then taps are ignored.
     */
    private var listener: newClickListener<Jiaocheng>? = null

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * text1 and text2 are the two TextViews of the platform's simple_list_item_2 row inflated
         * below.
         */
        val title: TextView = view.findViewById(android.R.id.text1)
        val details: TextView = view.findViewById(android.R.id.text2)
    }

    fun setOnItemClickListener(listener: newClickListener<Jiaocheng>) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        activity.layoutInflater.inflate(android.R.layout.simple_list_item_2, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The list is fixed at construction and nothing replaces it, so the row count never
        // changes.
        val data = list[position]
        holder.title.text = data.title
        holder.details.text = data.details
        // The whole row takes the tap, not only the title; rebinding a recycled row replaces its
        // handler with this position's data.
        holder.itemView.setOnClickListener { listener?.onItemClick(data) }
    }

    override fun getItemCount() = list.size
}
