/*
 * A PageFragment titled title_setting that adds nothing to that base screen.
 */
package com.gallabex.ukulele.ui.dashboard

import com.gallabex.ukulele.R
import com.gallabex.ukulele.ui.PageFragment

class SettingFragment : PageFragment(R.string.title_setting)
