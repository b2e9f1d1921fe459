/*
 * Sets up the app's single screen. A view model is connected to the farm server through Retrofit,
 * and a two-tab layout switches between the entry screen and the reports list. The server address
 * is read from the prefs when the view model is first created, so that Retrofit client lasts as
 * long as that view model. Both tabs get the same ReportViewModel, so the lists loaded at start
 * and any report added are seen on either tab.
 */
package com.example.farmdairy

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.example.farmdairy.api.ApiService
import com.example.farmdairy.ui.ReportViewModel
import com.example.farmdairy.ui.screens.NewReportScreen
import com.example.farmdairy.ui.screens.ReportsListScreen
import com.example.farmdairy.ui.theme.FarmdairyTheme
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class MainActivity : ComponentActivity() {

    /**
     * The factory runs only when this activity has no ReportViewModel yet. After a rotation the
     * stored one is reused, so a changed server_url takes effect only with a new view model.
     */
    private val viewModel: ReportViewModel by viewModels {
        viewModelFactory {
            initializer {
                // The server's address is the setting "server_url" in the app's prefs.
                val serverUrl = getSharedPreferences("farm_diary_prefs", MODE_PRIVATE)
                    .getString("server_url", "http://127.0.0.1:8080/")!!
                // Retrofit rejects a base URL that does not end in a slash, so the stored
                // server_url needs one.
                val api = Retrofit.Builder()
                    .baseUrl(serverUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiService::class.java)
                ReportViewModel(api)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            FarmdairyTheme {
                Surface(modifier = Modifier.fillMaxSize()) {
                    // rememberSaveable keeps the chosen tab across recreation: 0 is the entry tab
                    // and 1 is the reports tab.
                    var tab by rememberSaveable { mutableIntStateOf(0) }
                    Column {
                        TabRow(selectedTabIndex = tab) {
                            Tab(selected = tab == 0, onClick = { tab = 0 }, text = { Text("Въвеждане") })
                            Tab(selected = tab == 1, onClick = { tab = 1 }, text = { Text("Отчети") })
                        }
                        // weight(1f) gives the screen all the height left under the tab row.
                        Box(modifier = Modifier.weight(1f)) {
                            if (tab == 0) NewReportScreen(viewModel) else ReportsListScreen(viewModel)
                        }
                    }
                }
            }
        }
    }
}
