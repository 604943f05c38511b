package com.obsafen.plus.models

import com.obsafen.plus.utils.getDiff
import com.obsafen.uae.PrefManager

fun flushData(prefManager: PrefManager)
{
    if (getDiff(prefManager.LAST_SYNC_DATE) > 0)
    {
        prefManager.BOOKMARK_LIST_PAGE = 1
        prefManager.PLUS_ADD_PAGE = 1
        prefManager.SYSTEM_PAGE = 1
        prefManager.INVESTIGATION_ORG_PAGE = 1
        prefManager.INVESTIGATION_AVAILABLE_PAGE = 1
        prefManager.INVESTIGATION_PAGE = 1
        prefManager.INTERATIONAL_GUIDELINE_PAGE = 1
        prefManager.INDICATiON_ARTICLE_VALUE_PAGE = 1
        prefManager.INDICATION_ARTICLE_ID_PAGE = 1
        prefManager.INDICATION_ID_PAGE = 1
        prefManager.BRAND_PAGE = 1
        prefManager.HERBAL_GENERIC_PAGE = 1
        prefManager.THERAPITIC_PAGE = 1
        prefManager.PREGNANCY_PAGE = 1
        prefManager.INDICATION_PAGE = 1
        prefManager.GENERIC_PAGE = 1
        prefManager.COMPANY_PAGE = 1
        prefManager.SELECTED_RESTICTION_PAGE = 1
        prefManager.ADVERTISEMENT_PAGE = 1
        prefManager.GENERIC_IND_PAGE = 1
        prefManager.GENERIC_THE_PAGE = 1
        prefManager.HERBAL_BRAND_PAGE = 1
        prefManager.JOB_CATEGORY_PAGE
        prefManager.JOB_PAGE = 1
        prefManager.SPECIALTY_PAGE = 1
        prefManager.SPONSORED_PAGE = 1
    }
}
