/*
 * An empty ViewModel with no state or methods of its own.
 */
package com.gallabex.ukulele.ui.home

import androidx.lifecycle.ViewModel

class ChordsViewModel : ViewModel()
