/*
 * One indication-to-generic link row that Gson fills by matching field names.
 */
package com.obsafen.uae.db.read_json

class IndicationJsonData(val id: Int, val generic_id: Int, val indication_id: Int) {
}
