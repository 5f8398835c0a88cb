/*
 * Renders the admin dashboard as a Compose screen: a top bar, a five-tab strip and, below it, the
 * content for the selected tab index. All data arrives as caller-owned lists that the screen only
 * reads. Every action leaves through a callback (approve or reject a gift by id, export, add a
 * task), so the screen changes no data itself. Tab choice, dialog visibility and the add-task form
 * live in remembered local state. On save, the dialog turns that form state into a RecordingTask,
 * hands it to onAddNewTask, then closes and clears its text fields. Three private row composables
 * draw single gift requests, disputed submissions and tasks, and the task row is reused by both
 * the task tab and the database tab.
 */
package com.example.presentation.admin

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.FileDownload
import androidx.compose.material.icons.filled.Group
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.core.utils.AppLanguageManager
import com.example.core.utils.tr
import com.example.domain.model.GiftRequest
import com.example.domain.model.GiftRequestStatus
import com.example.domain.model.RecordingSubmission
import com.example.domain.model.RecordingTask
import com.example.domain.model.TaskType
import com.example.ui.components.tadwinVerticalScrollbar
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID

/**
 * Entry composable for the admin screen. It reads its lists on every recomposition and never edits
 * them, so new gifts, disputes or tasks appear only when the caller passes a new list. With the
 * defaults, the task views stay empty. Saving in the dialog then calls a no-op, yet it still
 * closes the dialog and clears its fields.
 */
