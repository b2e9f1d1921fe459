/*
 * Builds a Compose form for recording one piece of farm work and hands the finished report to
 * `ReportViewModel.addReport`. The entries are the date, land, tractor, implement, operation type,
 * one or more parcel rows with areas, engine-hour readings, fuel and notes. Every form value lives
 * in local `remember` state, and the sheets and dialogs are opened and closed by boolean flags or
 * by `editingEntryIndex`. Numbers stay as raw text until Save, where they are parsed and checked.
 * The view model's `uiState` flow closes the loop: Success shows a toast and clears most of the
 * form, and Error shows the message and leaves the form as it is.
 */
package com.example.farmdairy.ui.screens

import android.app.DatePickerDialog
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Agriculture
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.farmdairy.api.FieldEntryDto
import com.example.farmdairy.data.InventoryItem
import com.example.farmdairy.data.Tractor
import com.example.farmdairy.ui.ReportViewModel
import com.example.farmdairy.ui.theme.BrandGreen
import com.example.farmdairy.ui.theme.BrandGreenDark
import com.example.farmdairy.ui.theme.BrandPurple
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The screen owns all of its form state. It reads tractors, lands, fields, inventory and the save
 * state from `viewModel`, and writes only through `addReport` and `resetState`. `initialLandName`
 * pre-selects a land when it is not empty.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NewReportScreen(viewModel: ReportViewModel, initialLandName: String = "") {
    // The context is needed to build the `DatePickerDialog` and to show each `Toast` on this
    // screen.
    val context = LocalContext.current

    // Date state — default to today
    val calendar = remember { Calendar.getInstance() }
    // This starts at the current instant, including the time of day. Only a date picked in the
    // dialog is cut down to local midnight.
    var selectedDateMillis by remember { mutableLongStateOf(System.currentTimeMillis()) }

    // The dialog is built once and reused by every `show()`. Its preset year, month and day come
    // from `calendar` as it was at the first composition.
    val datePicker = remember {
        val cal = Calendar.getInstance()
        DatePickerDialog(
            context,
            { _, year, month, day ->
                cal.set(year, month, day, 0, 0, 0)
                // Milliseconds are cleared too, so the saved value is exactly local midnight of
                // the picked day. The picker's month is zero-based, as `Calendar` expects, so it
                // is passed on unchanged.
                cal.set(Calendar.MILLISECOND, 0)
                // Writing this state recomputes `dateText`, which is keyed on it, and so updates
                // the top-bar label.
                selectedDateMillis = cal.timeInMillis
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
    }

    // Selection states
    val tractors by viewModel.activeTractors.collectAsState()
    val lands by viewModel.lands.collectAsState()
    val fields by viewModel.fields.collectAsState()
    val inventory by viewModel.activeInventory.collectAsState()
    // `uiState` drives both the result handling in the `LaunchedEffect` below and the loading
    // overlay drawn over the form.
    val uiState by viewModel.uiState.collectAsState()

    // Form fields
    var selectedTractor by remember { mutableStateOf<Tractor?>(null) }
    // The implement is optional. When it stays null, `null` is sent as the inventory name on Save.
    var selectedInventory by remember { mutableStateOf<InventoryItem?>(null) }
    // An empty initial name becomes null, so "no land chosen" has one form here. The land card
    // still checks `isNullOrEmpty` for safety of display.
    var selectedLand by remember { mutableStateOf(initialLandName.ifEmpty { null }) }
    // The operation survives a successful save, because the Success branch below does not reset
    // it.
    var operationType by remember { mutableStateOf("Дисковане") }
    // The list order is the order shown in the operation sheet. "Работа в база" and the three
    // material operations are matched elsewhere by exact string, so these texts must stay
    // identical to those checks.
    val operationTypes = listOf("Дисковане", "Култивиране", "Пръскане", "Торене", "Сеитба", "Продълбочаване", "Оран", "Окопаване", "Работа в база", "Друго")

    // Multi-field: each entry = selected field + hectares
    var fieldEntries by remember { mutableStateOf(listOf(FieldEntryState(null, ""))) }
    // A value of -1 means the parcel sheet is closed. Any value of 0 or more opens it for the row
    // at that index.
    var editingEntryIndex by remember { mutableIntStateOf(-1) }
    // This is only a checkbox value. It takes effect on Save only when the current operation is in
    // `materialOperations`, so a tick left over from an earlier operation is ignored.
    var deductFromStock by remember { mutableStateOf(false) }

    var hoursFromText by remember { mutableStateOf("") }
    var hoursToText by remember { mutableStateOf("") }
    var litersText by remember { mutableStateOf("") }
    var notesText by remember { mutableStateOf("") }
    // Operations that consume materials
    val materialOperations = setOf("Торене", "Пръскане", "Сеитба")

    // There is one flag per bottom sheet. Each sheet clears its own flag on dismiss or on
    // selection.
    var showTractorSheet by remember { mutableStateOf(false) }
    var showInventorySheet by remember { mutableStateOf(false) }
    var showLandSheet by remember { mutableStateOf(false) }
    var showOperationSheet by remember { mutableStateOf(false) }

    // Number input dialogs
    var showHoursFromDialog by remember { mutableStateOf(false) }
    var showHoursToDialog by remember { mutableStateOf(false) }
    // All three number dialogs share `numberDialogValue`. Each card seeds it with its own current
    // text before opening, so only one dialog is meant to be open at a time.
    var showLitersDialog by remember { mutableStateOf(false) }

    // Text being edited in the currently open number dialog
    var numberDialogValue by remember { mutableStateOf("") }

    // This switches the form into its reduced mode. The tractor, implement, parcels, material and
    // number cards are hidden, and Save takes the base branch.
    val isWorkInBase = operationType == "Работа в база"

    // The parcel list is recomputed when either the fields flow or the land changes. With no land
    // selected it is empty, and the parcel sheet then shows a prompt instead.
    val filteredFields = remember(fields, selectedLand) {
        if (selectedLand != null) {
            fields.filter { it.landName == selectedLand }
        } else {
            emptyList()
        }
    }

    // Unparseable or blank rows count as 0. For example, rows "10", "2.5" and "abc" give 12.5.
    // This sum is both displayed and sent, and it must be above 0 to save.
    val totalHectares = fieldEntries.sumOf { it.hectaresText.toDoubleOrNull() ?: 0.0 }

    // Reset field entries when the land changes
    LaunchedEffect(selectedLand) {
        // This also runs on the first composition and again after a successful save sets the land
        // to null. Any land change therefore drops all parcel rows back to one empty row, since
        // parcels belong to a land.
        fieldEntries = listOf(FieldEntryState(null, ""))
    }

    // This is keyed on the whole state value, so it reacts each time the view model emits a
    // different state. Loading and idle states fall through to `else`.
    LaunchedEffect(uiState) {
        when (val state = uiState) {
            is ReportViewModel.UiState.Success -> {
                Toast.makeText(context, "Отчетът е запазен", Toast.LENGTH_SHORT).show()
                // Success clears the tractor, land, implement, parcels, checkbox, hours, fuel and
                // notes. The date and the operation type are kept for the next report.
                selectedTractor = null
                selectedLand = null
                selectedInventory = null
                fieldEntries = listOf(FieldEntryState(null, ""))
                deductFromStock = false
                hoursFromText = ""
                hoursToText = ""
                litersText = ""
                notesText = ""
                // `resetState` is called once the result has been handled here, so the view model
                // is moved out of Success before the next save.
                viewModel.resetState()
            }
            is ReportViewModel.UiState.Error -> {
                // On error the form is left as it is, so the user can correct it and press Save
                // again.
                Toast.makeText(context, state.message, Toast.LENGTH_SHORT).show()
                viewModel.resetState()
            }
            else -> Unit
        }
    }

    // The text is the day number followed by the Bulgarian abbreviated month and a literal dot.
    // For example, the 5th gives "5 " plus the month abbreviation plus ".".
    val dateText = remember(selectedDateMillis) {
        SimpleDateFormat("d MMM.", Locale.forLanguageTag("bg")).format(Date(selectedDateMillis))
    }

    // The outer `Box` stacks its children, so the loading overlay declared after the `Column`
    // draws on top of the whole form.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // === TOP BAR: purple with icon + title + date ===
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(BrandPurple)
                    .padding(horizontal = 16.dp, vertical = 14.dp)
            ) {
                Icon(
                    Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = null,
                    modifier = Modifier.size(22.dp).align(Alignment.CenterStart),
                    tint = Color.White.copy(alpha = 0.85f)
                )
                Text(
                    "Нов отчет",
                    modifier = Modifier.align(Alignment.Center),
                    color = Color.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold
                )
                // Tapping the date in the top bar opens the remembered picker. Its callback is the
                // only place `selectedDateMillis` changes.
                TextButton(
                    onClick = { datePicker.show() },
                    modifier = Modifier.align(Alignment.CenterEnd),
                    contentPadding = PaddingValues(0.dp)
                ) {
                    Text(dateText, color = Color.White, fontSize = 14.sp)
                }
            }

            // === BODY: section cards ===
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Card 1: ЗЕМЛИЩЕ — selected land name displayed here
                SelectionCard(
                    icon = Icons.Filled.LocationOn,
                    iconTint = BrandPurple,
                    title = "ЗЕМЛИЩЕ",
                    onClick = { showLandSheet = true },
                    trailingIcon = if (!selectedLand.isNullOrEmpty()) Icons.Filled.CheckCircle else Icons.Filled.ChevronRight,
                    trailingTint = if (!selectedLand.isNullOrEmpty()) BrandGreen else MaterialTheme.colorScheme.onSurfaceVariant
                ) {
                    // Null is shown as empty text. Empty text selects the placeholder and the
                    // muted colour.
                    val landText = selectedLand ?: ""
                    Text(
                        if (landText.isNotEmpty()) landText else "Изберете землище",
                        fontSize = 15.sp,
                        color = if (landText.isNotEmpty()) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onSurfaceVariant,
                        fontWeight = FontWeight.Medium
                    )
                }

                // The tractor and implement cards only make sense for field work, so they are
                // omitted entirely for base work.
                if (!isWorkInBase) {
                    // Card: Трактор
                    SelectionCard(
                        icon = Icons.Filled.Agriculture,
                        iconTint = BrandGreenDark,
                        title = "ТРАКТОР",
                        onClick = { showTractorSheet = true },
                        trailingIcon = Icons.Filled.ChevronRight,
                        trailingTint = MaterialTheme.colorScheme.onSurfaceVariant
                    ) {
                        // The tractor card always shows a chevron, unlike the land and implement
                        // cards, which switch to a check mark once chosen.
                        Text(
                            selectedTractor?.name ?: "Изберете трактор",
                            fontSize = 15.sp,
                            color = if (selectedTractor != null) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onSurfaceVariant,
                            fontWeight = FontWeight.Medium
                        )
                    }

                    // Card: Инвентар
                    SelectionCard(
                        icon = Icons.Filled.Build,
                        iconTint = MaterialTheme.colorScheme.onSurfaceVariant,
                        title = "ИНВЕНТАР",
                        onClick = { showInventorySheet = true },
                        trailingIcon = if (selectedInventory != null) Icons.Filled.CheckCircle else Icons.Filled.ChevronRight,
                        trailingTint = if (selectedInventory != null) BrandPurple else MaterialTheme.colorScheme.onSurfaceVariant
                    ) {
                        // Only the implement name is shown here. The model is appended only in the
                        // name sent on Save.
                        Text(
                            selectedInventory?.name ?: "Изберете инвентар",
                            fontSize = 15.sp,
                            color = if (selectedInventory != null) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onSurfaceVariant,
                            fontWeight = FontWeight.Medium
                        )
                    }
                }

                // Card: Операция (opens the operation type sheet)
                SelectionCard(
                    icon = Icons.Filled.Settings,
                    iconTint = MaterialTheme.colorScheme.onSurfaceVariant,
                    title = "ОБРАБОТКА",
                    onClick = { showOperationSheet = true },
                    trailingIcon = Icons.Filled.Check,
                    trailingTint = BrandPurple.copy(alpha = 0.6f)
                ) {
                    // There is always an operation, so this card has no placeholder and a fixed
                    // check icon.
                    Text(operationType, fontSize = 15.sp, color = MaterialTheme.colorScheme.onSurface, fontWeight = FontWeight.Medium)
                }

                // The parcel rows, material checkbox and number cards all appear only for field
                // work.
                if (!isWorkInBase) {
                    // Field entries card
                    Card(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(16.dp),
                        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant), elevation = CardDefaults.cardElevation(2.dp)
                    ) {
                        Column(modifier = Modifier.padding(16.dp)) {
                            Text("ПАРЦЕЛИ", fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant, fontWeight = FontWeight.Bold, letterSpacing = 0.5.sp)
                            // The rows are drawn by position. The index captured here is used both
                            // to open the parcel sheet for this row and to replace this row's area
                            // text.
                            fieldEntries.forEachIndexed { index, entry ->
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // Tapping the parcel name, not the whole row, stores this
                                    // row's index and so opens the parcel sheet below for it.
                                    Text(
                                        entry.selectedField?.name ?: "Изберете парцел",
                                        modifier = Modifier.weight(1f).clickable { editingEntryIndex = index },
                                        fontSize = 15.sp,
                                        color = if (entry.selectedField != null) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onSurfaceVariant
                                    )
                                    // The area is free text. It is not parsed here, and only
                                    // `totalHectares` and the Save handler interpret it.
                                    OutlinedTextField(
                                        value = entry.hectaresText,
                                        onValueChange = { text ->
                                            fieldEntries = fieldEntries.toMutableList().also {
                                                // A new list is built and assigned instead of
                                                // mutating in place, because the state holder only
                                                // notices a new value. The row's chosen parcel is
                                                // carried over unchanged.
                                                it[index] = FieldEntryState(entry.selectedField, text)
                                            }
                                        },
                                        modifier = Modifier.width(120.dp),
                                        suffix = { Text("дка", fontSize = 14.sp) },
                                        singleLine = true
                                    )
                                }
                            }
                            // A new row starts with no parcel and empty text. Rows can be added
                            // but are never removed here, though empty rows add nothing to the
                            // total.
                            TextButton(onClick = { fieldEntries = fieldEntries + FieldEntryState(null, "") }) {
                                Text("+ Добави парцел")
                            }
                            // The sum is printed with `Double.toString`. A whole number still
                            // shows a decimal, for example "12.0".
                            Text("Общо: $totalHectares дка", fontSize = 14.sp, color = MaterialTheme.colorScheme.onSurface, fontWeight = FontWeight.Bold)
                        }
                    }

                    // Material usage card for operations that consume materials
                    if (operationType in materialOperations) {
                        // The checkbox card exists only while the operation is one of the three
                        // material operations.
                        Card(
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(16.dp),
                            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant), elevation = CardDefaults.cardElevation(2.dp)
                        ) {
                            Row(
                                modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Checkbox(checked = deductFromStock, onCheckedChange = { deductFromStock = it })
                                Text("Изписване на материали от склада", color = MaterialTheme.colorScheme.onSurface)
                            }
                        }
                    }

                    // Number cards row (hours from, hours to, liters)
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Each card copies its own current text into the shared dialog value
                        // before opening its dialog. That way the dialog starts from what is
                        // shown, not from another card's input.
                        NumberMiniCard(
                            title = "От мч.",
                            value = hoursFromText.ifBlank { "—" },
                            unit = "часа",
                            modifier = Modifier.weight(1f),
                            onClick = {
                                numberDialogValue = hoursFromText
                                showHoursFromDialog = true
                            }
                        )
                        NumberMiniCard(
                            title = "До мч.",
                            value = hoursToText.ifBlank { "—" },
                            unit = "часа",
                            modifier = Modifier.weight(1f),
                            onClick = {
                                numberDialogValue = hoursToText
                                showHoursToDialog = true
                            }
                        )
                        NumberMiniCard(
                            title = "Гориво",
                            value = litersText.ifBlank { "—" },
                            unit = "литра",
                            modifier = Modifier.weight(1f),
                            onClick = {
                                numberDialogValue = litersText
                                showLitersDialog = true
                            }
                        )
                    }
                }

                // Description (notes) — always visible
                OutlinedTextField(
                    value = notesText, onValueChange = { notesText = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Описание") },
                    shape = RoundedCornerShape(12.dp)
                )

                Spacer(modifier = Modifier.height(4.dp))

                // Save button
                Button(
                    onClick = {
                        val hoursFrom = hoursFromText.toDoubleOrNull()
                        val hoursTo = hoursToText.toDoubleOrNull()
                        if (isWorkInBase) {
                            // Base work sends an empty tractor name, "База" as the land and 0.0
                            // hectares, with no hours or implement. It still sends the chosen
                            // date, notes and fuel, and needs no other checks.
                            viewModel.addReport(
                                selectedDateMillis,
                                "",
                                operationType,
                                "База",
                                0.0,
                                null,
                                null,
                                notesText.ifBlank { null },
                                null,
                                litersText.toDoubleOrNull()
                            )
                        } else if (selectedTractor != null && totalHectares > 0) {
                            // Only rows with a positive parsed area become DTOs. A row with an
                            // area but no parcel is still sent, with a null parcel name.
                            val entries = fieldEntries.mapNotNull { entry ->
                                val hectares = entry.hectaresText.toDoubleOrNull() ?: 0.0
                                if (hectares > 0.0) FieldEntryDto(entry.selectedField?.name, hectares) else null
                            }
                            // The implement is sent as "name model" when a model is set, otherwise
                            // as the name alone, for example "Disc" plus "X2" gives "Disc X2".
                            val inventoryName = selectedInventory?.let {
                                if (it.model != null) it.name + " " + it.model else it.name
                            }
                            // This branch runs only when a tractor is chosen and the total is
                            // positive. That makes the `!!` on the tractor hold, and it means at
                            // least one row survives into `entries`. The material flag is
                            // re-checked against the current operation.
                            viewModel.addReport(
                                selectedDateMillis,
                                selectedTractor!!.name,
                                operationType,
                                selectedLand ?: "",
                                totalHectares,
                                hoursFrom,
                                hoursTo,
                                notesText.ifBlank { null },
                                inventoryName,
                                litersText.toDoubleOrNull(),
                                entries.ifEmpty { null },
                                deductFromStock && operationType in materialOperations
                            )
                        } else {
                            // A missing tractor or a zero total, including one where every area
                            // fails to parse, only shows this toast and sends nothing.
                            Toast.makeText(context, "Моля изберете трактор и въведете декари", Toast.LENGTH_SHORT).show()
                        }
                    },
                    modifier = Modifier.fillMaxWidth().height(56.dp),
                    shape = RoundedCornerShape(28.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = BrandGreen)
                ) {
                    Text("Запази")
                }

                // Base option (single button), dated today at midnight
                TextButton(
                    onClick = {
                        val today = Calendar.getInstance()
                        today.set(Calendar.HOUR_OF_DAY, 0)
                        today.set(Calendar.MINUTE, 0)
                        today.set(Calendar.SECOND, 0)
                        today.set(Calendar.MILLISECOND, 0)
                        viewModel.addReport(
                            today.timeInMillis,
                            "",
                            "Работа в база",
                            "База",
                            0.0,
                            null,
                            null,
                            "8:00 - 17:00"
                        )
                    },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // The button above files a fixed base-work report at today's local midnight
                    // with fixed notes. It ignores the form's date, operation, fuel and all other
                    // fields, and clears nothing locally.
                    Text("База")
                }

                Spacer(modifier = Modifier.height(8.dp))
            }
        }

        // Loading overlay
        if (uiState is ReportViewModel.UiState.Loading) {
            // The translucent layer and spinner are shown only while the view model reports
            // Loading, covering the whole form.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.15f)),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = BrandPurple)
            }
        }
    }

    // === TRACTOR BOTTOM SHEET ===
    if (showTractorSheet) {
        // The sheets are declared outside the layout `Box`. They are shown by flag and float above
        // the screen regardless of scroll position.
        ModalBottomSheet(
            onDismissRequest = { showTractorSheet = false }
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                Text("Изберете Трактор", fontSize = 18.sp, fontWeight = FontWeight.Bold)
                Spacer(modifier = Modifier.height(12.dp))
                // The tractor list comes from `activeTractors`, so an empty flow shows this
                // message instead of an empty list.
                if (tractors.isEmpty()) {
                    Text("Няма активни трактори", color = MaterialTheme.colorScheme.onSurfaceVariant)
                } else {
                    // The list height is capped at 300dp, so long lists scroll inside the sheet.
                    LazyColumn(modifier = Modifier.fillMaxWidth().heightIn(max = 300.dp)) {
                        items(tractors) { t ->
                            ListItem(
                                headlineContent = { Text(t.name) },
                                modifier = Modifier.clickable {
                                    // Picking a tractor also closes the sheet in the same click.
                                    selectedTractor = t
                                    showTractorSheet = false
                                }
                            )
                        }
                    }
                }
                Spacer(modifier = Modifier.height(24.dp))
            }
        }
    }

    // === INVENTORY BOTTOM SHEET ===
    if (showInventorySheet) {
        ModalBottomSheet(
            onDismissRequest = { showInventorySheet = false }
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                Text("Изберете Инвентар", fontSize = 18.sp, fontWeight = FontWeight.Bold)
                Spacer(modifier = Modifier.height(12.dp))
                if (inventory.isEmpty()) {
                    Text("Няма активен инвентар", color = MaterialTheme.colorScheme.onSurfaceVariant)
                } else {
                    LazyColumn(modifier = Modifier.fillMaxWidth().heightIn(max = 300.dp)) {
                        items(inventory) { inv ->
                            ListItem(
                                headlineContent = { Text(inv.name) },
                                modifier = Modifier.clickable {
                                    // Picking an implement replaces any earlier choice. There is
                                    // no way here to clear it back to null other than a successful
                                    // save.
                                    selectedInventory = inv
                                    showInventorySheet = false
                                }
                            )
                        }
                    }
                }
                Spacer(modifier = Modifier.height(24.dp))
            }
        }
    }

    // === LAND BOTTOM SHEET ===
    if (showLandSheet) {
        ModalBottomSheet(
            onDismissRequest = { showLandSheet = false }
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                Text("Изберете Землище", fontSize = 18.sp, fontWeight = FontWeight.Bold)
                Spacer(modifier = Modifier.height(12.dp))
                if (lands.isEmpty()) {
                    Text("Няма добавени землища", color = MaterialTheme.colorScheme.onSurfaceVariant)
                } else {
                    LazyColumn(modifier = Modifier.fillMaxWidth().heightIn(max = 300.dp)) {
                        items(lands) { land ->
                            ListItem(
                                headlineContent = { Text(land.name) },
                                modifier = Modifier.clickable {
                                    // Changing the land here also triggers the `LaunchedEffect`
                                    // keyed on `selectedLand`, which clears every parcel row.
                                    selectedLand = land.name
                                    showLandSheet = false
                                }
                            )
                        }
                    }
                }
                Spacer(modifier = Modifier.height(24.dp))
            }
        }
    }

    // === FIELDS BOTTOM SHEET (for the entry being edited) ===
    if (editingEntryIndex >= 0) {
        // The sheet belongs to the row at `editingEntryIndex`. Dismissing it sets the index back
        // to -1, which closes it.
        ModalBottomSheet(
            onDismissRequest = { editingEntryIndex = -1 }
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                Text("Изберете Парцел", fontSize = 18.sp, fontWeight = FontWeight.Bold)
                Spacer(modifier = Modifier.height(12.dp))
                // With no land the parcel list is always empty, so the user is asked to choose a
                // land first rather than shown a bare empty message.
                if (selectedLand == null) {
                    Text("Моля първо изберете землище", color = MaterialTheme.colorScheme.onSurfaceVariant)
                } else if (filteredFields.isEmpty()) {
                    Text("Няма добавени парцели за това землище.", color = MaterialTheme.colorScheme.onSurfaceVariant)
                } else {
                    LazyColumn(modifier = Modifier.fillMaxWidth().heightIn(max = 250.dp)) {
                        items(filteredFields) { field ->
                            val isPickedHere = fieldEntries.getOrNull(editingEntryIndex)?.selectedField?.name == field.name
                            // A parcel already used by another row is greyed out and made
                            // unclickable, so one parcel cannot appear in two rows. Names are
                            // compared, not objects.
                            val isPickedByOther = !isPickedHere && fieldEntries.any { it.selectedField?.name == field.name }

                            ListItem(
                                headlineContent = { Text(field.name, color = if (isPickedByOther) Color.LightGray else Color.Unspecified, fontWeight = if (isPickedHere) FontWeight.Bold else FontWeight.Normal) },
                                trailingContent = {
                                    if (isPickedHere) {
                                        Icon(Icons.Filled.CheckCircle, contentDescription = null, tint = BrandGreen)
                                    }
                                },
                                modifier = Modifier.clickable(enabled = !isPickedByOther) {
                                    // The index is copied before the list is changed, since
                                    // `editingEntryIndex` is reset right after.
                                    val index = editingEntryIndex
                                    // This guard skips the write if the rows have shrunk since the
                                    // sheet opened, for example after a save or land reset, so the
                                    // assignment cannot go out of range.
                                    if (index < fieldEntries.size) {
                                        fieldEntries = fieldEntries.toMutableList().also {
                                            // Only the parcel is replaced. The row keeps the area
                                            // text already typed.
                                            it[index] = FieldEntryState(field, it[index].hectaresText)
                                        }
                                    }
                                    // The sheet closes whether or not the row was updated.
                                    editingEntryIndex = -1
                                }
                            )
                        }
                    }
                }
                Spacer(modifier = Modifier.height(24.dp))
            }
        }
    }

    // === OPERATION (ОБРАБОТКА) BOTTOM SHEET ===
    if (showOperationSheet) {
        ModalBottomSheet(
            onDismissRequest = { showOperationSheet = false }
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                Text("Изберете Вид Обработка", fontSize = 18.sp, fontWeight = FontWeight.Bold)
                Spacer(modifier = Modifier.height(12.dp))

                // Each operation gets one row with a radio button marking the current value.
                operationTypes.forEach { type ->
                    ListItem(
                        headlineContent = { Text(type) },
                        trailingContent = {
                            RadioButton(
                                selected = operationType == type,
                                onClick = {
                                    operationType = type
                                    showOperationSheet = false
                                }
                            )
                        },
                        modifier = Modifier.clickable {
                            // Both the row click and the radio click set the operation and close
                            // the sheet, so either tap selects it.
                            operationType = type
                            showOperationSheet = false
                        }
                    )
                }

                Spacer(modifier = Modifier.height(24.dp))
            }
        }
    }

    // Number dialog inputs (hours and liters)
    if (showHoursFromDialog) {
        // Confirm copies the shared dialog text into the start-hours text. Cancel or dismiss
        // leaves the old value, and no numeric check is made here.
        NumberInputDialog(
            title = "Начални моточасове",
            unit = "часа",
            value = numberDialogValue,
            onValueChange = { numberDialogValue = it },
            onConfirm = {
                hoursFromText = numberDialogValue
                showHoursFromDialog = false
            },
            onDismiss = { showHoursFromDialog = false }
        )
    }

    if (showHoursToDialog) {
        // This works the same as the start-hours dialog but writes the end-hours text. The two
        // readings are sent separately and are not compared.
        NumberInputDialog(
            title = "Крайни моточасове",
            unit = "часа",
            value = numberDialogValue,
            onValueChange = { numberDialogValue = it },
            onConfirm = {
                hoursToText = numberDialogValue
                showHoursToDialog = false
            },
            onDismiss = { showHoursToDialog = false }
        )
    }

    if (showLitersDialog) {
        NumberInputDialog(
            title = "Заредено гориво",
            unit = "л.",
            value = numberDialogValue,
            onValueChange = { numberDialogValue = it },
            onConfirm = {
                litersText = numberDialogValue
                showLitersDialog = false
            },
            onDismiss = { showLitersDialog = false }
        )
    }
}

