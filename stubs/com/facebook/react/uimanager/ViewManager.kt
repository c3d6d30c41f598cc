// Stand-in for React Native's view managers: no renderer runs on a JVM, so createView plays its part,
// making a view and applying props through the @ReactProp setters.
package com.facebook.react.uimanager

import android.content.Context
import android.view.View
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.annotations.ReactProp

class ThemedReactContext(val reactApplicationContext: ReactApplicationContext, base: Context) : ReactContext(base)

abstract class ViewManager<T : View> : NativeModule {
    protected abstract fun createViewInstance(context: ThemedReactContext): T

    /** Creates the view and calls the @ReactProp setter of each prop's name with its value. */
    fun createView(context: ThemedReactContext, props: Map<String, Any?>): T {
        val view = createViewInstance(context)
        val setters = javaClass.methods.filter { it.isAnnotationPresent(ReactProp::class.java) }
            .associateBy { it.getAnnotation(ReactProp::class.java).name }
        props.forEach { (name, value) ->
            val setter = setters.getValue(name)
            // JS numbers arrive as doubles.
            val isInt = setter.parameterTypes[1] == Int::class.javaPrimitiveType
            setter.invoke(this, view, if (isInt) (value as Number).toInt() else value)
        }
        return view
    }
}

abstract class SimpleViewManager<T : View> : ViewManager<T>()
