/*
 * Resets each listed paging counter in PrefManager to 1, but only when getDiff returns a positive
 * value for the stored LAST_SYNC_DATE; otherwise every counter keeps its value.
 */
package com.obsafen.plus.models

import com.obsafen.plus.utils.getDiff
import com.obsafen.uae.PrefManager

fun flushData(prefManager: PrefManager)
{
    // Nothing here updates LAST_SYNC_DATE, so each call repeats the reset while getDiff stays
    // positive.
    if (getDiff(prefManager.LAST_SYNC_DATE) > 0)
    {
        prefManager.setBOOKMARK_LIST_PAGE(1)
        prefManager.setPLUS_ADD_PAGE(1)
        prefManager.setSYSTEM_PAGE(1)
        prefManager.setINVESTIGATION_ORG_PAGE(1)
        prefManager.setINVESTIGATION_AVAILABLE_PAGE(1)
        prefManager.setINVESTIGATION_PAGE(1)
        prefManager.setINTERATIONAL_GUIDELINE_PAGE(1)
        prefManager.setINDICATiON_ARTICLE_VALUE_PAGE(1)
        prefManager.setINDICATION_ARTICLE_ID_PAGE(1)
        prefManager.setINDICATION_ID_PAGE(1)
        prefManager.setBRAND_PAGE(1)
        prefManager.setHERBAL_GENERIC_PAGE(1)
        prefManager.setTHERAPITIC_PAGE(1)
        prefManager.setPREGNANCY_PAGE(1)
        prefManager.setINDICATION_PAGE(1)
        prefManager.setGENERIC_PAGE(1)
        prefManager.setCOMPANY_PAGE(1)
        prefManager.setSELECTED_RESTICTION_PAGE(1)
        prefManager.setADVERTISEMENT_PAGE(1)
        prefManager.setGENERIC_IND_PAGE(1)
        prefManager.setGENERIC_THE_PAGE(1)
        prefManager.setHERBAL_BRAND_PAGE(1)
        prefManager.setJOB_CATEGORY_PAGE(1)
        prefManager.setJOB_PAGE(1)
        prefManager.setSPECIALTY_PAGE(1)
        // Only these page keys are written here, and LAST_SYNC_DATE is left as it was.
        prefManager.setSPONSORED_PAGE(1)
    }
}