/**
 * A card with a leading icon, a small bold title, caller-supplied content below the title and a
 * trailing status icon. A click anywhere on the card calls `onClick`.
 */
@Composable
private fun SelectionCard(
    icon: ImageVector, iconTint: Color, title: String,
    onClick: () -> Unit, trailingIcon: ImageVector,
    trailingTint: Color, content: @Composable ColumnScope.() -> Unit
) {
    // The click is attached to the whole card, so tapping the title or icons also opens the sheet.
    Card(
        modifier = Modifier.fillMaxWidth().clickable { onClick() },
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant),
        elevation = CardDefaults.cardElevation(2.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(icon, null, tint = iconTint, modifier = Modifier.size(22.dp))
            Spacer(modifier = Modifier.width(14.dp))
            // Weight 1 lets the title and content take all the width left between the two
            // fixed-size icons.
            Column(modifier = Modifier.weight(1f)) {
                Text(title, fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant, fontWeight = FontWeight.Bold, letterSpacing = 0.5.sp)
                // The content runs in the column's scope, directly under the title.
                content()
            }
            Icon(trailingIcon, null, tint = trailingTint, modifier = Modifier.size(20.dp))
        }
    }
}

/**
 * A small clickable tile showing a title, a large value and a unit, used for the hour and fuel
 * readings.
 */
