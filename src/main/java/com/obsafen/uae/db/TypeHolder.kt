/*
 * Singleton holding four integer type codes, 1 to 4. Because each is var, a reassignment is seen
 * by every reader.
 */
package com.obsafen.uae.db

object TypeHolder {
    var BRAND = 1
    var GENERIC = 2
    var INDICATION = 3
    var HERBAL = 4
}
