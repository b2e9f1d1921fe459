/*
 * A field, linked to its land only by the land's name.
 */
package com.example.farmdairy.data

data class Field(
    val name: String,
    val landName: String
)
