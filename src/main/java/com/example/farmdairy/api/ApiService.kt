/*
 * Declares the Retrofit endpoints for login, token refresh, reference data, reports, statistics,
 * profile and GPS location. Each relative path resolves against the base URL of the Retrofit
 * instance that builds this interface. The suspend methods return Response, so an HTTP error comes
 * back as a value rather than an exception, and callers check isSuccessful before reading the
 * body.
 */
package com.example.farmdairy.api

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {

    @POST("auth/login")
    suspend fun login(@Body request: LoginRequest): Response<LoginResponse>

    /**
     * The refresh token and the new tokens both travel as plain string maps, so the key names must
     * match what the server expects.
     */
    @POST("auth/refresh")
    suspend fun refreshToken(
        @Body refreshToken: Map<String, String>
    ): Response<Map<String, String>>

    /**
     * Hits the same endpoint as refreshToken but returns a Call. The caller runs it with execute
     * or enqueue, which lets code outside a coroutine use it.
     */
    @POST("auth/refresh")
    fun refreshTokenSync(
        @Body refreshToken: Map<String, String>
    ): Call<Map<String, String>>

    @GET("districts")
    suspend fun getDistricts(
        @Query("landId") landId: Int? = null
    ): Response<List<DistrictResponse>>

    @GET("lands")
    suspend fun getLands(): Response<List<LandResponse>>

    @GET("fields")
    suspend fun getFields(
        @Query("land_id") landId: Int? = null,
        @Query("district_id") districtId: Int? = null
    ): Response<List<FieldResponse>>

    @GET("tractors")
    suspend fun getTractors(
        @Query("is_active") isActive: Boolean? = null
    ): Response<List<TractorResponse>>

    @GET("inventory")
    suspend fun getInventory(): Response<List<InventoryResponse>>

    @POST("reports")
    suspend fun createReport(
        @Body report: ReportRequest
    ): Response<ReportResponse>

    /**
     * Retrofit leaves out null query parameters, so calling with all defaults asks for reports
     * with no filter. fromDate and toDate are sent as numbers.
     */
    @GET("reports")
    suspend fun getReports(
        @Query("fromDate") fromDate: Long? = null,
        @Query("toDate") toDate: Long? = null,
        @Query("status") status: String? = null,
        @Query("land") land: String? = null,
        @Query("operationType") operationType: String? = null
    ): Response<List<ReportResponse>>

    @GET("reports/statistics")
    suspend fun getStatistics(
        @Query("fromDate") fromDate: Long? = null,
        @Query("toDate") toDate: Long? = null,
        @Query("userId") userId: Int? = null
    ): Response<StatisticsResponse>

    @POST("location")
    suspend fun postGpsLocation(
        @Body body: GpsLocationRequest
    ): Response<Unit>

    /**
     * PATCH sends only the status change, while updateReport below replaces the whole report with
     * PUT.
     */
    @PATCH("reports/{id}/status")
    suspend fun updateReportStatus(
        @Path("id") id: Int,
        @Body request: UpdateReportStatusRequest
    ): Response<ReportResponse>

    @GET("reports/{id}")
    suspend fun getReport(@Path("id") id: Int): Response<ReportResponse>

    @DELETE("reports/{id}")
    suspend fun deleteReport(@Path("id") id: Int): Response<MessageResponse>

    @POST("auth/change-password")
    suspend fun changePassword(
        @Body request: ChangePasswordRequest
    ): Response<MessageResponse>

    @GET("auth/profile")
    suspend fun getProfile(): Response<UserInfo>

    @PUT("reports/{id}")
    suspend fun updateReport(
        @Path("id") id: Int,
        @Body report: ReportRequest
    ): Response<ReportResponse>
}
