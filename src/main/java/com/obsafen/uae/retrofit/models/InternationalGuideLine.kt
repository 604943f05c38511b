/*
 * Groups three non-null values for insert, update and delete under one object.
 */
package com.obsafen.uae.retrofit.models

data class InternationalGuideLine(val insert: internationGuideInsert, val update:internationGuideUpdate,val delete: internationGuideDelete)
