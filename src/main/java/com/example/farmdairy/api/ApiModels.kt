/*
 * Declares the JSON shapes that ApiService sends to and receives from the server, and Gson maps
 * them by property name. The aliases let tractors, fields, inventory and reports use the app's
 * data classes directly.
 */
package com.example.farmdairy.api

import com.example.farmdairy.data.Field
import com.example.farmdairy.data.InventoryItem
import com.example.farmdairy.data.Report
import com.example.farmdairy.data.Tractor

// The server's tractors, fields, inventory and reports carry exactly the app's data classes.
typealias TractorResponse = Tractor
typealias FieldResponse = Field
typealias InventoryResponse = InventoryItem
typealias ReportRequest = Report
typealias ReportResponse = Report

/**
 * One element of the JSON list held in Report.fieldsData, for example {"field":"Парцел
 * 12","hectares":10.0}.
 */
data class FieldEntryDto(val field: String?, val hectares: Double)

data class LandResponse(val name: String)

/**
 * The error body shape that ReportViewModel.call reads its message from.
 */
data class MessageResponse(val message: String)

data class LoginRequest(val username: String, val password: String)

data class LoginResponse(val token: String, val refreshToken: String, val user: UserInfo)

data class UserInfo(val id: Int, val username: String, val name: String?)

data class DistrictResponse(val id: Int, val name: String, val landId: Int)

data class StatisticsResponse(val totalReports: Int, val totalHectares: Double)

data class GpsLocationRequest(val latitude: Double, val longitude: Double, val timestamp: Long)

data class UpdateReportStatusRequest(val status: String)

data class ChangePasswordRequest(val oldPassword: String, val newPassword: String)
