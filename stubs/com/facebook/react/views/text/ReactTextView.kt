// Stand-in for React Native's text view: a plain TextView, as no renderer runs here.
package com.facebook.react.views.text

import android.content.Context
import android.widget.TextView

open class ReactTextView(context: Context) : TextView(context)
