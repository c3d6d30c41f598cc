package com.fenvorio.fraudsdk

import androidx.annotation.Keep

// The types that FD_DATA_TYPE names, with only the constants it uses.

@Keep
data class FD_DATA_DETAIL_TYPE<T>(var data: T? = null)

@Keep
class EMULATOR_PARAMETERS_TYPE

@Keep
class USER_LOCATION_TYPE

@Keep
class NETWORK_DETAILS_TYPE

@Keep
class DEVICE_DETAIL_TYPE

@Keep
class APP_CLONING_DETAILS_TYPE

@Keep
class DEVICE_FINGERPRINT_TYPE

@Keep
class EXECUTION_DATA

@Keep
enum class BOOL_STATUS { UNKNOWN }

@Keep
enum class WORKER_MANAGER_STATUS { NOT_STARTED }

@Keep
enum class ENVIRONMENT_MODE { UNKNOWN }
