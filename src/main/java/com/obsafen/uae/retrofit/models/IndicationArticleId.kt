/*
 * Pairs the insert, update and delete parts for indication article ids. None of them may be null.
 */
package com.obsafen.uae.retrofit.models

data class IndicationArticleId(val insert: IndicationArticleIdDataInsert,
                               val update: IndicationArticleIdDataUpdate,
                               val delete: IndicationArticleIdDataDelete)
