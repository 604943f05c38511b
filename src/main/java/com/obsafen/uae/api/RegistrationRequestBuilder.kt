/*
 * Builds form-encoded request bodies of the kind ApiCall.POST takes, for registration, profile
 * updates, drugs, chambers, GCM and FCM ids, versions, bookmarks, sync, email and BMDC. Each
 * function only maps its parameters onto fixed form field names with FormBody.Builder. Fields are
 * encoded in the order they are added, and FormBody percent-encodes names and values. The field
 * name sometimes differs from the parameter name. One field name is supplied by the native
 * library, which the object loads on first access.
 */
package com.obsafen.uae.api

import android.util.Log

import okhttp3.FormBody
import okhttp3.RequestBody

object RegistrationRequestBuilder {
    init {
        // This must run before stringaeskey is called, and it does, because it runs on first
        // access to the object.
        System.loadLibrary("native-lib")
    }

    fun RegistrationBody(
        name: String,
        email: String,
        phone: String,
        occupation: String,
        specialty: String,
        organization: String,
        bmdcnumber: String,
        bmdc_type: String
    ): RequestBody {
        // The bmdcnumber parameter is sent under the field name "bmdc".
        return FormBody.Builder()
            .add("name", name)
            .add("email", email)
            .add("phone", phone)
            .add("occupation", occupation)
            .add("specialty", specialty)
            .add("organization", organization)
            .add("bmdc", bmdcnumber)
            .add("bmdc_type", bmdc_type)
            .build()
    }

    fun UpdateProfileBody(
        userid: String,
        name: String,
        email: String,
        phone: String,
        occupation: String,
        specialty: String,
        organization: String,
        bmdc: String,
        qualification: String,
        designation: String,
        bmdc_type: String
    ): RequestBody {
        return FormBody.Builder()
            .add("userid", userid)
            .add("name", name)
            .add("email", email)
            .add("phone", phone)
            .add("occupation", occupation)
            .add("specialty", specialty)
            .add("organization", organization)
            .add("bmdc", bmdc)
            .add("qualification", qualification)
            .add("designation", designation)
            .add("bmdc_type", bmdc_type)
            .build()
    }

    fun UpdateUserIdBody(
        userid: String,
        name: String,
        email: String,
        phone: String,
        occupation: String,
        specialty: String,
        organization: String,
        bmdc: String,
        qualification: String,
        designation: String,
        bmdc_type: String,
        version: String,
        email_verified: String,
        bmdc_verified: String
    ): RequestBody {
        // Writes the user id to the error-level log on every call.
        Log.e("Farmaco", "User=>$userid")
        // Unlike UpdateProfileBody, this sends the user id as "id" rather than "userid". It also
        // carries version and the two verification flags.
        return FormBody.Builder()
            .add("id", userid)
            .add("name", name)
            .add("email", email)
            .add("phone", phone)
            .add("occupation", occupation)
            .add("specialty", specialty)
            .add("organization", organization)
            .add("bmdc", bmdc)
            .add("qualification", qualification)
            .add("designation", designation)
            .add("bmdc_type", bmdc_type)
            .add("version", version)
            .add("email_verified", email_verified)
            .add("bmdc_verified", bmdc_verified)
            .build()
    }

    fun AddDrugBody(
        brandname: String,
        strength: String,
        form: String,
        genericname: String,
        company: String,
        userid: String
    ): RequestBody {
        return FormBody.Builder()
            .add("brandname", brandname)
            .add("strength", strength)
            .add("form", form)
            .add("genericname", genericname)
            .add("company", company)
            .add("userid", userid)
            .build()
    }

    fun AddChamberBody(
        userid: String,
        os: String,
        chamber_name: String,
        address: String,
        phone: String
    ): RequestBody {
        return FormBody.Builder()
            .add("userid", userid)
            .add("os", os)
            .add("chamber_name", chamber_name)
            .add("address", address)
            .add("phone", phone)
            .build()
    }

    fun GcmBody(userid: String, gcmid: String): RequestBody {
        return FormBody.Builder()
            .add("userid", userid)
            .add("gcmid", gcmid)
            .build()
    }

    fun FCMBody(userid: String, gcmid: String): RequestBody {
        // Has the same shape as GcmBody, but the token passed as gcmid is sent under the field
        // "fcmid".
        return FormBody.Builder()
            .add("userid", userid)
            .add("fcmid", gcmid)
            .build()
    }

    fun SaveVersionBody(userid: String, version: String): RequestBody {
        return FormBody.Builder()
            .add("userid", userid)
            .add("version", version)
            .build()
    }

    fun AlreadyBody(phone: String): RequestBody {
        return FormBody.Builder()
            .add("phone", phone)
            .build()
    }

    fun insertBookmark(type: String?, bookmarkId: String?): RequestBody {
        // Both parameters are declared nullable but are asserted with !!, so a null throws
        // NullPointerException before any body is built.
        return FormBody.Builder()
            .add("type", type!!)
            .add("bookmark_id", bookmarkId!!)
            .build()
    }

    fun deleteBookmark(brand_id: String?): RequestBody {
        // Sends brand_id under the field "id"; a null argument throws, as in insertBookmark.
        return FormBody.Builder()
            .add("id", brand_id!!)
            .build()
    }

    fun SyncBody(limit: String, date: String): RequestBody {
        return FormBody.Builder()
            .add("limit", limit)
            .add("date", date)
            .build()
    }

    fun SyncBody1(limit: String): RequestBody {
        // This is the only field whose name comes from the native stringaeskey function. The
        // single form field holds limit as its value.
        return FormBody.Builder()
            .add(stringaeskey(), limit)
            .build()
    }

    fun checkEmail(userId: String): RequestBody {
        return FormBody.Builder()
            .add("userid", userId)
            .build()
    }

    fun updateEmail(userId: String, email: String): RequestBody {
        return FormBody.Builder()
            .add("userid", userId)
            .add("email", email)
            .build()
    }

    fun updateBmdc(userId: String, bmdc: String, type: String): RequestBody {
        return FormBody.Builder()
            .add("userid", userId)
            .add("bmdc", bmdc)
            .add("bmdc_type", type)
            .build()
    }

    fun emptyBody(): RequestBody {
        // Builds a form with no fields, which encodes to a zero-length body for POST calls that
        // take no parameters.
        return FormBody.Builder().build()
    }

    external fun stringaeskey(): String
}
