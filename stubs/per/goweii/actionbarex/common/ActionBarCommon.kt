/*
 * Stand-in for the ActionBarEx library's ActionBarCommon, which no registry serves: a bar with a
 * left back icon and a title, with only the members that the app calls.
 */
package per.goweii.actionbarex.common

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

class ActionBarCommon(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val leftIcon = ImageView(context)
    private val titleTextView = TextView(context)

    init {
        val size = (56 * resources.displayMetrics.density).toInt()
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(Color.parseColor("#EEEEEE"))
        leftIcon.setImageResource(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        leftIcon.scaleType = ImageView.ScaleType.CENTER
        addView(leftIcon, size, size)
        titleTextView.textSize = 20f
        titleTextView.setTextColor(Color.parseColor("#272729"))
        addView(titleTextView)
    }

    fun setOnLeftIconClickListener(listener: View.OnClickListener) = leftIcon.setOnClickListener(listener)

    fun getTitleTextView(): TextView = titleTextView
}