@Composable
private fun NumberMiniCard(
    title: String, value: String, unit: String,
    modifier: Modifier = Modifier, onClick: () -> Unit
) {
    // The caller's modifier comes first, so the weight set by the parent `Row` applies before the
    // click handling is added.
    Card(
        modifier = modifier.clickable { onClick() },
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant),
        elevation = CardDefaults.cardElevation(2.dp)
    ) {
        Column(modifier = Modifier.padding(8.dp)) {
            Text(title, fontSize = 10.sp, color = MaterialTheme.colorScheme.onSurfaceVariant, lineHeight = 10.sp)
            Text(value, fontSize = 18.sp, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.onSurface)
            Text(unit, fontSize = 10.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}

/**
 * A stateless dialog: the caller owns the text and decides in `onConfirm` where it is stored.
 * Dismissing by tapping outside and pressing the cancel button both call the same `onDismiss`.
 */
@Composable
private fun NumberInputDialog(
    title: String, unit: String,
    value: String, onValueChange: (String) -> Unit,
    onConfirm: () -> Unit, onDismiss: () -> Unit
) {
    // The text field is single-line with the unit as a suffix. It has no keyboard type or input
    // filter, so any text can be entered and is checked only when the report is saved.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onConfirm) { Text("OK", fontWeight = FontWeight.Bold) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Отказ") } },
        title = { Text(title, fontSize = 15.sp) },
        text = {
            OutlinedTextField(
                value = value, onValueChange = onValueChange,
                modifier = Modifier.fillMaxWidth(),
                suffix = { Text(unit, fontSize = 14.sp) },
                singleLine = true,
                shape = RoundedCornerShape(12.dp)
            )
        }
    )
}
