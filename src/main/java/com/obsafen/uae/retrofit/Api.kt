/*
 * Declares the HTTP endpoints as a Retrofit interface, so each method only describes a request and
 * returns a Call that does nothing until it is executed or enqueued. Nearly every method is a
 * form-encoded POST: @Field values form the body, @Query values go into the URL and @Header values
 * into headers. Account and verification calls send P-Auth-Token and mostly return raw Gson
 * JsonObjects. Catalog downloads send X-Auth-Token with page, date and limit, and return typed
 * models. Premium bookmark, guideline and article calls use a third header name. Relative paths
 * resolve against the Retrofit instance's base URL.
 */
package com.obsafen.uae.retrofit

import com.obsafen.uae.retrofit.models.AdvertisementDataModel
import com.obsafen.uae.retrofit.models.BookMarkListModel
import com.obsafen.uae.retrofit.models.BrandDataCollection
import com.obsafen.uae.retrofit.models.CompanyDataModel
import com.obsafen.uae.retrofit.models.DiseaseArticleIdModel
import com.obsafen.uae.retrofit.models.DiseaseArticleValueModel
import com.obsafen.uae.retrofit.models.GenericDataCollection
import com.obsafen.uae.retrofit.models.GenericDetailsModels
import com.obsafen.uae.retrofit.models.GenericIndicationDataModel
import com.obsafen.uae.retrofit.models.GenericRestictionData
import com.obsafen.uae.retrofit.models.HerbalBrandDataModel
import com.obsafen.uae.retrofit.models.HerbalGenericDataModel
import com.obsafen.uae.retrofit.models.IndicationArticleId
import com.obsafen.uae.retrofit.models.IndicationDataModel
import com.obsafen.uae.retrofit.models.InternationalGuideLine
import com.obsafen.uae.retrofit.models.InvestigationAvaibalityModel
import com.obsafen.uae.retrofit.models.InvestigationModel
import com.obsafen.uae.retrofit.models.InvestigationOrganizationModel
import com.obsafen.uae.retrofit.models.JobCategoryDataCollection
import com.obsafen.uae.retrofit.models.JobDataModel
import com.obsafen.uae.retrofit.models.PlusAddModel
import com.obsafen.uae.retrofit.models.PregnancyCategoryData
import com.obsafen.uae.retrofit.models.SaveEmailResponse
import com.obsafen.uae.retrofit.models.SpecialtyModel
import com.obsafen.uae.retrofit.models.SponsoredDataModel
import com.obsafen.uae.retrofit.models.SystemDataModel
import com.obsafen.uae.retrofit.models.TherapiticDataCollection
import com.obsafen.uae.retrofit.models.TherapiticGenericData
import com.google.gson.JsonObject

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit generates the implementation at runtime. The annotation strings, not the Kotlin
 * parameter names, decide the wire names. Renaming a Kotlin parameter changes nothing on the wire,
 * but editing an annotation string changes the request.
 */
interface Api {

    /**
     * Sends userid and fcmid as form fields. The reply stays an untyped JsonObject, so callers
     * must read its keys themselves.
     */
    @FormUrlEncoded
    @POST("api/fcm")
    fun saveFcm(@Header("P-Auth-Token") header : String, @Field("userid") userId : String, @Field("fcmid") fcmid: String): Call<JsonObject>

    /**
     * Same shape as saveFcm, but it posts to a different path and names the token field gcmid
     * instead of fcmid.
     */
    @FormUrlEncoded
    @POST("registration/gcm")
    fun gcmRegistration(@Header("P-Auth-Token") header : String, @Field("userid") userId : String, @Field("gcmid") gcmid: String): Call<JsonObject>

