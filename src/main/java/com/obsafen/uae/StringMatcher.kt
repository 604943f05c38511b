package com.obsafen.uae

/** Tells the section indexers of the list adapters whether a name belongs to an index letter. */
class StringMatcher {
    companion object {
        fun match(value: String, keyword: String): Boolean = value.startsWith(keyword, ignoreCase = true)
    }
}
