/*
 * Declares the app's server endpoints as a Retrofit interface, and Retrofit generates its
 * implementation at runtime. Each method becomes a form-encoded POST: the @Header parameter goes
 * into the request header and each @Field parameter into the body. Every method sends an auth
 * token header and a userid field. Methods return Call objects, so nothing is sent until the
 * caller executes or enqueues one. Each Call can run only once unless it is cloned.
 */
package com.obsafen.plus.dpretrofit

import com.obsafen.plus.dpretrofit.dpmodels.ChamberListModels
import com.obsafen.plus.dpretrofit.dpmodels.CheckEmailModel
import com.obsafen.plus.dpretrofit.dpmodels.DPFcmResultModels
import com.obsafen.plus.dpretrofit.dpmodels.DPNormalMessageModel
import com.obsafen.plus.dpretrofit.dpmodels.DpTrialSuccessModel
import com.obsafen.plus.dpretrofit.dpmodels.ProfileUpdateModel
import com.obsafen.plus.dpretrofit.dpmodels.VersionModel
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface DPApi {

    /**
     * Starts a trial for the user; the reply is parsed into the same trial model that checkTrial
     * returns.
     */
    @FormUrlEncoded
    @POST("api/trial")
    fun activeTrial(
        @Header("P-Auth-Token") authKey: String,
        @Field("userid") userId: String
    ): Call<DpTrialSuccessModel>

    /**
     * Sends payment and device details after a purchase. Every value is a String, so the caller
     * must format amounts and dates before calling. The untyped JsonObject reply leaves field
     * lookup to the caller.
     */
    @FormUrlEncoded
    @POST("api/premium/enroll")
    fun activePremium(
        @Header("P-Auth-Token") authKey: String,
        @Field("userid") userId: String,
        @Field("amount") amount: String,
        @Field("bank_transaction") bank_transaction: String,
        @Field("card_brand") card_brand: String,
        @Field("card_user") card_user: String,
        @Field("card_user_country") card_user_country: String,
        @Field("card_user_country_code") card_user_country_code: String,
        @Field("card_no") card_no: String,
        @Field("card_type") card_type: String,
        @Field("transaction_date") transaction_date: String,
        @Field("device_model") device_model: String,
        @Field("device_id") device_id: String
    ): Call<JsonObject>

    /**
     * Queries premium status; the reply stays a raw JsonObject for the caller to inspect.
     */
    @FormUrlEncoded
    @POST("api/checkpremium")
    fun checkPremium(
        @Header("P-Auth-Token") authKey: String,
        @Field("userid") userId: String
    ): Call<JsonObject>

    /**
     * Registers the user's push messaging token, sent as the fcmid field.
     */
    @FormUrlEncoded
    @POST("api/fcm")
    fun saveFcm(
        @Header("P-Auth-Token") authKey: String,
        @Field("userid") userId: String,
        @Field("fcmid") fcmId: String
    ): Call<DPFcmResultModels>

    /**
     * Every profile field is a required non-null String, so callers must supply all of them,
     * unchanged ones included, on each update.
     */
    @FormUrlEncoded
    @POST("api/profile")
    fun updateProfile(
        @Header("P-Auth-Token") authKey: String,
        @Field("userid") userId: String,
        @Field("name") name: String,
        @Field("email") email: String,
        @Field("phone") phone: String,
        @Field("occupation") occupation: String,
        @Field("specialty") specialty: String,
        @Field("organization") organization: String,
        @Field("bmdc") bmdc: String,
        @Field("qualification") qualification: String,
        @Field("dsignation") dsignation: String,
        @Field("bmdc_type") bmdc_type: String,
        @Field("thana_id") thana_id: String,
        @Field("district_id") district_id: String
    ): Call<ProfileUpdateModel>

    /**
     * Field names differ from parameter names here; for example, brand_name is sent as brandname.
     */
    @FormUrlEncoded
    @POST("api/drug/add")
    fun addDrug(
        @Header("P-Auth-Token") authKey: String,
        @Field("brandname") brand_name: String,
        @Field("strength") strength: String,
        @Field("form") form: String,
        @Field("genericname") genericname: String,
        @Field("company") company: String,
        @Field("userid") userId: String
    ): Call<JsonObject>

    /**
     * Asks the server for version information, which is parsed into VersionModel.
     */
    @FormUrlEncoded
    @POST("api/version")
    fun checkVersion(
        @Header("P-Auth-Token") authKey: String,
        @Field("userid") userId: String
    ): Call<VersionModel>

    /**
     * Reads the current trial state, using the same reply model as activeTrial.
     */
    @FormUrlEncoded
    @POST("api/checktrial")
    fun checkTrial(
        @Header("P-Auth-Token") authKey: String,
        @Field("userid") userId: String
    ): Call<DpTrialSuccessModel>

    /**
     * The district parameter is sent under the field name district_id.
     */
    @FormUrlEncoded
    @POST("api/savearea")
    fun saveArea(
        @Header("P-Auth-Token") authKey: String,
        @Field("userid") userId: String,
        @Field("district_id") district: String,
        @Field("thana_id") thana_id: String
    ): Call<DPNormalMessageModel>

    /**
     * Saves one chamber. Here os is sent as a free string, while ChamberList receives os as an
     * Int.
     */
    @FormUrlEncoded
    @POST("api/chamnber")
    fun saveChamber(
        @Header("P-Auth-Token") authKey: String,
        @Field("userid") userId: String,
        @Field("os") os: String,
        @Field("chamber_name") chamberName: String,
        @Field("address") address: String,
        @Field("phone") phone: String,
        @Field("time") time: String
    ): Call<JsonObject>

    /**
     * Lists the user's chambers; the nested Chambers.data array may be null, so callers must check
     * it before iterating.
     */
    @FormUrlEncoded
    @POST("api/chamnber/list")
    fun getChamber(
        @Header("P-Auth-Token") authKey: String,
        @Field("userid") userId: String
    ): Call<ChamberListModels>

    /**
     * Overload without remove_id; Kotlin picks it when four arguments are given, and the request
     * then leaves that field out entirely.
     */
    @FormUrlEncoded
    @POST("api/premium/savedevice")
    fun saveDevice(
        @Header("P-Auth-Token") authKey: String,
        @Field("device_model") modelName: String,
        @Field("device_unique_id") uniqueId: String,
        @Field("userid") userId: String
    ): Call<JsonObject>

    /**
     * Same endpoint as the overload above, but it also sends a remove_id field alongside the new
     * device details.
     */
    @FormUrlEncoded
    @POST("api/premium/savedevice")
    fun saveDevice(
        @Header("P-Auth-Token") authKey: String,
        @Field("device_model") modelName: String,
        @Field("device_unique_id") uniqueId: String,
        @Field("userid") userId: String,
        @Field("remove_id") removeId: String
    ): Call<JsonObject>

    /**
     * This endpoint and logout send the token under a different header name from the P-Auth-Token
     * endpoints.
     */
    @FormUrlEncoded
    @POST("api/premium/devices")
    fun deviceList(
        @Header("Farmaco-Auth-Token") authKey: String,
        @Field("userid") userId: String
    ): Call<JsonObject>

    /**
     * Uses the same alternate header name as deviceList; the reply stays an untyped JsonObject.
     */
    @FormUrlEncoded
    @POST("api/premium/logout ")
    fun logout(
        @Header("Farmaco-Auth-Token") authKey: String,
        @Field("userid") userId: String
    ): Call<JsonObject>

    /**
     * Reports the app's version name for the user.
     */
    @FormUrlEncoded
    @POST("api/registration/version")
    fun saveVersion(
        @Header("P-Auth-Token") authKey: String,
        @Field("userid") userId: String,
        @Field("version") versionName: String
    ): Call<JsonObject>

    /**
     * Submits an email address for the user as a plain form field.
     */
    @FormUrlEncoded
    @POST("api/email")
    fun saveEmail(
        @Header("P-Auth-Token") authKey: String,
        @Field("userid") userId: String,
        @Field("email") email: String
    ): Call<JsonObject>

    /**
     * Returns a typed reply whose email_verified flag arrives as a String, not a Boolean.
     */
    @FormUrlEncoded
    @POST("api/emailverify/check")
    fun checkEmail(
        @Header("P-Auth-Token") authKey: String,
        @Field("userid") userId: String
    ): Call<CheckEmailModel>

    /**
     * Requests a verification email; only userid is sent, with no address in the request.
     */
    @FormUrlEncoded
    @POST("api/emailverify/sendverification")
    fun sendEmailToVerify(
        @Header("P-Auth-Token") authKey: String,
        @Field("userid") userId: String
    ): Call<JsonObject>
}
