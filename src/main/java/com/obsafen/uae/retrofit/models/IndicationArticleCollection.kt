/*
 * Combines the non-null insert, update and delete parts of indication article data in one value.
 */
package com.obsafen.uae.retrofit.models

data class IndicationArticleCollection(val insert: indicationArticleDataInsert,
                                       val update: indicationArticleDataUpdate,
                                       val delete: indicationArticleDataDelete)
