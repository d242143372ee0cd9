/*
 * Declares the app's HTTP endpoints as a Retrofit interface, with relative paths resolved against
 * the Retrofit instance's base URL. Search, listing, dashboard and moderation calls return RxJava
 * Observables that send the request when subscribed, while login returns a Call that the caller
 * executes or enqueues itself. Form posts send their fields url-encoded. The three hla upload
 * methods send multipart bodies, with the linked lettute, phuahtute and satute names carried as
 * repeated query parameters rather than as parts.
 */
package garlatec.mizohlabu.api

import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import garlatec.mizohlabu.models.response.CommonResponse
import garlatec.mizohlabu.models.response.ContributorResponse
import garlatec.mizohlabu.models.response.CurrentUserResponse
import garlatec.mizohlabu.models.response.DashboardResponse
import garlatec.mizohlabu.models.response.HlaApproveResponse
import garlatec.mizohlabu.models.response.HlaGenerateResponse
import garlatec.mizohlabu.models.response.HlaResponse
import garlatec.mizohlabu.models.response.HlaUploadResponse
import garlatec.mizohlabu.models.response.LehkhabuResponse
import garlatec.mizohlabu.models.response.LettuSearchResponse
import garlatec.mizohlabu.models.response.PhuahtuSearchResponse
import garlatec.mizohlabu.models.response.SatuSearchResponse
import garlatec.mizohlabu.models.response.UserResponse

interface ApiService {
    /**
     * Retrofit leaves a null isApproved, order or term out of the query string, so only page is
     * always sent.
     */
    @GET("hla/list")
    fun getHlaList(
        @Query("is_approved") isApproved: Int?,
        @Query("order") order: String?,
        @Query("term") term: String?,
        @Query("page") page: Int
    ): Observable<HlaResponse>

    /**
     * Each of the three term searches posts a single non-null form field named after its kind.
     */
    @FormUrlEncoded
    @POST("search/phuahtute")
    fun searchPhuahtu(@Field("phuahtu") phuahtu: String): Observable<PhuahtuSearchResponse>

    @FormUrlEncoded
    @POST("search/lettute")
    fun searchLettu(@Field("lettu") lettu: String): Observable<LettuSearchResponse>

    @FormUrlEncoded
    @POST("search/satute")
    fun searchSatu(@Field("satu") satu: String): Observable<SatuSearchResponse>

    /**
     * Retrofit drops a null hming from the form body rather than sending it empty.
     */
    @FormUrlEncoded
    @POST("search/lehkhabu")
    fun searchLehkhabu(@Field("hming") hming: String?): Observable<LehkhabuResponse>

    /**
     * Approve, disapprove and delete share one response type and identify the hla only by its
     * numeric id.
     */
    @FormUrlEncoded
    @POST("hla/approve")
    fun approveHla(@Field("hla_id") hlaId: Int): Observable<HlaApproveResponse>

    @FormUrlEncoded
    @POST("hla/disapprove")
    fun disapproveHla(@Field("hla_id") hlaId: Int): Observable<HlaApproveResponse>

    @FormUrlEncoded
    @POST("hla/delete")
    fun deleteHla(@Field("hla_id") hlaId: Int): Observable<HlaApproveResponse>

    /**
     * Unlike the other methods this returns a Call, so it does not join an Rx chain; access_token
     * is always sent, while social_id is omitted when null.
     */
    @FormUrlEncoded
    @POST("login")
    fun login(
        @Field("social_id") social_id: String?,
        @Field("access_token") access_token: String
    ): Call<CurrentUserResponse>

    @GET("contributors")
    fun getContributors(
        @Query("mode") mode: String,
        @Query("page") page: Int
    ): Observable<ContributorResponse>

    @GET("dashboard")
    fun getDashboard(): Observable<DashboardResponse>

    @GET("dashboard/users")
    fun getUsers(
        @Query("page") page: Int,
        @Query("name") name: String?
    ): Observable<UserResponse>

    @POST("token/update")
    fun updateToken(): Observable<CommonResponse>

