/*
 * Holds a generic id with title, content, button and link strings; none may be null.
 */
package com.obsafen.uae.retrofit.models

class GenericDetailsModels(
    val generic_id:Int,
    val title : String,
    val content :String,
    val button : String,
    val link : String
)