    /**
     * All eight fields are non-null Strings and are always sent. An unknown value has to be passed
     * as an empty string, which goes out as an empty form value (for example bmdc=) rather than
     * being left out.
     */
    @FormUrlEncoded
    @POST("api/registration")
    fun registrationProcess(@Header("P-Auth-Token") header : String,
                            @Field("name") userName: String,
                            @Field("email") userEmail: String,
                            @Field("phone") userPhone: String,
                            @Field("occupation") occupation: String,
                            @Field("specialty") specialty: String,
                            @Field("organization") organization: String,
                            @Field("bmdc") bmdc: String,
                            @Field("bmdc_type") bmdc_type: String): Call<JsonObject>

    /**
     * Unlike registrationProcess, this call carries an explicit id field plus version,
     * email_verified and bmdc_verified, all sent as plain strings.
     */
    @FormUrlEncoded
    @POST("api/oldregistration")
    fun reUpdateUser(@Header("P-Auth-Token") header : String,
                     @Field("id") userId : String,
                     @Field("name") userName: String,
                     @Field("email") userEmail: String,
                     @Field("phone") userPhone: String,
                     @Field("occupation") occupation: String,
                     @Field("specialty") specialty: String,
                     @Field("organization") organization: String,
                     @Field("bmdc") bmdc: String,
                     @Field("qualification") qualification: String,
                     @Field("designation") designation: String,
                     @Field("bmdc_type") bmdc_type: String,
                     @Field("version") version: String,
                     @Field("email_verified") email_verified: String,
                     @Field("bmdc_verified") bmdc_verified: String,
    ): Call<JsonObject>


    /**
     * Only the phone field and the header are sent. No user id is needed here, unlike the later
     * account calls.
     */
    @FormUrlEncoded
    @POST("api/registration/skip/")
    fun loginProcess(@Header("P-Auth-Token") header : String, @Field("phone") phone: String): Call<JsonObject>

    /**
     * Shares the api/occupationalinfo path with saveOccupationDoctor. The two differ only in which
     * form fields they send, so the caller's choice of method decides which field set reaches that
     * path.
     */
    @FormUrlEncoded
    @POST("api/occupationalinfo")
    fun saveOccupation(@Header("P-Auth-Token") header : String,
                       @Field("userid") userId : String,
                       @Field("occupation") occupation: String,
                       @Field("organization") organization : String,
                       @Field("designation") designation : String,
                       @Field("qualification") qualification : String,
                       @Field("department") department : String,
                       @Field("corporate_email") corporate_email : String): Call<JsonObject>

    /**
     * Variant of the occupational post that adds bmdc, bmdc_type, reg_no and sesion, and drops
     * designation, qualification, department and corporate_email. The wire name sesion must stay
     * as written even though the Kotlin parameter is called session.
     */
    @FormUrlEncoded
    @POST("api/occupationalinfo")
    fun saveOccupationDoctor(@Header("P-Auth-Token") header: String,
                             @Field("userid") userId: String,
                             @Field("bmdc") bmdc: String,
                             @Field("bmdc_type") bmdcType: String,
                             @Field("occupation") occupation: String,
                             @Field("organization") organization: String,
                             @Field("reg_no") regNo: String,
                             @Field("sesion") session: String): Call<JsonObject>

    /**
     * This check sends only userid, so everything it reports comes back inside the JsonObject
     * reply.
     */
    @FormUrlEncoded
    @POST("api/emailverify/check")
    fun emailVerifyCheck(@Header("P-Auth-Token") header : String, @Field("userid") userId : String): Call<JsonObject>

    @FormUrlEncoded
    @POST("api/bmdc/check")
    fun checkBMDC(@Header("P-Auth-Token") header : String,  @Field("userid") userId : String): Call<JsonObject>

    /**
     * The Kotlin parameter type maps to the bmdc_type form field. userid, bmdc and type are all
     * required non-null strings.
     */
    @FormUrlEncoded
    @POST("api/bmdc")
    fun updateBmdc(@Header("P-Auth-Token") header : String,
                   @Field("userid") userId : String,
                   @Field("bmdc")bmdc : String,
                   @Field("bmdc_type") type : String): Call<JsonObject>

