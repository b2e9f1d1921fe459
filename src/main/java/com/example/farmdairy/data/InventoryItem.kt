/*
 * An implement; ReportViewModel shows only items whose isActive is true.
 */
package com.example.farmdairy.data

data class InventoryItem(
    val name: String,
    val model: String?,
    val type: String,
    val isActive: Boolean
)
