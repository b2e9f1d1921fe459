/*
 * Holds one field row's input: the chosen field, null until picked, and hectares as unparsed text.
 */
package com.example.farmdairy.ui.screens

import com.example.farmdairy.data.Field

data class FieldEntryState(
    val selectedField: Field?,
    val hectaresText: String
)
