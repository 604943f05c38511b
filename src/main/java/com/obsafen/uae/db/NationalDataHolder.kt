/*
 * Mutable record of a guide, with its download link and download status.
 */
package com.obsafen.uae.db

class NationalDataHolder(var id: String?, var guide_id: String?,
                         var guid_name: String?, var download_link: String?, var download_status: String?)
