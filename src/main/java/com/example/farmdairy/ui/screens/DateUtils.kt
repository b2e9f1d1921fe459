/*
 * Shares one formatter for day.month.year dates; the locale is read once, when it is created.
 */
package com.example.farmdairy.ui.screens

import java.text.SimpleDateFormat
import java.util.Locale

val dateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
