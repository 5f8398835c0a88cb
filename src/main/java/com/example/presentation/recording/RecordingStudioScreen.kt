/*
 * Runs one recording task from the microphone permission check through capture, review, optional
 * filtering and submission. RecordingStudioScreen shows nothing else until RECORD_AUDIO is
 * granted. After that it renders from the recorder's state: Idle or Error offers the mic button,
 * Recording turns the timer red and animates the waveform, and Recorded shows playback, a quality
 * verdict and the retake, filter and submit actions. The filter tool takes over the content area
 * and hands back a filtered file and report. The screen keeps these, plays the filtered file
 * instead of the raw take, and passes both versions on submit. AudioPlayerCard owns a MediaPlayer
 * that it creates on the first play and releases when its file changes or the card leaves
 * composition.
 */
package com.example.presentation.recording

import android.Manifest
import android.content.pm.PackageManager
import android.media.MediaPlayer
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedIconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.example.core.audio.AudioQualityReport
import com.example.core.audio.AudioRecorderManager
import com.example.core.audio.RecordingState
import com.example.core.utils.AppLanguageManager
import com.example.core.utils.tr
import com.example.domain.model.CollectionTrack
import com.example.domain.model.EnvironmentPolicy
import com.example.domain.model.RecordingTask
import com.example.presentation.audio.SoundFilterToolScreen
import com.example.presentation.recording.RecordingParts.RecordingStudioScreenParts.AllowMicButtonContent
import com.example.presentation.recording.RecordingParts.RecordingStudioScreenParts.BackIcon
import com.example.presentation.recording.RecordingParts.RecordingStudioScreenParts.ConfirmButtonContent
import com.example.presentation.recording.RecordingParts.RecordingStudioScreenParts.FilterAiButtonContent
import com.example.presentation.recording.RecordingParts.RecordingStudioScreenParts.RecordingTitleColumn
import com.example.presentation.recording.RecordingParts.RecordingStudioScreenParts.RefreshIcon
import com.example.ui.components.tadwinVerticalScrollbar
import com.example.ui.theme.*
import java.io.File
import kotlinx.coroutines.delay

/**
 * Screen for a single RecordingTask. The task supplies the prompt texts, the duration bounds and
 * the environment policy used to judge a take. onSubmitRecording receives four arguments in order:
 * the raw file, the filtered file or null, the raw report, and the filtered report or null. onBack
 * is wired only to the top bar's navigation icon.
 */
