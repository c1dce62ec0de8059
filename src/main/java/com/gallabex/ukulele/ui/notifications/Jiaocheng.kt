/*
 * One song tutorial of the list: its title, its details (key, metre, technique), an image name
 * and its 0-based place in the list.
 */
package com.gallabex.ukulele.ui.notifications

class Jiaocheng(val title: String, val details: String, val image: String, val id: Int)
