/*
 * Carries one notification_db row between NotificationDatabaseAdapter and its callers. Each
 * constructor fills a different subset of fields: the row without button or link, the row with
 * button and link, or only the date. Fields a constructor does not fill keep null or 0.
 */
package com.obsafen.uae.db

class NotificationDBHelper {
    var id: Int = 0
    var message: String? = null
    /**
     * This has a private setter and no constructor assigns it, so it always reads null.
     */
    var messageBng: String? = null
        private set
    var image: String? = null
    var date: String? = null
    var readStatus: Int = 0
    var deleteStatus: Int = 0
    var serial: String? = null

    var buttonString: String? = null
    var link: String? = null
    var title: String? = null

    constructor(id: Int, serial: String, title: String, message: String, readStatus: Int, deleteStatus: Int, image: String, date: String) {
        this.id = id
        this.message = message
        this.readStatus = readStatus
        this.deleteStatus = deleteStatus
        this.image = image
        this.date = date
        this.serial = serial
        this.title = title

    }

    /**
     * deleteStatus is not set here and stays 0.
     */
    constructor(id: Int, serial: String, message: String, readStatus: Int, image: String, date: String, buttonString: String, link: String, title: String) {
        this.id = id
        this.message = message
        this.readStatus = readStatus
        this.image = image
        this.date = date
        this.serial = serial

        this.buttonString = buttonString
        this.link = link
        this.title = title

    }

    constructor(date: String) {

        this.date = date
    }
}