    /**
     * Posts exactly the same single userid field as emailVerifyCheck, but to the sendverification
     * path. Swapping the two methods would check status instead of sending, or the reverse.
     */
    @FormUrlEncoded
    @POST("api/emailverify/sendverification")
    fun sendEmailVerification(@Header("P-Auth-Token") header : String,  @Field("userid") userId : String): Call<JsonObject>

    /**
     * Full profile update keyed by userid. It sends the same personal fields as reUpdateUser,
     * minus version, email_verified and bmdc_verified.
     */
    @FormUrlEncoded
    @POST("api/profile")
    fun saveProfile(@Header("P-Auth-Token") header : String,
                    @Field("userid") userId : String,
                    @Field("name") userName: String,
                    @Field("email") userEmail: String,
                    @Field("phone") userPhone: String,
                    @Field("occupation") occupation: String,
                    @Field("specialty") specialty: String,
                    @Field("organization") organization: String,
                    @Field("bmdc") bmdc: String,
                    @Field("qualification") qualification: String,
                    @Field("designation") designation: String,
                    @Field("bmdc_type") bmdcType: String): Call<JsonObject>



    /**
     * Takes limit and date like the catalog calls but has no page query. It authenticates with
     * P-Auth-Token rather than X-Auth-Token.
     */
    @FormUrlEncoded
    @POST("api/version")
    fun checkVersion(@Header("P-Auth-Token") header : String, @Field("limit") limit: String, @Field("date") date: String): Call<JsonObject>

    @FormUrlEncoded
    @POST("api/registration/version")
    fun saveVersion(@Header("P-Auth-Token") header : String, @Field("userid") userId : String, @Field("version") version: String): Call<JsonObject>

    /**
     * Paged catalog pattern repeated by most methods below. page goes into the URL query string,
     * while date and limit travel in the form body, all as strings. The reply is parsed into the
     * typed model. For page 2, date D and limit 50, the request is POST api/brand?page=2 with body
     * date=D&limit=50.
     */
    @FormUrlEncoded
    @POST("api/brand")
    fun brand(@Query("page") page: String, @Header("X-Auth-Token") token: String, @Field("date") date: String, @Field("limit") limit: String): Call<BrandDataCollection>

    /**
     * Follows the brand pattern. The header parameter is named header here, but it is still sent
     * as X-Auth-Token.
     */
    @FormUrlEncoded
    @POST("api/generic")
    fun generic(@Query("page") page: String, @Header("X-Auth-Token") header : String, @Field("date") date: String, @Field("limit") limit: String): Call<GenericDataCollection>

    @POST("api/value_added_content")
    fun genericDetails(): Call<Array<GenericDetailsModels>>

    /**
     * From here through plusAdvertisement, each method repeats the brand signature and differs
     * only in path and response model. A new catalog endpoint needs the same four parameters and a
     * matching model class.
     */
    @FormUrlEncoded
    @POST("api/therapitic")
    fun therapitic(@Query("page") page: String, @Header("X-Auth-Token") token: String, @Field("date") date: String, @Field("limit") limit: String): Call<TherapiticDataCollection>

    @FormUrlEncoded
    @POST("api/pregnancy")
    fun pregnancy(@Query("page") page: String, @Header("X-Auth-Token") token: String, @Field("date") date: String, @Field("limit") limit: String): Call<PregnancyCategoryData>

    @FormUrlEncoded
    @POST("api/sponsored")
    fun sponsored(@Query("page") page: String, @Header("X-Auth-Token") token: String, @Field("date") date: String, @Field("limit") limit: String): Call<SponsoredDataModel>

    @FormUrlEncoded
    @POST("api/investigation")
    fun investigation(@Query("page") page: String, @Header("X-Auth-Token") token: String, @Field("date") date: String, @Field("limit") limit: String): Call<InvestigationModel>

