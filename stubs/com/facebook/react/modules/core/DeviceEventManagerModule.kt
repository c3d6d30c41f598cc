// Stand-in for React Native's device event module: ReactContext keeps what is emitted (bridge stand-in).
package com.facebook.react.modules.core

class DeviceEventManagerModule {
    interface RCTDeviceEventEmitter {
        fun emit(eventName: String, data: Any?)
    }
}
