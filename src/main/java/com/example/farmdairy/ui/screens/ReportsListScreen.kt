/*
 * Shows farm reports in a list with an optional date range, opens one in an edit dialog, and can
 * send a report as plain text through the system share sheet. ReportsListScreen collects reports,
 * active tractors and active inventory from ReportViewModel. It filters the reports by the from/to
 * bounds and shows each one as a ReportItem card. Tapping a card stores it in selectedReport, and
 * that makes EditReportDialog appear. The dialog's save and delete callbacks pass the report to
 * the view model and clear the selection, which closes it. shareReport is called from the dialog
 * and turns the same Report fields, plus tractor and inventory details looked up by name, into one
 * message.
 */
package com.example.farmdairy.ui.screens

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import com.example.farmdairy.api.FieldEntryDto
import com.example.farmdairy.data.InventoryItem
import com.example.farmdairy.data.Report
import com.example.farmdairy.data.Tractor
import com.example.farmdairy.ui.ReportViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

// Генерира текст и отваря системен "Sharing" панел за текущия отчет
fun shareReport(context: Context, report: Report, tractors: List<Tractor> = emptyList(), inventoryItems: List<InventoryItem> = emptyList()) {
    // Report.date is in epoch milliseconds. It is shown as a two-digit day, a two-digit month and
    // a four-digit year, separated by dots, using the device locale.
    val dateFmt = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
    val dateStr = dateFmt.format(Date(report.date))
    
    // The tractor is found by exact name match on report.tractor. If nothing matches, which is
    // always the case with the default empty list, only the stored name is shown.
    val tractor = tractors.find { it.name == report.tractor }
    // Model and registration number are added only when the matched tractor has them and they are
    // not blank. A null tractor makes isNullOrBlank true, so the !! is reached only when a tractor
    // was found. With both present, the result is the name, a space, the model, then the
    // registration number in parentheses.
    val tractorDisplay = buildString {
        append(report.tractor)
        if (tractor?.model.isNullOrBlank().not()) append(" ${tractor!!.model}")
        if (tractor?.registrationNumber.isNullOrBlank().not()) append(" (${tractor!!.registrationNumber})")
    }

    // report.inventory holds the item name, or the name plus a space and the model when the item
    // has a model, so the same string is rebuilt here to find the item. A match is shown as type,
    // dash, name and any non-blank model. Without a match, report.inventory is used as it is.
    val inventoryDisplay = inventoryItems.find {
        (if (it.model != null) "${it.name} ${it.model}" else it.name) == report.inventory
    }?.let {
        buildString {
            append(it.type)
            append(" – ")
            append(it.name)
            if (!it.model.isNullOrBlank()) append(" ${it.model}")
        }
    } ?: report.inventory

    // fieldsData is a JSON array of FieldEntryDto. Any parse error gives null, and the message
    // then uses the single-field layout below, so sharing does not fail.
    val multiEntries = report.fieldsData?.let {
        try {
            val type = object : TypeToken<List<FieldEntryDto>>() {}.type
            Gson().fromJson<List<FieldEntryDto>>(it, type)
        } catch (e: Exception) { null }
    }

    // A line is added only for fields that have a value, and each line ends with a newline. The
    // emoji prefixes and labels are part of the shared text.
    val body = buildString {
        append("📋 Отчет – $dateStr").append('\n')
        if (report.tractor.isNotBlank()) {
            append("🚜 Трактор: $tractorDisplay").append('\n')
        }
        append("⚙️ Операция: ${report.operationType}${if (report.isTransport) " (Транспорт)" else ""}").append('\n')
        // With per-field entries, each entry gets its own bullet line with its hectares, and
        // report.hectares is printed as the total. A null field name shows a placeholder label.
        // For example, entries of 12.5 and 7.5 give two bullet lines plus the stored total, which
        // the edit dialog saves as their sum.
        if (!multiEntries.isNullOrEmpty()) {
            append("🗺️ Землище: ${report.land}").append('\n')
            multiEntries.forEach { entry ->
                val fieldName = entry.field ?: "без поле"
                append("  • $fieldName — ${entry.hectares} дка").append('\n')
            }
            append("📐 Общо декари: ${report.hectares}").append('\n')
        } else {
            append("🌾 Землище: ${report.land}").append('\n')
            // In single-field mode, the hectares line is left out when the value is zero or
            // negative.
            if (report.hectares > 0.0) append("📐 Декари: ${report.hectares}").append('\n')
        }
        // The engine-hours line appears if either reading is set, and a missing side prints a
        // dash. For example, a start of 1200.0 with no end gives 1200.0 → -.
        if (report.startEngineHours != null || report.endEngineHours != null) {
            append("🔧 М/часове: ${report.startEngineHours ?: "-"} → ${report.endEngineHours ?: "-"}").append('\n')
        }
        if (!report.inventory.isNullOrBlank()) {
            append("🛠️ Инвентар: $inventoryDisplay").append('\n')
        }
        if (report.fuelLiters != null) {
            append("⛽ Гориво: ${report.fuelLiters} л.").append('\n')
        }
        if (!report.note.isNullOrBlank()) {
            append("📝 Бележка: ${report.note}").append('\n')
        }
    }

    // The ACTION_SEND intent with type text/plain carries the body as EXTRA_TEXT. The subject,
    // made of the date and tractor text, is for apps that use one.
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, body)
        putExtra(Intent.EXTRA_SUBJECT, "Отчет $dateStr – $tractorDisplay")
    }
    // Wrapping the intent in a chooser shows the app picker on every share instead of going
    // straight to a default app.
    context.startActivity(Intent.createChooser(intent, "Сподели отчет чрез…"))
}