    /**
     * Nested under api/investigation but a separate endpoint, with its own page numbering and
     * response model.
     */
    @FormUrlEncoded
    @POST("api/investigation/availability")
    fun investigationAvaibility(@Query("page") page: String, @Header("X-Auth-Token") token: String, @Field("date") date: String, @Field("limit") limit: String): Call<InvestigationAvaibalityModel>

    @FormUrlEncoded
    @POST("api/investigation/organization")
    fun investigationOrganization(@Query("page") page: String, @Header("X-Auth-Token") token: String, @Field("date") date: String, @Field("limit") limit: String): Call<InvestigationOrganizationModel>

    @FormUrlEncoded
    @POST("api/system")
    fun system(@Query("page") page: String, @Header("X-Auth-Token") token: String, @Field("date") date: String, @Field("limit") limit: String): Call<SystemDataModel>

    /**
     * Paired with diseaseArticleValue. This path fills the id model and api/disease/value fills
     * the value model, so each is paged on its own.
     */
    @FormUrlEncoded
    @POST("api/disease")
    fun diseaseArticleId(@Query("page") page: String, @Header("X-Auth-Token") token: String, @Field("date") date: String, @Field("limit") limit: String): Call<DiseaseArticleIdModel>

    @FormUrlEncoded
    @POST("api/indication")
    fun indication(@Query("page") page: String, @Header("X-Auth-Token") header : String, @Field("date") date: String, @Field("limit") limit: String): Call<IndicationDataModel>

    @FormUrlEncoded
    @POST("api/disease/value")
    fun diseaseArticleValue(@Query("page") page: String, @Header("X-Auth-Token") token: String, @Field("date") date: String, @Field("limit") limit: String): Call<DiseaseArticleValueModel>

    @FormUrlEncoded
    @POST("api/generic/indication")
    fun genericIndication(@Query("page") page: String, @Header("X-Auth-Token") token: String, @Field("date") date: String, @Field("limit") limit: String): Call<GenericIndicationDataModel>

    @FormUrlEncoded
    @POST("api/generic/therapitic")
    fun genericTherapitic(@Query("page") page: String, @Header("X-Auth-Token") token: String, @Field("date") date: String, @Field("limit") limit: String): Call<TherapiticGenericData>

    @FormUrlEncoded
    @POST("api/advertisement")
    fun advertisement(@Query("page") page: String, @Header("X-Auth-Token") token: String, @Field("date") date: String, @Field("limit") limit: String): Call<AdvertisementDataModel>

    @FormUrlEncoded
    @POST("api/herbalgeneric")
    fun herbalGeneric(@Query("page") page: String, @Header("X-Auth-Token") token: String, @Field("date") date: String, @Field("limit") limit: String): Call<HerbalGenericDataModel>

    @FormUrlEncoded
    @POST("api/herbalbrand")
    fun herbalBrand(@Query("page") page: String, @Header("X-Auth-Token") token: String, @Field("date") date: String, @Field("limit") limit: String): Call<HerbalBrandDataModel>

    /**
     * The header parameter is named header here, yet the wire header is still X-Auth-Token.
     */
    @FormUrlEncoded
    @POST("api/company")
    fun company(@Query("page") page: String, @Header("X-Auth-Token")  header : String, @Field("date") date: String, @Field("limit") limit: String): Call<CompanyDataModel>

    @FormUrlEncoded
    @POST("api/job")
    fun job(@Query("page") page: String, @Header("X-Auth-Token") token: String, @Field("date") date: String, @Field("limit") limit: String): Call<JobDataModel>

    @FormUrlEncoded
    @POST("api/job/category")
    fun jobCategory(@Query("page") page: String, @Header("X-Auth-Token") token: String, @Field("date") date: String, @Field("limit") limit: String): Call<JobCategoryDataCollection>

    @FormUrlEncoded
    @POST("api/specialty")
    fun specialty(@Query("page") page: String, @Header("X-Auth-Token") token: String, @Field("date") date: String, @Field("limit") limit: String): Call<SpecialtyModel>

