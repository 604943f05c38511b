/*
 * Immutable holder that ties an indication key and value to an article.
 */
package com.obsafen.uae.db

class IndicationHolder(val id: String?, val article_id: String?, val article_name: String?, val key: String?, val key_value: String?)
