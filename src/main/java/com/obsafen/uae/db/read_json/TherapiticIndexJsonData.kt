/*
 * One therapeutic-to-generic link row that Gson fills by matching field names.
 */
package com.obsafen.uae.db.read_json

class TherapiticIndexJsonData (val id: Int, val generic_id: Int, val therapitic_id: Int) {

}
