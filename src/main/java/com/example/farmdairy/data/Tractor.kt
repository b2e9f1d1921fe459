/*
 * A tractor; a report stores only a tractor string, not this object.
 */
package com.example.farmdairy.data

data class Tractor(
    val name: String,
    val model: String?,
    val registrationNumber: String?
)