    @FormUrlEncoded
    @POST("api/selectedrestrictions")
    fun genericRestiction(@Query("page") page: String, @Header("X-Auth-Token") token: String, @Field("date") date: String, @Field("limit") limit: String): Call<GenericRestictionData>

    /**
     * Sits under api/premium/ but still sends X-Auth-Token, unlike the premium paths that follow.
     */
    @FormUrlEncoded
    @POST("api/premium/advertisement")
    fun plusAdvertisement(@Query("page") page: String, @Header("X-Auth-Token") token: String, @Field("date") date: String, @Field("limit") limit: String): Call<PlusAddModel>

    /**
     * Same page, date and limit shape, but it authenticates with a different header name than the
     * catalog calls. Whatever token string is passed is always sent under this method's own header
     * name.
     */
    @FormUrlEncoded
    @POST("api/premium/nationalguideline")
    fun nationalguideline(@Query("page") page: String, @Header("Farmaco-Auth-Token") token: String, @Field("date") date: String, @Field("limit") limit: String): Call<InternationalGuideLine>

    /**
     * Submits a drug entry as five descriptive fields plus userid. The capitalised Kotlin
     * parameter Strength maps to the lowercase strength field.
     */
    @FormUrlEncoded
    @POST("api/drug/add")
    fun addDrug(@Header("P-Auth-Token") header : String,
                @Field("brandname") brandName: String,
                @Field("strength") Strength: String,
                @Field("form") form: String,
                @Field("genericname") genericName: String,
                @Field("company") company: String,
                @Field("userid") userid: String): Call<JsonObject>

    /**
     * Identifies the user with the field user_id, written with an underscore, unlike the userid
     * used by most account calls.
     */
    @FormUrlEncoded
    @POST("api/premium/bookmark")
    fun   bookmarkList(@Header("Farmaco-Auth-Token") token: String,
                 @Field("user_id") user_id: String): Call<BookMarkListModel>

    /**
     * Save and delete post identical item_type and item_id fields with no user field. Only the
     * path distinguishes adding a bookmark from removing one.
     */
    @FormUrlEncoded
    @POST("api/premium/bookmark/save")
    fun   bookmarkSave(@Header("Farmaco-Auth-Token") token: String,
                       @Field("item_type") item_type: String,
                       @Field("item_id") item_id: String): Call<JsonObject>

    @FormUrlEncoded
    @POST("api/premium/bookmark/delete")
    fun bookmarkDelete(@Header("Farmaco-Auth-Token") token: String,
                       @Field("item_type") item_type: String,
                       @Field("item_id") item_id: String): Call<JsonObject>

    /**
     * Paged like the catalog calls, but authenticated with the premium header name.
     */
    @FormUrlEncoded
    @POST("api/premium/indicationarticle")
    fun indicationArticleId(@Query("page") page: String, @Header("Farmaco-Auth-Token") token: String, @Field("date") date: String, @Field("limit") limit: String): Call<IndicationArticleId>

    /**
     * Sends user_id like bookmarkList, not userid like most other P-Auth-Token calls.
     */
    @FormUrlEncoded
    @POST("api/getkey")
    fun getKey(@Header("P-Auth-Token") header : String, @Field("user_id") userId: String): Call<JsonObject>

    @FormUrlEncoded
    @POST("api/testactive")
    fun onTestUrl(@Header("P-Auth-Token") header : String, @Field("userid") userId : String): Call<JsonObject>

    /**
     * The only P-Auth-Token call with a typed reply. The body is parsed into SaveEmailResponse
     * instead of a JsonObject.
     */
    @FormUrlEncoded
    @POST("api/email")
    fun saveEmail(@Header("P-Auth-Token") token : String, @Field("userid") userId : String ,@Field("email") email: String): Call<SaveEmailResponse>


}
