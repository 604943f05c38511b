/*
 * Holds four mutable nullable string fields, with only plain property accessors.
 */
package com.obsafen.uae.db

class FavoriteQueClass(var id: String?, var brand_id: String?, var type: String?, var status: String?)
