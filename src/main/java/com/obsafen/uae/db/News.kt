/*
 * Mutable news item: title, short content, date and image link, all nullable strings.
 */
package com.obsafen.uae.db

class News(var title: String?, var short_content: String?, var date: String?, var image_link: String?)
