/*
 * Describes one page of results by totals, page size and current position within total_pages.
 */
package com.obsafen.uae.retrofit.models

data class Pagination(
        val total: Int,
        val count: Int,
        val per_page: Int,
        val current_page: Int,
        val total_pages: Int,
)
