/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.obsafen.uae.assync_task

class CheckBMDC {

}