/**
 * fromDate and toDate are null when no bound is set. Otherwise they hold epoch milliseconds: the
 * start of the from-day and the last millisecond of the to-day.
 */
@Composable
fun ReportsListScreen(viewModel: ReportViewModel) {
    val context = LocalContext.current
    val reports by viewModel.reports.collectAsState()
    val tractors by viewModel.activeTractors.collectAsState()
    val activeInventory by viewModel.activeInventory.collectAsState()

    // A single Calendar is remembered and shared by both pickers. It also gives their starting
    // year, month and day, which is the date when the screen first composes.
    val calendar = remember { Calendar.getInstance() }
    var fromDate by remember { mutableStateOf<Long?>(null) }
    var toDate by remember { mutableStateOf<Long?>(null) }

    val datePickerFrom = remember {
        // The from-picker sets the calendar to midnight of the chosen day and clears the
        // milliseconds, so reports from that whole day pass the >= test. The month comes
        // zero-based, which is what Calendar.set expects.
        DatePickerDialog(context, { _, y, m, d ->
            calendar.set(y, m, d, 0, 0, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            fromDate = calendar.timeInMillis
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
    }

    val datePickerTo = remember {
        // The to-picker sets 23:59:59.999 on the chosen day, so every report time on that day
        // still passes the <= test.
        DatePickerDialog(context, { _, y, m, d ->
            calendar.set(y, m, d, 23, 59, 59)
            calendar.set(Calendar.MILLISECOND, 999)
            toDate = calendar.timeInMillis
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
    }

    // Filtering runs again on each recomposition. A null bound is skipped, so with both null every
    // report is shown. If the from-bound is later than the to-bound, no report passes.
    val filtered = reports.filter {
        (fromDate == null || it.date >= fromDate!!) &&
        (toDate   == null || it.date <= toDate!!)
    }

    // A non-null selectedReport is what shows the edit dialog, and every way out of the dialog
    // sets it back to null.
    var selectedReport by remember { mutableStateOf<Report?>(null) }

    selectedReport?.let {
        // Save and delete first call the view model, then clear the selection so the dialog leaves
        // the composition.
        EditReportDialog(
            report = it,
            tractors = tractors,
            inventoryItems = activeInventory,
            onDismiss = { selectedReport = null },
            onSave = { updatedReport ->
                viewModel.updateReport(updatedReport)
                selectedReport = null
            },
            onDelete = { toDelete ->
                viewModel.deleteReport(toDelete)
                selectedReport = null
            }
        )
    }

    Column(modifier = Modifier.fillMaxSize()) {
        // Header with Sync and Count
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The count is for the filtered list, not for all reports.
            Text("Списък отчети (${filtered.size})", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            // This button only asks for a sync. The list changes when viewModel.reports emits new
            // data.
            IconButton(onClick = { 
                viewModel.syncReports()
            }) {
                Text("↻") // Манюално синхронизиране
            }
        }

        // Филтър (Дати и Бутони)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Each button shows its bound once it is set, or just its label otherwise. Clicking
            // opens the picker, which writes back through its callback.
            OutlinedButton(
                onClick = { datePickerFrom.show() },
                modifier = Modifier.weight(1f)
            ) {
                Text(fromDate?.let { "От: ${dateFormat.format(Date(it))}" } ?: "От")
            }
            OutlinedButton(
                onClick = { datePickerTo.show() },
                modifier = Modifier.weight(1f)
            ) {
                Text(toDate?.let { "До: ${dateFormat.format(Date(it))}" } ?: "До")
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // This button sets the range to the current month, from the 1st at 00:00:00.000 to the
            // last day at 23:59:59.999. getActualMaximum gives the last day, which is 28, 29, 30
            // or 31 depending on the month. fromDate is read before the same Calendar is moved to
            // the end of the month.
            OutlinedButton(
                onClick = {
                    val today = Calendar.getInstance()
                    today.set(Calendar.DAY_OF_MONTH, 1)
                    today.set(Calendar.HOUR_OF_DAY, 0)
                    today.set(Calendar.MINUTE, 0)
                    today.set(Calendar.SECOND, 0)
                    today.set(Calendar.MILLISECOND, 0)
                    fromDate = today.timeInMillis
                    today.set(Calendar.DAY_OF_MONTH, today.getActualMaximum(Calendar.DAY_OF_MONTH))
                    today.set(Calendar.HOUR_OF_DAY, 23)
                    today.set(Calendar.MINUTE, 59)
                    today.set(Calendar.SECOND, 59)
                    today.set(Calendar.MILLISECOND, 999)
                    toDate = today.timeInMillis
                },
                modifier = Modifier.weight(1f)
            ) {
                Text("Текущ месец")
            }
            // Clears both bounds so the full list is shown.
            OutlinedButton(
                onClick = { fromDate = null; toDate = null },
                modifier = Modifier.weight(1f)
            ) {
                Text("Всички")
            }
        }

        HorizontalDivider()

        // weight(1f) lets the list take the space left below the header and filter rows.
        LazyColumn(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            contentPadding = PaddingValues(8.dp)
        ) {
            // Clicking a card selects its report, which opens EditReportDialog for it.
            items(filtered) { report ->
                ReportItem(report = report) {
                    selectedReport = report
                }
            }
        }
    }
}

/**
 * A read-only summary card for one report. The whole card is clickable and passes the tap to
 * onClick.
 */
@Composable
fun ReportItem(report: Report, onClick: () -> Unit) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() },
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            Text("Дата: ${dateFormat.format(Date(report.date))}")
            Text("Трактор: ${report.tractor}")
            Text("Землище: ${report.land}")
            // The transport marker is added only when isTransport is true.
            Text("Обработка: ${report.operationType}${if (report.isTransport) " 🚚 Транспорт" else ""}")
            // показваме декарите с по‑голям шрифт и удебелен цвят
            Text(
                text = "Декари: ${report.hectares}",
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold
            )
            // показваме М/ЧАСОВЕ същия шрифт/тегло
            val hoursText = when {
                // With both readings the text is start-end, with one reading it is that number
                // alone, and with none it is N/A.
                report.startEngineHours != null && report.endEngineHours != null ->
                    "${report.startEngineHours}-${report.endEngineHours}"
                report.startEngineHours != null ->
                    "${report.startEngineHours}"
                report.endEngineHours != null ->
                    "${report.endEngineHours}"
                else -> "N/A"
            }
            Text(
                text = "Моточасове: $hoursText",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold
            )
            // A null or blank note adds no line.
            report.note?.takeIf { it.isNotBlank() }?.let {
                Text("Бележка: $it")
            }
        }
    }
}

/**
 * Each editable field is copied into local remembered state, so edits stay inside the dialog until
 * Save builds a copy of the report. Cancel or dismiss drops the edits.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditReportDialog(
    report: Report,
    tractors: List<Tractor> = emptyList(),
    inventoryItems: List<InventoryItem> = emptyList(),
    onDismiss: () -> Unit,
    onSave: (Report) -> Unit,
    onDelete: (Report) -> Unit
) {
    val context = LocalContext.current
    // Private app preferences hold custom_lands, a comma-separated list of extra land names.
    val prefs   = remember { context.getSharedPreferences("farm_diary_prefs", Context.MODE_PRIVATE) }
    var tractor          by remember { mutableStateOf(report.tractor) }
    var land             by remember { mutableStateOf(report.land) }
    var operationType    by remember { mutableStateOf(report.operationType) }
    // Numbers are edited as text, and an empty string stands for a null reading.
    var hectares         by remember { mutableStateOf(report.hectares.toString()) }
    var start            by remember { mutableStateOf(report.startEngineHours?.toString() ?: "") }
    var end              by remember { mutableStateOf(report.endEngineHours?.toString() ?: "") }
    var fuel             by remember { mutableStateOf(report.fuelLiters?.toString() ?: "") }
    var note             by remember { mutableStateOf(report.note ?: "") }
    var isTransport     by remember { mutableStateOf(report.isTransport) }
    val date             = report.date

    // Only these operation types can be marked as transport. The switch is shown only for them,
    // and Save stores isTransport as false for any other type, even if the switch was on.
    val transportTypes = setOf("Торене","Пръскане","Сеитба")

    val gson = remember { Gson() }
    // Multi-field mode depends only on whether fieldsData exists, not on whether it parses. A
    // value that does not parse gives an empty row list, but the multi-field layout is still used.
    val hasMultiField = report.fieldsData != null
    // Each row is a pair of a nullable field name and hectares as text, so the text fields can
    // hold partial input while typing.
    var multiFieldEntries by remember {
        mutableStateOf<List<Pair<String?, String>>>(report.fieldsData?.let {
            try {
                val type = object : TypeToken<List<FieldEntryDto>>() {}.type
                gson.fromJson<List<FieldEntryDto>>(it, type)?.map { e -> e.field to e.hectares.toString() } ?: emptyList()
            } catch (_: Exception) { emptyList() }
        } ?: emptyList())
    }

    // Списък с операции
    val operationTypes = listOf(
        "Дисковане",
        "Култивиране",
        "Пръскане",
        "Торене",
        "Сеитба",
        "Продълбочаване",
        "Оран",
        "Окопаване",
        "Работа в база",
        "Друго"
    )
    // Custom lands are split on commas and trimmed, then empty names and names already in the
    // defaults are dropped. For example, " X, ,Y" gives X and Y. A missing key reads as an empty
    // string, which gives an empty list.
    val defaultLands = listOf("База","Климентново","Вълчи дол","Василево","Разград","Силистра")
    var customLands by remember { mutableStateOf(
        prefs.getString("custom_lands","")?.split(",")?.map{it.trim()}?.filter{it.isNotEmpty() && it !in defaultLands} ?: emptyList()
    )}
    // allLands is rebuilt only when customLands changes, and the defaults always come first.
    val allLands = remember(customLands) { defaultLands + customLands }

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                // Delete passes the report as it was received, not the edited copy.
                TextButton(onClick = { onDelete(report) }) {
                    Text("Изтрий")
                }
                // Share uses the report as it was passed in, so unsaved edits are not in the
                // shared text.
                TextButton(onClick = { shareReport(context, report, tractors, inventoryItems) }) {
                    Text("Сподели")
                }
                // In multi-field mode, the total is the sum of the row values and fieldsData is
                // rebuilt from the rows, with any row that does not parse counted as 0. For
                // example, rows "10" and "x" save a total of 10.0 and a second entry of 0.0. In
                // single mode, hectares that do not parse keep the old value, and fieldsData is
                // left as it was. A blank note becomes null, and hours or fuel text that does not
                // parse becomes null.
                TextButton(onClick = {
                    // При няколко полета декарите и fieldsData се изчисляват от редовете
                    val totalHectares = if (hasMultiField)
                        multiFieldEntries.sumOf { it.second.toDoubleOrNull() ?: 0.0 }
                    else hectares.toDoubleOrNull() ?: report.hectares
                    val fieldsJson = if (hasMultiField)
                        gson.toJson(multiFieldEntries.map { (f, h) -> FieldEntryDto(field = f, hectares = h.toDoubleOrNull() ?: 0.0) })
                    else report.fieldsData
                    onSave(
                        report.copy(
                            tractor = tractor,
                            land = land,
                            operationType = operationType,
                            hectares = totalHectares,
                            startEngineHours = start.toDoubleOrNull(),
                            endEngineHours = end.toDoubleOrNull(),
                            fuelLiters = fuel.toDoubleOrNull(),
                            note = note.ifBlank { null },
                            isTransport = isTransport && operationType in transportTypes,
                            fieldsData = fieldsJson
                        )
                    )
                }) {
                    Text("Запази")
                }
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text("Отказ")
            }
        },
        title = { Text("Редакция на отчет") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The date is shown but cannot be edited here; copy keeps report.date as it was.
                Text("Дата: ${dateFormat.format(Date(date))}")
                OutlinedTextField(
                    value = tractor,
                    onValueChange = { tractor = it },
                    label = { Text("Трактор") },
                    modifier = Modifier.fillMaxWidth()
                )

                // Each expanded flag is remembered inside the dialog content, so a menu stays open
                // or closed across recompositions.
                var landExpanded by remember { mutableStateOf(false) }
                // The land field is read-only, so land can only be one of allLands or the value
                // the report already had.
                ExposedDropdownMenuBox(
                    expanded = landExpanded,
                    onExpandedChange = { landExpanded = !landExpanded }
                ) {
                    OutlinedTextField(
                        value = land,
                        onValueChange = {},
                        readOnly = true,
                        label = { Text("Землище") },
                        trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = landExpanded) },
                        modifier = Modifier.menuAnchor().fillMaxWidth()
                    )
                    ExposedDropdownMenu(expanded = landExpanded, onDismissRequest = { landExpanded = false }) {
                        allLands.forEach { option ->
                            DropdownMenuItem(
                                text = { Text(option) },
                                onClick = {
                                    land = option
                                    landExpanded = false
                                }
                            )
                        }
                    }
                }

                var operationExpanded by remember { mutableStateOf(false) }
                // The operation type is likewise limited to the fixed list or the report's
                // existing value. Choosing a type outside transportTypes hides the switch, but
                // isTransport keeps its value until Save applies the rule.
                ExposedDropdownMenuBox(
                    expanded = operationExpanded,
                    onExpandedChange = { operationExpanded = !operationExpanded }
                ) {
                    OutlinedTextField(
                        value = operationType,
                        onValueChange = {},
                        readOnly = true,
                        label = { Text("Обработка") },
                        trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = operationExpanded) },
                        modifier = Modifier.menuAnchor().fillMaxWidth()
                    )
                    ExposedDropdownMenu(expanded = operationExpanded, onDismissRequest = { operationExpanded = false }) {
                        operationTypes.forEach { option ->
                            DropdownMenuItem(
                                text = { Text(option) },
                                onClick = {
                                    operationType = option
                                    operationExpanded = false
                                }
                            )
                        }
                    }
                }

                if (hasMultiField) {
                    Text("Полета и декари", style = MaterialTheme.typography.labelMedium)
                    // Each edit replaces the list with a copy that holds the new pair, so Compose
                    // sees the state change. The field name at idx stays the same.
                    multiFieldEntries.forEachIndexed { idx, (fieldName, hectaresStr) ->
                        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                            Text(fieldName ?: "без поле", modifier = Modifier.weight(1f), color = MaterialTheme.colorScheme.onSurface, fontSize = 13.sp)
                            OutlinedTextField(
                                value = hectaresStr,
                                onValueChange = { newVal ->
                                    val mutable = multiFieldEntries.toMutableList()
                                    mutable[idx] = fieldName to newVal
                                    multiFieldEntries = mutable
                                },
                                modifier = Modifier.width(80.dp),
                                label = { Text("дка") },
                                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                                singleLine = true
                            )
                            // The remove button is hidden when only one row is left, so the last
                            // row cannot be removed.
                            if (multiFieldEntries.size > 1) {
                                IconButton(onClick = { multiFieldEntries = multiFieldEntries.toMutableList().also { it.removeAt(idx) } },
                                    modifier = Modifier.size(32.dp)) { Text("−") }
                            }
                        }
                    }
                    // A new row has a null field name and empty hectares, which counts as 0 in
                    // totals.
                    TextButton(onClick = { multiFieldEntries = multiFieldEntries + (null to "") }) { Text("+") }
                    val total = multiFieldEntries.sumOf { it.second.toDoubleOrNull() ?: 0.0 }
                    // The running total is shown only when it is above zero, with one decimal.
                    // String.format uses the default locale, so the decimal separator may be a
                    // comma.
                    if (total > 0) Text("Общо: ${String.format("%.1f", total)} дка", fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                } else {
                    // Single-field hectares is free text and is parsed only on Save.
                    OutlinedTextField(
                        value = hectares,
                        onValueChange = { hectares = it },
                        label = { Text("Декари") },
                        modifier = Modifier.fillMaxWidth()
                    )
                }

                OutlinedTextField(
                    value = start,
                    onValueChange = { start = it },
                    label = { Text("Начални моточасове") },
                    modifier = Modifier.fillMaxWidth()
                )
                OutlinedTextField(
                    value = end,
                    onValueChange = { end = it },
                    label = { Text("Крайни моточасове") },
                    modifier = Modifier.fillMaxWidth()
                )
                OutlinedTextField(
                    value = fuel,
                    onValueChange = { fuel = it },
                    label = { Text("Гориво (л)") },
                    modifier = Modifier.fillMaxWidth()
                )
                OutlinedTextField(
                    value = note,
                    onValueChange = { note = it },
                    label = { Text("Бележка") },
                    modifier = Modifier.fillMaxWidth()
                )
                // The transport switch appears only for operation types in transportTypes.
                if (operationType in transportTypes) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text("Транспорт", style = MaterialTheme.typography.bodyMedium)
                        Switch(
                            checked = isTransport,
                            onCheckedChange = { isTransport = it }
                        )
                    }
                }
            }
        }
    )
}
