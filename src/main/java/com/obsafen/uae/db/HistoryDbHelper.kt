/*
 * Holds one search history record with id, searchId and type, which only the two constructors can
 * set.
 */
package com.obsafen.uae.db

class HistoryDbHelper {
    var id: Int? = null
        private set
    var searchId: Int? = null
        private set
    var type: Int? = null
        private set

    constructor(searchId: Int?, type: Int?) {
        id = 0
        this.searchId = 0
        this.type = 0

        this.searchId = searchId
        this.type = type
    }

    /**
     * With this constructor type stays 0, and with the first one id stays 0.
     */
    constructor(searchId: Int?, id: Int?, device_type: String) {
        this.id = 0
        this.searchId = 0
        this.type = 0

        this.searchId = searchId
        this.id = id
    }
}
