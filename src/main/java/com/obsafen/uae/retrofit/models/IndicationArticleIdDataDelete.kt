/*
 * Wraps an optional array of delete entries and optional metadata.
 */
package com.obsafen.uae.retrofit.models

data class IndicationArticleIdDataDelete(val data: Array<IndicationArticleIdDataDeleteArrayValue>?, val meta: MetaData?)
