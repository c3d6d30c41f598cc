/*
 * React Native view manager for a one-line text view that scrolls sideways without end. Marquee
 * behaviour is fixed when the view is created, and the text, colour and size then come in as
 * separate JS props in any order.
 */
package com.nortavo.culture.views

import android.graphics.Color
import android.os.Build
import android.widget.TextView
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.views.text.ReactTextView

class CustomMarqueeTextManager : SimpleViewManager<ReactTextView>() {

   companion object {
        /**
         * JavaScript finds the native component by this string through getName.
         */
        const val REACT_CLASS = "RCTMarqueeTextView"
    }

    override fun createViewInstance(context: ThemedReactContext): ReactTextView {
        return ReactTextView(context).apply {
            ellipsize = android.text.TextUtils.TruncateAt.MARQUEE
            // -1 makes the marquee repeat without limit instead of stopping after a set count.
            marqueeRepeatLimit = -1
            isSingleLine = true
            // A TextView scrolls its marquee only while it is selected or focused, so selection is
            // set here.
            isSelected = true
            setHorizontallyScrolling(true)
        }
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or a colour name, and throws
     * IllegalArgumentException on any other string.
     */
    @ReactProp(name = "textColor")
    fun setTextColor(view: TextView, textColor: String?) {
        // JS sends null when the prop is removed; the view then keeps its current colour.
        textColor?.let { view.setTextColor(Color.parseColor(it)) }
    }

    @ReactProp(name = "textSize")
    fun setTextSize(view: TextView, textSize: Int) {
        view.let {
            // The single-argument setTextSize reads the number as scaled pixels (sp).
            it.setTextSize(textSize.toFloat())
            
            // Setting line height programmatically
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // lineHeight can only be set from API 28 (P) on, and it is set two units above the
                // numeric size, so 14 gives 16; older versions keep the default line height.
                it.lineHeight = textSize + 2
            }
        }
    }

    @ReactProp(name = "text")
    fun setText(view: TextView, text: String?) {
        // A null text leaves the view empty.
        view.text = text
    }

    override fun getName(): String {
        return REACT_CLASS
    }
}
