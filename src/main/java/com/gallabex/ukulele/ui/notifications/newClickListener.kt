/*
 * Another name for ClickListener, so the tutorials list takes the same callback type.
 */
package com.gallabex.ukulele.ui.notifications

import com.gallabex.ukulele.ui.home.ClickListener

typealias newClickListener<T> = ClickListener<T>
