package com.common.module.model

/**
 * The stored ad data, read with Gson. changeStatus is present when the app's status has changed
 * and the promo screen is to be shown.
 */
class AdDataResponse(val changeStatus: ChangeStatus? = null) {
    class ChangeStatus(
        val playStoreUrl: String? = null,
        val appLogo: String? = null,
        val description: String? = null,
        val buttonText: String? = null
    )
}