@Composable
fun AdminDashboardScreen(
    giftRequests: List<GiftRequest>,
    disputedSubmissions: List<RecordingSubmission>,
    allTasks: List<RecordingTask> = emptyList(),
    onApproveGift: (String) -> Unit,
    onRejectGift: (String) -> Unit,
    onExportDatasetMetadata: () -> Unit,
    onAddNewTask: (RecordingTask) -> Unit = {}
) {
    // Index of the open tab, 0 to 4, matching both the Tab order and the branches of the when
    // below. It also decides whether the floating button exists, since that button is composed
    // only for 3. The when has no else branch, so any other value would show the tab strip with no
    // content.
    var selectedTab by remember { mutableIntStateOf(0) }
    // Set to true by the floating button and by the button inside the task tab. It is set back to
    // false by dismissing, by Cancel and by a successful save. While it is true, the AlertDialog
    // at the end of this function is composed.
    var showAddTaskDialog by remember { mutableStateOf(false) }

    // Custom Task Fields
    var newTaskTitle by remember { mutableStateOf("") }
    var newTaskDescription by remember { mutableStateOf("") }
    // The one required field. The save button does nothing while this text is blank, and
    // whitespace-only counts as blank. It also supplies the title and the French fallbacks of the
    // created task.
    var newPromptAr by remember { mutableStateOf("") }
    // May stay empty. The save then copies the Arabic prompt into the French prompt, and its first
    // 30 characters into the French title.
    var newPromptFr by remember { mutableStateOf("") }
    // Optional Arabic instructions. When blank at save time, a fixed default sentence is used
    // instead.
    var newInstructionsAr by remember { mutableStateOf("") }
    var newInstructionsFr by remember { mutableStateOf("") }
    // Starts as a dialect label and is copied into the created task's language field, which
    // TaskRow later shows after its category label.
    var newDialect by remember { mutableStateOf("Darija algérienne") }
    // The created task gets this type. TaskRow colors SCRIPTED tasks with the primary color and
    // every other type with the tertiary color.
    var newTaskType by remember { mutableStateOf(TaskType.SCRIPTED) }
    // Holds one of three string keys set by the radio buttons: ALL_USERS, HIGH_QUALITY_USERS or
    // TOP_CONTRIBUTORS. It is copied into targetAudienceTier. TaskRow matches the last two keys by
    // exact text and treats anything else as the all-users badge.
    var newTargetAudience by remember { mutableStateOf("HIGH_QUALITY_USERS") }
    var newMinQualityScore by remember { mutableStateOf("50") }
    var newMinRecordings by remember { mutableStateOf("15") }
    // Kept as text and parsed only at save time with toIntOrNull. "60" gives 60, while "", "abc"
    // or a number too large for Int all give the fallback of 60.
    var newMaxDuration by remember { mutableStateOf("60") }

    // Each list tab has its own LazyListState, remembered at screen level rather than inside the
    // tab branch. Switching to another tab and back therefore restores the scroll position.
    val giftListState = rememberLazyListState()
    val submissionListState = rememberLazyListState()
    val tasksListState = rememberLazyListState()
    // One state is shared by all four table views of the database tab. Picking another table keeps
    // the current scroll offset instead of starting at the top.
    val datasetListState = rememberLazyListState()
    // The same ScrollState must feed both verticalScroll and the scrollbar modifier, or the
    // scrollbar would not follow the content. The dialog state on the next line follows the same
    // rule.
    val statisticsScroll = rememberScrollState()
    val addTaskDialogScroll = rememberScrollState()

    // The content column applies the Scaffold's padding so that the tab strip starts below the top
    // bar instead of under it.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        tr("لوحة تحكم المدير (Admin Studio)", "Admin Studio (Tableau de Bord)"),
                        fontWeight = FontWeight.Bold
                    )
                },
                actions = {
                    TextButton(
                        onClick = {
                            AppLanguageManager.setLanguage(if (AppLanguageManager.isFrench) "ar" else "fr")
                        }
                    ) {
                        // The button shows the language it switches to, not the current one: "AR"
                        // while French is active and "FR" otherwise. Its click passes the opposite
                        // code to setLanguage.
                        Text(if (AppLanguageManager.isFrench) "AR" else "FR", fontWeight = FontWeight.ExtraBold)
                    }
                    IconButton(
                        onClick = onExportDatasetMetadata,
                        modifier = Modifier.testTag("export_dataset_button")
                    ) {
                        // The export icon only forwards the click to onExportDatasetMetadata.
                        // Building and writing the export is entirely up to the caller.
                        Icon(
                            imageVector = Icons.Default.FileDownload,
                            contentDescription = tr("تصدير بيانات داتا سيت NORVALE (CSV/JSON)", "Exporter Dataset NORVALE (CSV/JSON)")
                        )
                    }
                }
            )
        },
        floatingActionButton = {
            if (selectedTab == 3) {
                // Composed only while the task tab (index 3) is open. It opens the same dialog as
                // the button inside that tab's header card.
                ExtendedFloatingActionButton(
                    onClick = { showAddTaskDialog = true },
                    icon = { Icon(Icons.Default.Add, contentDescription = null) },
                    text = { Text(tr("إضافة مهمة جديدة (Add Task)", "Ajouter Tâche")) },
                    modifier = Modifier.testTag("admin_add_task_fab")
                )
            }
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
        ) {
            // A scrollable row lets the five long labels scroll sideways instead of being
            // squeezed. selectedTabIndex only moves the indicator; each Tab's onClick is what
            // changes selectedTab.
            ScrollableTabRow(
                selectedTabIndex = selectedTab
            ) {
                // The gift label embeds the list size, so three requests show "(3)". The count
                // includes every request passed in, whatever its status, and updates when the
                // caller passes a new list.
                Tab(
                    selected = selectedTab == 0,
                    onClick = { selectedTab = 0 },
                    text = { Text(tr("طلبات الهدايا (${giftRequests.size})", "Cadeaux (${giftRequests.size})")) }
                )
                // Index 1, the disputes list. Its label carries no count.
                Tab(
                    selected = selectedTab == 1,
                    onClick = { selectedTab = 1 },
                    text = { Text(tr("التسجيلات المنازع فيها (Disputes)", "Litiges / Disputes")) }
                )
                // Index 2, the statistics card.
                Tab(
                    selected = selectedTab == 2,
                    onClick = { selectedTab = 2 },
                    text = { Text(tr("إحصائيات المنظومة (Analytics)", "Profils/Stats")) }
                )
                // Index 3. This is the only tab that shows the floating add-task button.
                Tab(
                    selected = selectedTab == 3,
                    onClick = { selectedTab = 3 },
                    text = { Text(tr("إدارة وتخصيص المهام (Tasks)", "Gestion Tâches")) }
                )
                // Index 4, the table browser with its own chip selection.
                Tab(
                    selected = selectedTab == 4,
                    onClick = { selectedTab = 4 },
                    text = { Text(tr("قاعدة البيانات (Database)", "Database / DB")) }
                )
            }

            // Each branch fills the space under the tab strip. The branch numbers must stay in
            // step with the indices set by the Tab clicks above.
            when (selectedTab) {
                // Gift moderation. It switches between an empty message and a lazy list of cards.
                0 -> {
                    // Gift Requests Moderation Tab
                    if (giftRequests.isEmpty()) {
                        // An empty gift list shows a centred message instead of a blank lazy list.
                        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            Text(tr("لا توجد طلبات هدايا معلقة حالياً", "Aucune demande de cadeau en attente"))
                        }
                    } else {
                        // Gift cards are stacked with 12 dp gaps and 16 dp outer padding, the same
                        // layout as the other list tabs.
                        LazyColumn(
                            modifier = Modifier.fillMaxSize().tadwinVerticalScrollbar(giftListState),
                            state = giftListState,
                            contentPadding = PaddingValues(16.dp),
                            verticalArrangement = Arrangement.spacedBy(12.dp)
                        ) {
                            // Rows are keyed by position. GiftRequestRow remembers no state of its
                            // own, so nothing is lost when the list changes order. Each row gets
                            // the callbacks unchanged and later passes its own request id to them.
                            items(giftRequests) { request ->
                                GiftRequestRow(request = request, onApprove = onApproveGift, onReject = onRejectGift)
                            }
                        }
                    }
                }

                // Unlike the gift tab, the disputes tab has no empty-state branch. An empty list
                // leaves the area blank.
                1 -> {
                    // Quality Control Dispute Tab
                    LazyColumn(
                        modifier = Modifier.fillMaxSize().tadwinVerticalScrollbar(submissionListState),
                        state = submissionListState,
                        contentPadding = PaddingValues(16.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // Each submission is drawn read-only. No callback reaches
                        // DisputedSubmissionRow, so disputes cannot be acted on from here.
                        items(disputedSubmissions) { sub ->
                            DisputedSubmissionRow(sub)
                        }
                    }
                }

                // A plain scrolling column, used because the content is a fixed, short set of
                // views rather than a list.
                2 -> {
                    // Analytics Statistics Tab
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(statisticsScroll)
                            .tadwinVerticalScrollbar(statisticsScroll)
                            .padding(20.dp)
                    ) {
                        // Section heading, styled as titleMedium made bold.
                        Text(
                            text = tr("ملخص إحصائيات مجموعة البيانات (Dataset Statistics)", "Statistiques du Dataset Audio"),
                            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
                        )
                        // Gap between the heading and the summary card.
                        Spacer(modifier = Modifier.height(16.dp))

                        // The figures in this card are literal text. No parameter of the screen
                        // feeds them, so they do not change with the data passed in.
                        Card(
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(16.dp)
                        ) {
                            Column(modifier = Modifier.padding(16.dp)) {
                                // Label for the total recordings figure.
                                Text("• ${tr("إجمالي التسجيلات الصوتية للدارجة الجزائرية / العربية:", "Total Enregistrements AI (65k+ Hrs):")}", fontWeight = FontWeight.Bold)
                                // Literal figure drawn in the primary color at titleLarge size.
                                Text("35 الاف ساعة (52 ألف ملف)", color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.titleLarge)

                                // Gap between the two figure groups.
                                Spacer(modifier = Modifier.height(8.dp))
                                // Label for the contributor figure.
                                Text("• ${tr("المستخدمون المتميزون الطوعيون:", "Profils Contributeurs Certifiés / Rituel:")}", fontWeight = FontWeight.Bold)
                                // Literal figure drawn in the tertiary color, set apart from the
                                // primary-colored figure above.
                                Text("5️⃣2️⃣1️⃣ فاعلين أساسيين", color = MaterialTheme.colorScheme.tertiary, style = MaterialTheme.typography.titleLarge)

                                // Spacing and a divider separate the figures from the gift section
                                // heading that follows.
                                Spacer(modifier = Modifier.height(16.dp))
                                // The divider spans the full width of the card's column.
                                HorizontalDivider()
                                // A smaller gap after the divider than before it.
                                Spacer(modifier = Modifier.height(12.dp))

                                Text(
                                    text = tr("طلبات الهدايا المقدمة:", "Statut des Cadeaux:"),
                                    fontWeight = FontWeight.SemiBold
                                )
                            }
                        }
                    }
                }

                // The task list. It starts with a header card and a count line, then one TaskRow
                // per task in allTasks.
                3 -> {
                    // Task Targeting and Audience Customization Tab
                    LazyColumn(
                        modifier = Modifier.fillMaxSize().tadwinVerticalScrollbar(tasksListState),
                        state = tasksListState,
                        contentPadding = PaddingValues(16.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // The header is a single lazy item, so it scrolls away with the list
                        // instead of staying pinned.
                        item {
                            // The container uses the primaryContainer color at 40% alpha, setting
                            // the header apart from the task cards below.
                            Card(
                                shape = RoundedCornerShape(16.dp),
                                colors = CardDefaults.cardColors(
                                    containerColor = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.4f)
                                )
                            ) {
                                // Icon and title on one row, then an explanatory line and the add
                                // button.
                                Column(modifier = Modifier.padding(16.dp)) {
                                    // The group icon is vertically centred against the possibly
                                    // multi-line title.
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        // Decorative icon with no content description.
                                        Icon(Icons.Default.Group, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
                                        // Gap between icon and title.
                                        Spacer(modifier = Modifier.width(8.dp))
                                        // Title of the header card.
                                        Text(
                                            text = tr("نظام تخصيص المهام حسب جودة المستخدم (Task Audience Targeting)", "Ciblage Avancé des Tâches par Qualité Utilisateur"),
                                            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
                                        )
                                    }
                                    // Gap before the explanation.
                                    Spacer(modifier = Modifier.height(6.dp))
                                    // Explanatory text in the smaller, muted body style.
                                    Text(
                                        text = tr(
                                            "يمكنك كأدمن إضافة تسجيلات صوتية جديدة وتحديد فئة المستهدفين (مثل إظهارها فقط للمستخدمين المتميزين ذوي الجودة العالية).",
                                            "En tant qu'administrateur, vous pouvez créer des enregistrements et restreindre leur visibilité aux utilisateurs ayant un score de qualité élevé."
                                        ),
                                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                                        style = MaterialTheme.typography.bodySmall
                                    )
                                    // Gap before the button.
                                    Spacer(modifier = Modifier.height(10.dp))
                                    // Full-width button doing the same as the floating button.
                                    // Either one only sets showAddTaskDialog.
                                    Button(
                                        onClick = { showAddTaskDialog = true },
                                        modifier = Modifier.fillMaxWidth().testTag("admin_add_new_task_btn")
                                    ) {
                                        // Button label.
                                        Text(tr("كتابة وإضافة مهمة جديدة", "Rédiger & Ajouter Nouvelle Tâche"))
                                    }
                                }
                            }
                        }

                        // The count is allTasks.size, so it includes every task passed in, not
                        // only ones created from the dialog.
                        item {
                            // Count line in bold titleSmall, placed between the header card and
                            // the rows.
                            Text(
                                text = tr("المهام الحالية في المنظومة (${allTasks.size}):", "Tâches existantes dans le système (${allTasks.size}):"),
                                style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold)
                            )
                        }

                        // Rows are keyed by position. The same TaskRow also draws the tasks table
                        // in the database tab.
                        items(allTasks) { task ->
                            TaskRow(task)
                        }
                    }
                }

                // datasetTab is remembered inside this branch. Leaving tab 4 removes it from the
                // composition, so returning always starts again on the tasks table.
                4 -> {
                    // Database / dataset viewer tab
                    // Dataset Viewer state - which "fichier de la base de données" is being previewed
                    var datasetTab by remember { mutableStateOf("tasks") }

                    // Every table view below adds its items to this one LazyColumn, so they share
                    // datasetListState.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize().tadwinVerticalScrollbar(datasetListState),
                        state = datasetListState,
                        contentPadding = PaddingValues(16.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // Intro card, drawn above the chips for every table choice.
                        item {
                            // Tertiary-container tint at 35% alpha with an outline border, styled
                            // apart from the task tab's header card.
                            Card(
                                shape = RoundedCornerShape(16.dp),
                                colors = CardDefaults.cardColors(
                                    containerColor = MaterialTheme.colorScheme.tertiaryContainer.copy(alpha = 0.35f)
                                ),
                                border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant)
                            ) {
                                // Title and explanation stacked with a 6 dp gap.
                                Column(modifier = Modifier.padding(16.dp)) {
                                    // Card title.
                                    Text(
                                        text = tr("🗄️ قاعدة بيانات TadwinAudio Data (Firestore / SQLite)", "🗄️ Base de données TadwinAudio Data (Firestore / SQLite)"),
                                        style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
                                    )
                                    // Gap between title and explanation.
                                    Spacer(modifier = Modifier.height(6.dp))
                                    // Explanation text in the muted small style.
                                    Text(
                                        text = tr(
                                            "هذا المخطط يوضح الجداول والمجموعات المستعملة في مجموعة البيانات (SQLite يستعمل لـ: profiles, tasks, submissions, consent_records).",
                                            "Schéma de la base de données pour la persistance de données AI. Sélectionnez une collection ci-dessous pour explorer les tables de votre dataset."
                                        ),
                                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                                        style = MaterialTheme.typography.bodySmall
                                    )
                                }
                            }
                        }

                        // The chip row is one lazy item, so it scrolls with the list.
                        item {
                            // Chips are spaced 6 dp apart across the full width.
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(6.dp)
                            ) {
                                // Table picker for database viewers: selection key to chip label
                                val dbTables = listOf(
                                    "tasks" to "tasks",
                                    "submissions" to "submissions",
                                    "profiles" to "profiles",
                                    "consent_records" to "consent"
                                )
                                // Each pair is a selection key and a chip label. A chip counts as
                                // selected when its key equals datasetTab, and clicking it stores
                                // the key. The keys must match the when branches below; a key
                                // without a branch would show only the header and chips. The label
                                // is wrapped in literal backtick characters.
                                dbTables.forEach { (table, label) ->
                                    FilterChip(
                                        selected = datasetTab == table,
                                        onClick = { datasetTab = table },
                                        label = { Text("`$label`") }
                                    )
                                }
                            }
                        }

                        // The when runs inside the LazyColumn builder, so it decides which items
                        // exist rather than drawing anything itself. Only the branch whose string
                        // equals datasetTab adds items.
                        when (datasetTab) {
                            "tasks" -> {
                                // Table heading carrying the live task count.
                                item {
                                    Text(
                                        text = tr("جدول `tasks` (عدد السجلات: ${allTasks.size}):", "Table `tasks` (${allTasks.size} entrées):"),
                                        style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold)
                                    )
                                }
                                // Shows the same list and row as tab 3.
                                items(allTasks) { task ->
                                    TaskRow(task)
                                }
                            }

                            "submissions" -> {
                                // Heading for the submissions table.
                                item {
                                    Text(
                                        text = tr("جدول submissions (سجلات الصوت والإجابات):", "Table `submissions` (Contributions AI):"),
                                        style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold)
                                    )
                                }
                                // Fills the submissions table from disputedSubmissions, the same
                                // list tab 1 shows, drawn with the same row.
                                items(disputedSubmissions) { sub ->
                                    DisputedSubmissionRow(sub)
                                }
                            }

                            "profiles" -> {
                                // Heading for the profiles table.
                                item {
                                    Text(
                                        text = tr("جدول profiles (لوحة صدارة الجودة والدرجات):", "Table `profiles` (Classement Qualité):"),
                                        style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold)
                                    )
                                }
                                // A single card with literal field text. No parameter feeds it.
                                item {
                                    // The card fills the width, with 12 dp corners matching the
                                    // row cards.
                                    Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp)) {
                                        // Field lines are stacked in the small body style under a
                                        // bold first line.
                                        Column(modifier = Modifier.padding(12.dp)) {
                                            // The bold first line is drawn in the primary color.
                                            Text("👤 NORVALE_CONTRIBUTOR:", fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.primary)
                                            Text("quality_score: 87", style = MaterialTheme.typography.bodySmall)
                                            Text("total_contributions: 4", style = MaterialTheme.typography.bodySmall)
                                            Text("rank_level: Gold", style = MaterialTheme.typography.bodySmall)
                                        }
                                    }
                                }
                            }

                            "consent_records" -> {
                                // Heading for the consent table.
                                item {
                                    Text(
                                        text = tr("جدول consent_records (سجلات الموافقة القانونية RGPD):", "Table `consent_records` (Consentements RGPD):"),
                                        style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold)
                                    )
                                }
                                // A single card of literal consent fields, independent of the
                                // screen's parameters.
                                item {
                                    // Same card shape as the profiles card.
                                    Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp)) {
                                        // Fields are stacked under a bold heading line.
                                        Column(modifier = Modifier.padding(12.dp)) {
                                            // The heading line is drawn in the tertiary color; the
                                            // remaining lines use the default text style.
                                            Text("• user_consent_algerian_norvale: TRUE", fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.tertiary)
                                            Text("contributor_id: NORVALE_CONTRIBUTOR")
                                            Text("accepted_terms_at: 2026-05-17T15:30:00")
                                            Text("rgpd_compliant_status: VALID")
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Add New Recording Task Dialog (Audience Targeting)
    if (showAddTaskDialog) {
        // The dialog is composed after the Scaffold only while showAddTaskDialog is true.
        // Dismissing by tapping outside or pressing back closes it without clearing any field, so
        // reopening shows the earlier text. imePadding lifts the dialog above the on-screen
        // keyboard.
        AlertDialog(
            onDismissRequest = { showAddTaskDialog = false },
            title = { Text(tr("إضافة مهمة تسجيل صوتي جديدة", "Ajouter Nouvelle Tâche d'Enregistrement")) },
            modifier = Modifier.imePadding(),
            text = {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .verticalScroll(addTaskDialogScroll)
                        .tadwinVerticalScrollbar(addTaskDialogScroll)
                        .padding(vertical = 4.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // Each field writes straight into its remembered variable on every keystroke.
                    // Nothing is validated until save.
                    OutlinedTextField(
                        value = newPromptAr,
                        onValueChange = { newPromptAr = it },
                        label = { Text(tr("نص المهمة (عربي / دارجة)", "Prompt Arabe / Darija")) },
                        modifier = Modifier.fillMaxWidth().testTag("admin_task_prompt_ar")
                    )
                    // The French prompt field. Left blank, it falls back to the Arabic prompt at
                    // save.
                    OutlinedTextField(
                        value = newPromptFr,
                        onValueChange = { newPromptFr = it },
                        label = { Text(tr("نص المهمة (فرنسي)", "Prompt Français")) },
                        modifier = Modifier.fillMaxWidth().testTag("admin_task_prompt_fr")
                    )
                    // The Arabic instructions field. Left blank, it falls back to a default
                    // sentence at save.
                    OutlinedTextField(
                        value = newInstructionsAr,
                        onValueChange = { newInstructionsAr = it },
                        label = { Text(tr("التعليمات (عربي)", "Instructions Arabe")) },
                        modifier = Modifier.fillMaxWidth().testTag("admin_task_instructions_ar")
                    )

                    // Audience Segment Selection Radio group
                    Text(
                        text = tr("تحديد فئة المستهدفين بالتسجيل (Public cible):", "Cibler la qualité des utilisateurs :"),
                        style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Bold)
                    )
                    // A radio button is selected when its key equals newTargetAudience. The three
                    // keys differ, so exactly one shows as selected. Clicking a row's button
                    // stores that key.
                    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        // All-users key.
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            RadioButton(selected = newTargetAudience == "ALL_USERS", onClick = { newTargetAudience = "ALL_USERS" })
                            Text(tr("🌐 جميع المستخدمين (Tous les contributeurs)", "🌐 Tous les contributeurs"), style = MaterialTheme.typography.bodySmall)
                        }
                        // High-quality key, which is the initial value.
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            RadioButton(selected = newTargetAudience == "HIGH_QUALITY_USERS", onClick = { newTargetAudience = "HIGH_QUALITY_USERS" })
                            Text(tr("🎯 المستخدمين ذوي الجودة العالية (Haute qualité)", "🎯 Utilisateurs de haute qualité"), style = MaterialTheme.typography.bodySmall)
                        }
                        // Top-contributors key.
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            RadioButton(selected = newTargetAudience == "TOP_CONTRIBUTORS", onClick = { newTargetAudience = "TOP_CONTRIBUTORS" })
                            Text(tr("⭐ المساهمين المتميزين فقط (Meilleurs contributeurs)", "⭐ Meilleurs contributeurs uniquement"), style = MaterialTheme.typography.bodySmall)
                        }
                    }

                    // Two fields split the row equally through weight(1f) each, with 8 dp between
                    // them. Alignment.Top keeps them level when one label wraps.
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                        OutlinedTextField(
                            value = newMinQualityScore,
                            onValueChange = { newMinQualityScore = it },
                            label = { Text(tr("نسبة جودة دنيا (0.0-1.0)", "Min Qualité")) },
                            modifier = Modifier.weight(1f)
                        )
                        // Raw text for the recordings target, edited freely.
                        OutlinedTextField(
                            value = newMinRecordings,
                            onValueChange = { newMinRecordings = it },
                            label = { Text(tr("تسجيلات مستهدفة", "Cible Min")) },
                            modifier = Modifier.weight(1f)
                        )
                    }
                }
            },
            confirmButton = {
                Button(
                    onClick = {
                        if (newPromptAr.isNotBlank()) {
                            // Builds the task only from the dialog's current state. The Arabic
                            // prompt is cut to its first 30 characters for the title, but the
                            // prompt keeps the full text. Blank French and
                            // instruction fields fall back to the Arabic prompt or to fixed
                            // default sentences. The max duration falls back to 60 when its text
                            // does not parse as an Int; the min duration is 3 s and the rate 10
                            // points. The id is "task-custom-" plus
                            // the first 8 characters of a random UUID, which is the first hex
                            // group, e.g. "task-custom-" + 8 hex digits.
                            val createdTask = RecordingTask(
                                id = "task-custom-${UUID.randomUUID().toString().take(8)}",
                                type = newTaskType,
                                titleAr = newPromptAr.take(30),
                                titleFr = newPromptFr.ifBlank { newPromptAr.take(30) },
                                instructionsAr = newInstructionsAr.ifBlank { "اقرأ النص بصوت واضح ومفهوم" },
                                instructionsFr = newInstructionsFr.ifBlank { "Lisez le texte clairement" },
                                promptAr = newPromptAr,
                                promptFr = newPromptFr.ifBlank { newPromptAr },
                                language = newDialect,
                                domain = "General",
                                difficulty = "Moyen",
                                minDurationSec = 3,
                                maxDurationSec = newMaxDuration.toIntOrNull() ?: 60,
                                pointRate = 10,
                                targetAudienceTier = newTargetAudience
                            )
                            // The task is handed to the caller before the fields are cleared. The
                            // task already holds copies of the strings, so clearing afterwards
                            // does not change it.
                            onAddNewTask(createdTask)
                            // Closing and clearing happen only inside the non-blank branch. With a
                            // blank Arabic prompt, the button leaves the dialog open and
                            // everything unchanged.
                            showAddTaskDialog = false
                            // Reset inputs
                            newPromptAr = ""
                            // Only the four text variables are cleared. The audience choice, type,
                            // dialect, duration and the two number fields keep their last values
                            // into the next dialog.
                            newPromptFr = ""
                            newInstructionsAr = ""
                            newInstructionsFr = ""
                        }
                    },
                    modifier = Modifier.testTag("admin_save_task_btn")
                ) {
                    // Save button label.
                    Text(tr("حفظ وإضافة المهمة", "Sauvegarder Tâche"))
                }
            },
            dismissButton = {
                TextButton(onClick = { showAddTaskDialog = false }) {
                    // Cancel only closes the dialog. Like a dismiss, it keeps every typed value.
                    Text(tr("إلغاء", "Annuler"))
                }
            }
        )
    }
}

