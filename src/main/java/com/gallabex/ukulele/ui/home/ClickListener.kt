/*
 * The callback that both list adapters call with the tapped row's data.
 */
package com.gallabex.ukulele.ui.home

interface ClickListener<T> {
    fun onItemClick(data: T)
}
