/*
 * Pairs a nullable array of indicationArticleDataInsertArrayValue rows with nullable MetaData;
 * either may be null.
 */
package com.obsafen.uae.retrofit.models

data class indicationArticleDataInsert(
    val data: Array<indicationArticleDataInsertArrayValue>?,
    val meta: MetaData?)
