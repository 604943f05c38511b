package com.obsafen.uae.globalsection

object GlobalClass {

    var isNotificationStatus = false

    //it is to check whether the update process is running or not
    var isUpdateRunningStatus = false
    var listFillUp = false
    var listPosition = 0

    val isListFillUp: Boolean
        get() = listFillUp
}