@Composable
fun RecordingStudioScreen(
    task: RecordingTask,
    onBack: () -> Unit,
    onSubmitRecording: (File, File?, AudioQualityReport, AudioQualityReport?) -> Unit
) {
    val context = LocalContext.current
    // The recorder is remembered for the life of this composable, so its state survives
    // recomposition. A take still running when the screen leaves is stopped and its microphone freed.
    val recorderManager = remember { AudioRecorderManager(context) }
    DisposableEffect(recorderManager) { onDispose { recorderManager.reset() } }
    // The state comes from a StateFlow, since collectAsState is called without an initial value.
    // Every emission, including the changing duration and amplitude during a take, recomposes this
    // screen.
    val recordingState by recorderManager.state.collectAsState()
    
    // Microphone permission state
    var hasPermission by remember {
        mutableStateOf(
            ContextCompat.checkSelfPermission(
                context, Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        )
    }

    // The dialog result is written straight into hasPermission. A grant swaps the permission
    // prompt for the studio on the next recomposition. A denial leaves the prompt in place, so the
    // button can launch the request again.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = { isGranted ->
            hasPermission = isGranted
        }
    )

    // These four values belong to the optional filter step. selectedFile is the input handed to
    // the filter tool. filteredFile and filteredReport are its saved output. The retake button
    // clears all three file and report values together, so output filtered from an earlier take
    // cannot be submitted with a new one.
    var showFilterScreen by remember { mutableStateOf(false) }
    var selectedFile by remember { mutableStateOf<File?>(null) }
    var filteredFile by remember { mutableStateOf<File?>(null) }
    var filteredReport by remember { mutableStateOf<AudioQualityReport?>(null) }

    // The timer shows whole seconds taken from the current state. Every state other than Recording
    // and Recorded counts as 0, so the timer reads 00:00 before a take and after an error.
    val duration = when (val s = recordingState) {
        is RecordingState.Recording -> s.durationSec
        is RecordingState.Recorded -> s.durationSec
        else -> 0
    }
    // The take ends by itself at the task's maximum.
    LaunchedEffect(duration) {
        // The effect is keyed on duration, so it runs again on each change in the seconds count.
        // The first value at or above the maximum stops the take, with the same bounds the stop
        // button passes.
        if (duration >= task.maxDurationSec) recorderManager.stopRecording(task.minDurationSec, task.maxDurationSec)
    }

    val scrollState = rememberScrollState()
    // This is a when expression over the track enum, so it must cover every constant. A new
    // CollectionTrack value will not compile until it gets a label here.
    val headerTitle = when (task.collectionTrack) {
        CollectionTrack.ASR_READ -> tr("قراءة دقيقة", "Lecture exacte")
        CollectionTrack.ASR_NATURAL -> tr("كلام طبيعي", "Parole naturelle")
        CollectionTrack.AGENT_COMMAND -> tr("طلب للمساعد", "Requête agent")
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { RecordingTitleColumn() },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        BackIcon()
                    }
                }
            )
        }
    ) { paddingValues ->
        if (!hasPermission) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    modifier = Modifier.padding(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Box(
                        Modifier
                            .size(64.dp)
                            .clip(CircleShape)
                            .background(lime),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            Icons.Default.Mic, null,
                            Modifier.size(36.dp), tint = limeInk,
                        )
                    }
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        tr(
                            "يتطلب التسجيل إذناً لاستخدام الميكروفون",
                            "Permission microphone requise",
                        ),
                        style = MaterialTheme.typography.titleMedium,
                        textAlign = TextAlign.Center
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        tr(
                            "يرجى منح الإذن للوصول للميكروفون لبدء التسجيل الصوتي بجودة 16kHz WAV.",
                            "Autorisez le microphone pour enregistrer en 16kHz WAV.",
                        ),
                        style = MaterialTheme.typography.bodySmall,
                        color = textMuted,
                        textAlign = TextAlign.Center
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                    // Tapping the button opens the system permission dialog through the launcher
                    // above. Its result lands in hasPermission.
                    Button(
                        onClick = { launcher.launch(Manifest.permission.RECORD_AUDIO) },
                        modifier = Modifier.testTag("request_mic_permission_button"),
                        shape = RoundedCornerShape(14.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = lime,
                            contentColor = limeInk
                        ),
                        border = BorderStroke(1.5.dp, textPrimary)
                    ) {
                        AllowMicButtonContent()
                    }
                }
            }
        } else {
            // The filter tool replaces the studio content inside the same Scaffold, so the top bar
            // stays visible. Both conditions are required. selectedFile is a delegated property,
            // so Kotlin cannot smart-cast it, and the null check here is what keeps the !! below
            // from throwing.
            if (showFilterScreen && selectedFile != null) {
                // Saving stores the filtered file and its report and closes the tool. Backing out
                // only closes the tool, so any earlier filtered result stays in place.
                SoundFilterToolScreen(
                    inputFile = selectedFile!!,
                    onSave = { filtered, report ->
                        filteredFile = filtered
                        filteredReport = report
                        showFilterScreen = false
                    },
                    onBack = { showFilterScreen = false }
                )
            } else {
                // The Scaffold padding comes before verticalScroll, so it stays outside the
                // scrolling viewport. The 20.dp padding comes after it, so it becomes part of the
                // scrolled content.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddingValues)
                        .verticalScroll(scrollState)
                        .tadwinVerticalScrollbar(scrollState)
                        .padding(20.dp),
                    verticalArrangement = Arrangement.spacedBy(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Prompt Header
                    Card(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(16.dp),
                        colors = CardDefaults.cardColors(containerColor = paperSurface),
                        border = BorderStroke(1.dp, paperBorder),
                        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
                    ) {
                        Column(
                            modifier = Modifier.padding(16.dp),
                            horizontalAlignment = Alignment.Start
                        ) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.Top,
                            ) {
                                Surface(
                                    shape = RoundedCornerShape(8.dp),
                                    color = paperSurfaceAlt,
                                    border = BorderStroke(1.dp, paperBorder),
                                ) {
                                    Text(
                                        headerTitle,
                                        style = monoNumber.copy(
                                            fontSize = 10.sp,
                                            fontWeight = FontWeight.Bold,
                                        ),
                                        color = textMuted,
                                        modifier = Modifier.padding(
                                            horizontal = 8.dp, vertical = 4.dp,
                                        ),
                                    )
                                }
                                // Shows the task's bounds as a range. For example, a minimum of 5
                                // and a maximum of 30 reads "5-30s".
                                Text(
                                    text = "${task.minDurationSec}-${task.maxDurationSec}s",
                                    style = monoNumber.copy(fontSize = 11.sp),
                                    color = textMuted
                                )
                            }
                            Spacer(modifier = Modifier.height(12.dp))
                            // The prompt falls back to the other language when the preferred one
                            // is blank. ifBlank treats whitespace-only text the same as empty
                            // text. For example, in French mode with promptFr set to "  ", the
                            // Arabic prompt is shown.
                            val promptText = if (AppLanguageManager.isFrench) {
                                task.promptFr.ifBlank { task.promptAr }
                            } else {
                                task.promptAr.ifBlank { task.promptFr }
                            }

                            Text(
                                text = promptText,
                                style = MaterialTheme.typography.titleMedium.copy(
                                    fontSize = 19.sp,
                                    fontWeight = FontWeight.Bold,
                                ),
                                color = textPrimary
                            )

                            // Instructions have no fallback to the other language. When the active
                            // language's text is blank, both the spacer and the text are left out.
                            val instructions = if (AppLanguageManager.isFrench) {
                                task.instructionsFr
                            } else {
                                task.instructionsAr
                            }
                            if (instructions.isNotBlank()) {
                                Spacer(modifier = Modifier.height(4.dp))
                                Text(
                                    text = instructions,
                                    style = MaterialTheme.typography.bodySmall.copy(fontSize = 11.5.sp),
                                    color = textMuted
                                )
                            }
                        }
                    }

                    // Waveform and Timers
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Minutes are not wrapped into hours. For example, 75 seconds reads
                        // "01:15" and 3600 seconds reads "60:00".
                        Text(
                            text = String.format("%02d:%02d", duration / 60, duration % 60),
                            style = monoNumber.copy(
                                fontSize = 40.sp,
                                fontWeight = FontWeight.Bold,
                            ),
                            color = if (recordingState is RecordingState.Recording)
                                statusError else textPrimary
                        )

                        Spacer(modifier = Modifier.height(16.dp))

                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(80.dp)
                                .background(paperSurfaceAlt, RoundedCornerShape(16.dp)),
                            contentAlignment = Alignment.Center
                        ) {
                            // RealtimeWaveform uses the amplitude only while isRecording is true.
                            // Outside a take it draws fixed low bars whatever value it receives.
                            RealtimeWaveform(
                                amplitude = (recordingState as? RecordingState.Recording)?.amplitude ?: 0.1f,
                                isRecording = recordingState is RecordingState.Recording
                            )
                        }
                    }

                    // Record Interaction Control Panel
                    when (val s = recordingState) {
                        is RecordingState.Idle, is RecordingState.Error -> {
                            if (s is RecordingState.Error) {
                                Surface(
                                    shape = RoundedCornerShape(8.dp),
                                    color = statusError.copy(alpha = 0.1f),
                                    border = BorderStroke(1.dp, statusError.copy(alpha = 0.3f))
                                ) {
                                    Row(
                                        modifier = Modifier.padding(12.dp),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        Icon(Icons.Default.Warning, null, tint = statusError)
                                        Spacer(modifier = Modifier.width(8.dp))
                                        Text(s.message, color = statusError, style = MaterialTheme.typography.bodySmall)
                                    }
                                }
                            }
                        }
                        is RecordingState.Recorded -> {
                            // A take is rejected when clipping exceeds 1.0 or silence exceeds
                            // 85.0, whatever the policy. QUIET_REQUIRED also rejects any report
                            // not marked acceptable for training. For example, a report with
                            // silence at 86.0 is rejected even under a realistic-noise policy.
                            val isClippedOrSilent = s.qualityReport.clippingPercentage > 1.0f || s.qualityReport.silencePercentage > 85.0f
                            val policyFails = task.environmentPolicy == EnvironmentPolicy.QUIET_REQUIRED && !s.qualityReport.isAcceptableForAiTraining
                            val reject = isClippedOrSilent || policyFails

                            Column(
                                modifier = Modifier.fillMaxWidth(),
                                verticalArrangement = Arrangement.spacedBy(8.dp),
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                // This success heading is shown for every Recorded take, including
                                // rejected ones. The verdict surface below is the part that
                                // changes with the quality check.
                                Text(
                                    tr("تم تسجيل الصوت بنجاح!", "Enregistrement réussi !"),
                                    style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold),
                                    color = statusSuccess
                                )
                                // Playback prefers the filtered output whenever one has been
                                // saved, and the title changes to match. Otherwise the raw take is
                                // played.
                                AudioPlayerCard(
                                    file = filteredFile ?: s.file,
                                    title = if (filteredFile != null) tr("الصوت المصفى بـ AI", "Audio Filtré AI") else tr("استمع لتسجيلك قبل الإرسال", "Écouter l'enregistrement")
                                )

                                // Quality standard indicator
                                Surface(
                                    shape = RoundedCornerShape(10.dp),
                                    color = if (reject) statusError.copy(alpha = 0.1f) else statusSuccess.copy(alpha = 0.1f),
                                    border = BorderStroke(1.dp, if (reject) statusError.copy(alpha = 0.35f) else statusSuccess.copy(alpha = 0.35f)),
                                ) {
                                    // The branches are checked in order. Rejection comes first, so
                                    // QUIET_REQUIRED with a poor report never reaches the second
                                    // branch. The noise notice appears only for the two REALISTIC
                                    // policies with a report not acceptable for training. Every
                                    // other case gets the success text.
                                    val label = when {
                                        reject -> tr(
                                            "التسجيل مشوه أو صامت أكثر من اللازم. أعد التسجيل قبل الإرسال.",
                                            "Le fichier est trop silencieux ou déformé. Refaites la prise avant l’envoi.",
                                        )
                                        !s.qualityReport.isAcceptableForAiTraining && listOf(EnvironmentPolicy.REALISTIC_ALLOWED, EnvironmentPolicy.REALISTIC_REQUESTED).contains(task.environmentPolicy) -> tr(
                                            "تم اكتشاف ضجيج واقعي وسيُحفظ في البيانات الوصفية.",
                                            "Un bruit réaliste a été détecté et sera conservé dans les métadonnées.",
                                        )
                                        else -> tr(
                                            "جودة الملف تسمح بإرساله للمراجعة.",
                                            "Le fichier peut être envoyé à la modération.",
                                        )
                                    }
                                    Text(
                                        text = label,
                                        modifier = Modifier.padding(12.dp),
                                        color = if (reject) statusError else statusSuccess,
                                        style = MaterialTheme.typography.bodySmall,
                                    )
                                }
                            }
                        }
                        else -> { /* Render nothing */ }
                    }

                    // Recording Interactions
                    Column(
                        modifier = Modifier
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The controls under the status panel, chosen by the same recorder state.
                        // Each state has exactly one control set: a start button, a stop button,
                        // or the retake, filter and submit row.
                        when (recordingState) {
                            is RecordingState.Idle, is RecordingState.Error -> {
                                // Start Record
                                Box(
                                    modifier = Modifier
                                        .size(80.dp)
                                        .clip(CircleShape)
                                        .background(lime)
                                        .border(3.dp, textPrimary, CircleShape)
                                        .clickable { recorderManager.startRecording() }
                                        .testTag("record_mic_button"),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    Icon(
                                        Icons.Default.Mic, "بدء التسجيل",
                                        Modifier.size(40.dp), tint = limeInk,
                                    )
                                }
                            }
                            is RecordingState.Recording -> {
                                // Stop Record
                                Box(
                                    modifier = Modifier
                                        .size(80.dp)
                                        .clip(CircleShape)
                                        .background(statusError)
                                        .border(3.dp, textPrimary, CircleShape)
                                        .clickable { 
                                            // Stopping passes the task's minimum and maximum, the
                                            // same pair the automatic stop uses. The recorder then
                                            // moves to its next state, which decides what this
                                            // panel shows.
                                            recorderManager.stopRecording(
                                                minDurationSec = task.minDurationSec,
                                                maxDurationSec = task.maxDurationSec
                                            ) 
                                        }
                                        .testTag("stop_recording_button"),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    Icon(
                                        Icons.Default.Stop, "إيقاف التسجيل",
                                        Modifier.size(40.dp), tint = Color.White,
                                    )
                                }
                            }
                            is RecordingState.Recorded -> {
                                // An explicit cast is needed because recordingState is a delegated
                                // property, so the when above cannot smart-cast it. The verdict
                                // below repeats the one in the status panel. Both must stay in
                                // step, or the label would say one thing while the submit button
                                // allows another.
                                val s = recordingState as RecordingState.Recorded
                                val isClippedOrSilent = s.qualityReport.clippingPercentage > 1.0f || s.qualityReport.silencePercentage > 85.0f
                                val policyFails = task.environmentPolicy == EnvironmentPolicy.QUIET_REQUIRED && !s.qualityReport.isAcceptableForAiTraining
                                val disableSubmit = isClippedOrSilent || policyFails

                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceEvenly,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // Retake
                                    OutlinedIconButton(
                                        onClick = {
                                            recorderManager.reset()
                                            selectedFile = null
                                            filteredFile = null
                                            filteredReport = null
                                        },
                                        modifier = Modifier.size(52.dp),
                                        border = BorderStroke(1.5.dp, textPrimary),
                                        colors = IconButtonDefaults.outlinedIconButtonColors(
                                            containerColor = paperSurfaceAlt,
                                        ),
                                    ) {
                                        RefreshIcon()
                                    }

                                    // Filter optional
                                    Button(
                                        onClick = {
                                            selectedFile = s.file
                                            showFilterScreen = true
                                        },
                                        modifier = Modifier.testTag("open_filter_tool_button"),
                                        shape = RoundedCornerShape(14.dp),
                                        colors = ButtonDefaults.buttonColors(
                                            containerColor = paperSurfaceAlt,
                                            contentColor = textPrimary
                                        ),
                                        border = BorderStroke(1.5.dp, textPrimary)
                                    ) {
                                        FilterAiButtonContent()
                                    }

                                    // Final submit
                                    Button(
                                        onClick = { onSubmitRecording(s.file, filteredFile, s.qualityReport, filteredReport) },
                                        modifier = Modifier.testTag("submit_recording_button"),
                                        enabled = !disableSubmit,
                                        shape = RoundedCornerShape(14.dp),
                                        colors = ButtonDefaults.buttonColors(
                                            containerColor = lime,
                                            contentColor = limeInk,
                                        ),
                                        border = BorderStroke(1.5.dp, textPrimary)
                                    ) {
                                        ConfirmButtonContent()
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

/**
 * Draws 28 level bars centred vertically. Each bar is barWidth wide and placed every 1.5 bar
 * widths, so the row fills the width except for half a bar on the right. For example, a 420px
 * canvas gives 10px bars at x = 0, 15, ..., 405, with the last one ending at 415.
 */
@Composable
private fun RealtimeWaveform(amplitude: Float, isRecording: Boolean) {
    // fillMaxSize makes the canvas take the size of the surrounding 80.dp Box.
    Canvas(modifier = Modifier.fillMaxSize()) {
        val width = size.width
        val height = size.height
        val centerY = height / 2

        val barCount = 28
        val barWidth = width / (barCount * 1.5f)

        repeat(barCount) { i ->
            val dynamicHeight = if (isRecording) {
                // This is a fixed pattern, not sample data. Each bar's fraction comes from its
                // index and the amplitude as a whole percent, and it changes only when that
                // percent changes. For example, with amplitude 0.5: bar 4 gets (20 + 50) % 13 = 5,
                // so 5/13 × 0.5 ≈ 0.19; bar 3 gets 65 % 13 = 0.
                val heightFraction = ((i * 5 + (amplitude * 100).toInt()) % 13) / 13f
                heightFraction * amplitude
            } else {
                // When idle, every bar draws at 0.15 of the 70% band. On an 80.dp canvas that is
                // about 8.4.dp, which is above the 6.dp floor.
                0.15f
            }
            
            // Bars span at most 70% of the height. The floor keeps zero-fraction bars visible as
            // 6.dp stubs.
            val barHeight = (height * 0.7f * dynamicHeight).coerceAtLeast(6.dp.toPx())
            
            drawRect(
                color = textPrimary,
                topLeft = Offset(x = i * (1.5f * barWidth), y = centerY - (barHeight / 2)),
                size = Size(width = barWidth, height = barHeight)
            )
        }
    }
}

/**
 * Self-contained playback card for one file. All playback state lives in remembered holders inside
 * the card. No MediaPlayer exists until the first tap on play, so the file is never opened unless
 * the user plays it.
 */
@Composable
fun AudioPlayerCard(file: File, title: String = "استمع لتسجيلك الصوتي") {
    val isPlaying = remember { mutableStateOf(false) }
    val mediaPlayer = remember { mutableStateOf<MediaPlayer?>(null) }
    val progressMs = remember { mutableIntStateOf(0) }
    val durationMs = remember { mutableIntStateOf(0) }

    // Keyed on file, this runs both when the card leaves composition and when a different file is
    // passed, such as a filtered result replacing the raw take. It releases the player and clears
    // the reference, so the next play builds a fresh player from the current file.
    DisposableEffect(file) {
        onDispose {
            mediaPlayer.value?.release()
            mediaPlayer.value = null
            isPlaying.value = false
        }
    }

    // The polling loop restarts whenever isPlaying flips, and the old loop is cancelled. While
    // playing, it samples the position every 100 ms. It ends the loop by clearing isPlaying when
    // the player has stopped on its own, or when reading the player throws.
    LaunchedEffect(isPlaying.value) {
        while (isPlaying.value && mediaPlayer.value != null) {
            try {
                if (mediaPlayer.value?.isPlaying == true) {
                    progressMs.intValue = mediaPlayer.value?.currentPosition ?: 0
                } else {
                    isPlaying.value = false
                }
            } catch (e: Exception) {
                isPlaying.value = false
            }
            delay(100)
        }
    }

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("audio_player_card"),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = paperSurface),
        border = BorderStroke(1.dp, paperBorder),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(14.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(modifier = Modifier.weight(1f), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Default.VolumeUp, null, tint = textPrimary)
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        title,
                        style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold),
                        color = textPrimary
                    )
                }

                IconButton(
                    onClick = {
                        if (isPlaying.value) {
                            try {
                                mediaPlayer.value?.pause()
                            } catch (e: Exception) { e.printStackTrace() }
                            isPlaying.value = false
                        } else {
                            try {
                                // The first play opens and prepares the file on the calling thread
                                // before starting. If any step throws, the error is printed and
                                // isPlaying stays false, so the button keeps showing play.
                                if (mediaPlayer.value == null) {
                                    val mp = MediaPlayer()
                                    mp.setDataSource(file.absolutePath)
                                    mp.prepare()
                                    // On completion the progress is set to the full duration, so
                                    // the bar ends at 100% rather than at the last 100 ms sample.
                                    mp.setOnCompletionListener {
                                        isPlaying.value = false
                                        progressMs.intValue = mp.duration
                                    }
                                    mediaPlayer.value = mp
                                }
                                // The duration is re-read on every play. A later start on a player
                                // that has finished plays the file again from the beginning, as
                                // MediaPlayer does from its completed state.
                                durationMs.intValue = mediaPlayer.value?.duration ?: 0
                                mediaPlayer.value?.start()
                                isPlaying.value = true
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    },
                    modifier = Modifier.testTag("play_pause_audio_button")
                ) {
                    Icon(
                        if (isPlaying.value) Icons.Default.Pause else Icons.Default.PlayArrow,
                        if (isPlaying.value) "إيقاف مؤقت" else "تشغيل",
                        tint = textPrimary
                    )
                }
            }

            Spacer(modifier = Modifier.height(8.dp))

            // Playback Indicator
            val totalDuration = durationMs.intValue
            // Progress is the position divided by the duration, clamped to 0..1, and it is 0 until
            // a duration is known. For example, 1500 ms of 6000 ms gives 0.25.
            val playbackProgress = if (totalDuration > 0) (progressMs.intValue.toFloat() / totalDuration.toFloat()).coerceIn(0f, 1f) else 0f

            LinearProgressIndicator(
                progress = { playbackProgress },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(4.dp)
                    .clip(RoundedCornerShape(2.dp)),
                color = textPrimary,
                trackColor = paperBorder,
            )

            Spacer(modifier = Modifier.height(4.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // Both labels drop the milliseconds before formatting. For example, 65432 ms
                // becomes 65 s, which reads "01:05".
                val curSecs = progressMs.intValue / 1000
                val maxSecs = durationMs.intValue / 1000
                Text(
                    String.format("%02d:%02d", curSecs / 60, curSecs % 60),
                    style = monoNumber.copy(fontSize = 10.sp), color = textMuted
                )
                Text(
                    String.format("%02d:%02d", maxSecs / 60, maxSecs % 60),
                    style = monoNumber.copy(fontSize = 10.sp), color = textMuted
                )
            }
        }
    }
}
