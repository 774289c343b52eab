/*
 * Holds a device UUID in a mutable field that starts null.
 */
package com.torvinor.waykitimes.http.model

class DeviceModel {
    var deviceUuid: String? = null
}