/**
 * Draws one gift request as a card with a status badge, gift details and, for pending requests
 * only, reject and approve buttons. Both buttons call back with request.id, and the card keeps no
 * state of its own.
 */
@Composable
private fun GiftRequestRow(
    request: GiftRequest,
    onApprove: (String) -> Unit,
    onReject: (String) -> Unit
) {
    // A new formatter is built on each composition, using the device locale and the fixed
    // year-month-day and 24-hour hour:minute pattern. It is used for both language variants of the
    // date line.
    val df = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

    // Full-width card with elevation 2 dp and a test tag shared by every gift card.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("gift_request_card"),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(2.dp)
    ) {
        // Header row, then the gift line, an optional destination line and the optional action
        // row.
        Column(modifier = Modifier.padding(16.dp)) {
            // SpaceBetween pushes the user details to the start and the status badge to the end.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // weight(1f) lets the user details take the remaining width, so the badge keeps
                // its natural size.
                Column(modifier = Modifier.weight(1f)) {
                    // Shows the raw userId in bold.
                    Text(
                        text = tr("المساهم: ${request.userId}", "Contributeur: ${request.userId}"),
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleSmall
                    )
                    // The request's creation time, formatted by df.
                    Text(
                        text = tr("تاريخ الطلب: ${df.format(request.createdAt)}", "Date: ${df.format(request.createdAt)}"),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                // Status badge
                val bgBadge = when (request.status) {
                    // Both bg and label are when expressions over the enum with no else branch. A
                    // new GiftRequestStatus value therefore fails to compile until it gets a color
                    // and a label here. Pending and under-verification share the secondary color;
                    // approved and delivered share the fixed color also used for the approve
                    // button.
                    GiftRequestStatus.REQUESTED, GiftRequestStatus.UNDER_VERIFICATION -> MaterialTheme.colorScheme.secondary
                    // Approved and delivered share this fixed color.
                    GiftRequestStatus.APPROVED, GiftRequestStatus.DELIVERED -> Color(0xFF2E7D32)
                    // Rejected and cancelled use the theme's error color.
                    GiftRequestStatus.REJECTED, GiftRequestStatus.CANCELLED -> MaterialTheme.colorScheme.error
                }
                // Each of the six statuses has its own label pair, even where two statuses share a
                // color.
                val labelBadge = when (request.status) {
                    // Label for REQUESTED, the only status that shows action buttons.
                    GiftRequestStatus.REQUESTED -> tr("بانتظار المراجعة (Pending)", "En revue (Pending)")
                    // Label for UNDER_VERIFICATION.
                    GiftRequestStatus.UNDER_VERIFICATION -> tr("قيد التحقق", "En vérification")
                    // Label for APPROVED.
                    GiftRequestStatus.APPROVED -> tr("تمت الموافقة (Approved!)", "Approuvé (Approved!)")
                    // Label for DELIVERED.
                    GiftRequestStatus.DELIVERED -> tr("تم التسليم", "Livré")
                    // Label for REJECTED.
                    GiftRequestStatus.REJECTED -> tr("تم الرفض (Rejected)", "Rejeté (Rejected)")
                    // Label for CANCELLED.
                    GiftRequestStatus.CANCELLED -> tr("ملغى", "Annulé")
                }
                
                // One status color gives three tones: a 15% alpha fill, an 80% alpha border and
                // full-strength text. The clip and the border use the same 6 dp shape so that the
                // fill and the outline line up.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(6.dp))
                        .background(bgBadge.copy(alpha = 0.15f))
                        .border(border = BorderStroke(1.dp, bgBadge.copy(alpha = 0.8f)), shape = RoundedCornerShape(6.dp))
                        .padding(horizontal = 8.dp, vertical = 4.dp)
                ) {
                    // Badge text in the Black font weight at 11 sp, colored with the full status
                    // color.
                    Text(
                        text = labelBadge,
                        style = TextStyle(
                            fontWeight = FontWeight.Black,
                            fontSize = 11.sp,
                            color = bgBadge
                        )
                    )
                }
            }

            // Gap between the header row and the gift line.
            Spacer(modifier = Modifier.height(12.dp))
            // Gift category and points cost on one row.
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween, modifier = Modifier.fillMaxWidth()) {
                // weight(1f) on the category lets a long title wrap, while the points text keeps
                // its width at the end.
                Text(
                    text = tr("هدية من فئة: ${request.itemTitle}", "Catégorie Cadeau: ${request.itemTitle}"),
                    fontWeight = FontWeight.ExtraBold,
                    color = MaterialTheme.colorScheme.primary,
                    modifier = Modifier.weight(1f)
                )
                // pointsSpent is shown as a raw number followed by a fixed unit text, in the error
                // color.
                Text(
                    text = "${request.pointsSpent} پوان / Points",
                    style = MaterialTheme.typography.labelSmall,
                    fontWeight = FontWeight.ExtraBold,
                    color = MaterialTheme.colorScheme.error
                )
            }

            // The destination line is left out entirely when it is empty.
            if (request.phoneOrGameId.isNotEmpty()) {
                // The destination is shown as stored, behind a phone emoji.
                Text("📱 ${request.phoneOrGameId}", style = MaterialTheme.typography.bodySmall)
            }

            // Only REQUESTED shows buttons. Every other status, including UNDER_VERIFICATION,
            // shows a read-only card.
            if (request.status == GiftRequestStatus.REQUESTED) {
                // Spacing and a divider separate the actions from the details.
                Spacer(modifier = Modifier.height(12.dp))
                // The divider spans the card's content width.
                HorizontalDivider()
                // A smaller gap after the divider.
                Spacer(modifier = Modifier.height(8.dp))
                
                // The weights 1 and 2 split the width left after the 8 dp spacer. With 300 dp, 292
                // dp remain, so reject gets about 97 dp and approve about 195 dp. Both test tags
                // include the request id, so each card's buttons can be targeted separately.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // Moderation decision buttons
                    Button(
                        onClick = { onReject(request.id) },
                        colors = ButtonDefaults.buttonColors(
                            containerColor = MaterialTheme.colorScheme.error
                        ),
                        modifier = Modifier.weight(1f).testTag("btn_reject_${request.id}"),
                        shape = RoundedCornerShape(8.dp)
                    ) {
                        // A 16 dp close icon before the reject label.
                        Icon(Icons.Default.Close, contentDescription = null, modifier = Modifier.size(16.dp))
                        // Gap between icon and text.
                        Spacer(Modifier.width(4.dp))
                        // Reject label in labelSmall.
                        Text(tr("رفض (Refuser)", "Refuser"), style = MaterialTheme.typography.labelSmall)
                    }

                    // Fixed gap between the two weighted buttons.
                    Spacer(modifier = Modifier.width(8.dp))

                    // Approve uses the same fixed color as the approved and delivered badge.
                    Button(
                        onClick = { onApprove(request.id) },
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color(0xFF2E7D32)
                        ),
                        modifier = Modifier.weight(2f).testTag("btn_approve_${request.id}"),
                        shape = RoundedCornerShape(8.dp)
                    ) {
                        // A 16 dp check icon before the approve label.
                        Icon(Icons.Default.CheckCircle, contentDescription = null, modifier = Modifier.size(16.dp))
                        // Gap between icon and text.
                        Spacer(Modifier.width(4.dp))
                        // Approve label in labelSmall.
                        Text(tr("موافقة (Approuver)", "Approuver Cadeau"), style = MaterialTheme.typography.labelSmall)
                    }
                }
            }
        }
    }
}