    @GET("dashboard/hla/generate")
    fun getGenerateHla(): Observable<HlaGenerateResponse>

    /**
     * The whole hla payload goes as one pre-serialised string in the data field, and the raw
     * ResponseBody comes back unparsed for the caller to read.
     */
    @FormUrlEncoded
    @POST("hla/sync")
    fun syncHla(@Field("data") hlaJsonString: String?): Observable<ResponseBody>

    /**
     * Each null RequestBody part is skipped; a list like ["a","b"] becomes lettute[]=a&lettute[]=b
     * on the URL, and the unnamed file part carries its own field name and filename inside
     * MultipartBody.Part.
     */
    @Multipart
    @POST("hla/add")
    fun addHla(
        @Part("hming") hming: RequestBody?,
        @Part("hming_en") hmingEn: RequestBody?,
        @Part("hla_no") hlaNo: RequestBody?,
        @Part("chang") chang: RequestBody?,
        @Part("bridge") bridge: RequestBody?,
        @Part("category_id") category_id: RequestBody?,
        @Part("contributor") contributor: RequestBody?,
        @Part("doh") doh: RequestBody?,
        @Part("lehkhabu_source") lehkhabu_source: RequestBody?,

        @Query("lettute[]") lettutes: List<String>?,
        @Query("phuahtute[]") phuahtutes: List<String>?,
        @Query("satute[]") satutes: List<String>?,

        @Part("thunawn") thunawn: RequestBody?,
        @Part("youtube_url") youtube_url: RequestBody?,
        @Part file: MultipartBody.Part?
    ): Observable<HlaUploadResponse>

    /**
     * Here the three name lists come in the order lettutes, satutes, phuahtutes, but addHla takes
     * lettutes, phuahtutes, satutes; because they share one type, swapped arguments still compile
     * and land under the wrong key.
     */
    @Multipart
    @POST("hla/update")
    fun updateHla(
        @Part("hla_id") hlaId: RequestBody?,
        @Part("hming") hming: RequestBody?,
        @Part("hla_no") hlaNo: RequestBody?,
        @Part("hming_en") hmingEn: RequestBody?,
        @Part("chang") chang: RequestBody?,
        @Part("bridge") bridge: RequestBody?,
        @Part("category_id") category_id: RequestBody?,
        @Part("contributor") contributor: RequestBody?,
        @Part("doh") doh: RequestBody?,
        @Part("lehkhabu_source") lehkhabu_source: RequestBody?,

        @Query("lettute[]") lettutes: List<String>?,
        @Query("satute[]") satutes: List<String>?,
        @Query("phuahtute[]") phuahtutes: List<String>?,

        @Part("thunawn") thunawn: RequestBody?,
        @Part("youtube_url") youtube_url: RequestBody?,
        @Part file: MultipartBody.Part?
    ): Observable<HlaUploadResponse>

    /**
     * The hla_id, hming, chang, category_id and contributor parameters are non-null here, so these
     * parts are always sent, while the rest may be dropped when null.
     */
    @Multipart
    @POST("hla/update_approve")
    fun updateApprovedHla(
        @Part("hla_id") hla_id: RequestBody,
        @Part("hming") hming: RequestBody,
        @Part("hla_no") hlaNo: RequestBody?,
        @Part("hming_en") hmingEn: RequestBody?,
        @Part("chang") chang: RequestBody,
        @Part("bridge") bridge: RequestBody?,
        @Part("category_id") category_id: RequestBody,
        @Part("contributor") contributor: RequestBody,
        @Part("doh") doh: RequestBody?,
        @Part("lehkhabu_source") lehkhabu_source: RequestBody?,
        @Query("lettute[]") lettutes: List<String>?,
        @Query("satute[]") satutes: List<String>?,
        @Query("phuahtute[]") phuahtutes: List<String>?,

        @Part("thunawn") thunawn: RequestBody?,
        @Part("youtube_url") youtube_url: RequestBody?,
        @Part file: MultipartBody.Part?
    ): Observable<HlaUploadResponse>

}
