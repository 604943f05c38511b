/*
 * Holds only an empty class declaration, with no members or behaviour.
 */
package com.obsafen.uae.notification_utils

class MyFirebaseInstanceIDService
