/*
 * An activity with no members; all behaviour comes from AppCompatActivity.
 */
package com.obsafen.uae.notification_utils

import androidx.appcompat.app.AppCompatActivity

/**
 * Without an onCreate override, no content view is set.
 */
class NotificationDetails : AppCompatActivity() {

}
