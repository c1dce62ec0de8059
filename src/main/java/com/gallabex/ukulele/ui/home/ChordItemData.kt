/*
 * One playable position of a chord: its root, its suffix, its 1-based position number and the four
 * midi notes of the strings.
 */
package com.gallabex.ukulele.ui.home

class ChordItemData(val key: String, val suffix: String, val number: Int, val midi: Array<Int>)