/**
 * Read-only card for one submission: the id and a fixed dispute label on top, then the task id,
 * then the rejection reason when there is one. It takes no callbacks.
 */
@Composable
private fun DisputedSubmissionRow(submission: RecordingSubmission) {
    // Error-tinted container at 20% alpha with a half-alpha error border, marking every submission
    // card the same way.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.errorContainer.copy(alpha = 0.2f)),
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.error.copy(alpha = 0.5f))
    ) {
        // Padded content column of the card.
        Column(modifier = Modifier.padding(16.dp)) {
            // Id on the left, fixed label on the right.
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween, modifier = Modifier.fillMaxWidth()) {
                // submission.id is shown unformatted in the error color.
                Text(
                    text = tr("معرف المعاملة: ${submission.id}", "ID Transaction: ${submission.id}"),
                    fontWeight = FontWeight.Bold,
                    color = MaterialTheme.colorScheme.error
                )
                // The same fixed label appears on every card, whatever the submission's state.
                Text(
                    text = tr("منازعة نزيهة", "Dispute Integrity"),
                    style = MaterialTheme.typography.labelSmall,
                    fontWeight = FontWeight.ExtraBold,
                    color = MaterialTheme.colorScheme.error
                )
            }
            // Gap before the task line.
            Spacer(modifier = Modifier.height(6.dp))
            // Shows the raw taskId, with no lookup of the task's title.
            Text(
                text = tr("التسجيل المعلل بمهمة: ${submission.taskId}", "Cible Enregistrement: ${submission.taskId}"),
                style = MaterialTheme.typography.bodySmall,
                fontWeight = FontWeight.SemiBold
            )

            // The flag box is drawn only when the submission carries a rejection reason.
            if (!submission.rejectionReason.isNullOrEmpty()) {
                // Gap before the flag box.
                Spacer(modifier = Modifier.height(8.dp))
                // Full-width box with a 5% alpha error fill and 4 dp rounded corners.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(4.dp))
                        .background(MaterialTheme.colorScheme.error.copy(alpha = 0.05f))
                        .padding(8.dp)
                ) {
                    // The reason is placed after a fixed prefix, in bold error-colored labelSmall
                    // text.
                    Text(
                        text = "🚩 Alertes modèle: ${submission.rejectionReason}",
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.labelSmall,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}

/**
 * Draws one task as a card: a type tag and an audience badge in the top row, the prompt in the
 * current language, and the language field. It is used by both the task tab and the tasks table.
 */
@Composable
private fun TaskRow(task: RecordingTask) {
    // Read once per composition. The prompt follows the manager's state as of this recomposition.
    val isFr = AppLanguageManager.isFrench

    // The test tag carries the task id, so each row can be found on its own.
    Card(
        modifier = Modifier.fillMaxWidth().testTag("admin_task_list_item_${task.id}"),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface
        ),
        elevation = CardDefaults.cardElevation(1.dp)
    ) {
        // Padded content column of the card.
        Column(modifier = Modifier.padding(12.dp)) {
            // Type tag on the left, audience badge on the right.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // task.type.name is the enum constant's name, shown as is and not translated.
                // SCRIPTED gets the primary color and every other type the tertiary color, on a
                // surfaceVariant background.
                Text(
                    text = task.type.name,
                    fontWeight = FontWeight.ExtraBold,
                    color = if (task.type == TaskType.SCRIPTED) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.tertiary,
                    style = MaterialTheme.typography.labelSmall,
                    modifier = Modifier
                        .clip(RoundedCornerShape(4.dp))
                        .background(MaterialTheme.colorScheme.surfaceVariant)
                        .padding(horizontal = 6.dp, vertical = 2.dp)
                )

                // Target audience badge
                val badgeText = when (task.targetAudienceTier) {
                    "HIGH_QUALITY_USERS" -> tr("🎯 جودة عالية", "🎯 Haute Qualité")
                    "TOP_CONTRIBUTORS" -> tr("⭐ نخبة متميزة", "⭐ Élites Exclusives")
                    else -> tr("🌐 الكل", "🌐 Tous")
                }
                // Color and label follow the same two string matches. Any other tier, including
                // ALL_USERS or an unexpected value, gets the all-users label on the primary color.
                val badgeColor = when (task.targetAudienceTier) {
                    "HIGH_QUALITY_USERS" -> Color(0xFFC58D00) // Elegant amber/gold
                    "TOP_CONTRIBUTORS" -> Color(0xFF00838F) // Teal premium
                    else -> MaterialTheme.colorScheme.primary
                }
                // White text on the badge color; clip, background and padding give the badge
                // shape.
                Text(
                    text = badgeText,
                    style = MaterialTheme.typography.labelSmall,
                    fontWeight = FontWeight.Bold,
                    color = Color.White,
                    modifier = Modifier
                        .clip(RoundedCornerShape(4.dp))
                        .background(badgeColor)
                        .padding(horizontal = 6.dp, vertical = 2.dp)
                )
            }
            // Gap between the top row and the prompt.
            Spacer(modifier = Modifier.height(6.dp))

            // The prompt in the current language.
            Text(
                text = if (isFr) task.promptFr else task.promptAr,
                style = MaterialTheme.typography.bodySmall,
                fontWeight = FontWeight.Bold
            )
            // Gap before the language line.
            Spacer(modifier = Modifier.height(4.dp))
            // Row holding the language line.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // Shows task.language after a category label. Tasks created in the dialog carry
                // newDialect here.
                Text(
                    text = tr("فئة المهمة: ${task.language}", "Catégorie: ${task.language}"),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
    }
}
