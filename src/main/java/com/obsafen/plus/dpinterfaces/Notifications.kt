/*
 * No-argument callback signalling a notification; it carries no data with it.
 */
package com.obsafen.plus.dpinterfaces

interface Notifications {
    fun notificationReceive()
}
