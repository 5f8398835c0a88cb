/*
 * Filters a recorded take into a fixed sibling file through
 * AudioFilterEngine.processAndFilterAudio, running again whenever one of the four filter switches
 * changes. A full-screen dialog shows the returned report, the switches, a player for the filtered
 * file, a waveform card and a save button. The report is the state that ties these together: while
 * it is null, the screen shows a progress bar, hides the player and disables saving. Saving hands
 * the filtered file and the report that described it to onSave.
 */
package com.example.presentation.audio

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.example.core.audio.AudioFilterEngine
import com.example.core.audio.AudioQualityReport
import com.example.core.utils.tr
import com.example.presentation.recording.AudioPlayerCard
import com.example.ui.components.tadwinVerticalScrollbar
import com.example.ui.theme.lime
import com.example.ui.theme.limeInk
import com.example.ui.theme.monoNumber
import com.example.ui.theme.paperBorder
import com.example.ui.theme.paperSurface
import com.example.ui.theme.statusError
import com.example.ui.theme.statusSuccess
import com.example.ui.theme.textMuted
import com.example.ui.theme.textPrimary
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Filters the take into "<name>_filtered.wav" beside it, shows the report, previews the result
 * and hands the filtered file and its report to [onSave]. Shown full screen over the studio; back
 * and "close" call [onBack].
 */
@Composable
fun SoundFilterToolScreen(
    inputFile: File,
    onSave: (File, AudioQualityReport) -> Unit,
    onBack: () -> Unit,
) {
    // Remembered per input file, so take.wav maps to take_filtered.wav in the same folder, and
    // each run overwrites that file.
    val outputFile = remember(inputFile) {
        File(inputFile.parentFile, "${inputFile.nameWithoutExtension}_filtered.wav")
    }
    // All four filters start on. The switch state lives in this composition and resets when the
    // screen leaves it.
    var bandpass by remember { mutableStateOf(true) }
    var noiseGate by remember { mutableStateOf(true) }
    var normalize by remember { mutableStateOf(true) }
    var trimSilence by remember { mutableStateOf(true) }
    // Null while a run is in progress or before the first run has finished.
    var report by remember { mutableStateOf<AudioQualityReport?>(null) }

    // Re-runs the engine whenever a filter is switched; the report is null while it works.
    LaunchedEffect(inputFile, bandpass, noiseGate, normalize, trimSilence) {
        // Cleared first so old metrics disappear and saving is disabled until the new run returns.
        report = null
        // The engine call blocks on file work, so it runs on the IO dispatcher instead of the main
        // thread. If a switch changes mid-run, the effect restarts and the earlier result is
        // discarded.
        report = withContext(Dispatchers.IO) {
            AudioFilterEngine.processAndFilterAudio(inputFile, outputFile, bandpass, noiseGate, normalize, trimSilence)
        }
    }

    // Shared by the list and the scrollbar modifier, so the scrollbar follows the list position.
    val listState = rememberLazyListState()
    // Turning off the platform width lets the dialog fill the screen. A back press dismisses it
    // through onBack.
    Dialog(onDismissRequest = onBack, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = {
                TopAppBar(
                    title = SoundFilterToolScreenParts.titleText,
                    actions = { TextButton(onClick = onBack, content = SoundFilterToolScreenParts.closeButtonContent) },
                )
            },
        ) { padding ->
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(padding).tadwinVerticalScrollbar(listState),
                state = listState,
                contentPadding = PaddingValues(horizontal = 20.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                item(content = SoundFilterToolScreenParts.listTopSpacer)
                item(content = SoundFilterToolScreenParts.signalMetricsTitle)
                item {
                    ToolCard {
                        // Copied to a local val so it can be smart-cast from the delegated state.
                        val r = report
                        if (r == null) {
                            Text(tr("جارٍ معالجة الصوت…", "Traitement de l'audio…"), color = textMuted)
                            LinearProgressIndicator(Modifier.fillMaxWidth())
                        } else {
                            // One decimal place, so an SNR of 23.46 shows as "23.5 dB". The "%%"
                            // prints a literal percent sign.
                            MetricRow("SNR", "%.1f dB".format(r.snrDb))
                            MetricRow(tr("التشبع (Clipping)", "Saturation (clipping)"), "%.2f %%".format(r.clippingPercentage))
                            MetricRow(tr("نسبة الصمت", "Silence"), "%.1f %%".format(r.silencePercentage))
                            MetricRow(tr("متوسط مستوى الصوت", "Volume moyen"), "%.1f dBFS".format(r.meanVolumeDbfs))
                            // Milliseconds become seconds, so 2500 shows as "2.5 s".
                            MetricRow(tr("المدة", "Durée"), "%.1f s".format(r.durationMs / 1000f))
                            MetricRow(tr("صمت البداية / النهاية", "Silence début / fin"), "${r.leadingSilenceMs} / ${r.trailingSilenceMs} ms")
                            Text(
                                text = if (r.isAcceptableForAiTraining) {
                                    tr("مناسب لتدريب الذكاء الاصطناعي", "Adapté à l'entraînement IA")
                                } else {
                                    // The engine's own reason is shown when it gives one,
                                    // otherwise a generic rejection text.
                                    r.rejectReason ?: tr("غير مناسب لتدريب الذكاء الاصطناعي", "Non adapté à l'entraînement IA")
                                },
                                color = if (r.isAcceptableForAiTraining) statusSuccess else statusError,
                            )
                        }
                    }
                }
                item(content = SoundFilterToolScreenParts.filtersTitle)
                item {
                    ToolCard {
                        // Each switch writes a key of the LaunchedEffect above, which starts a new
                        // filtering run.
                        FilterSwitch(tr("مرشح نطاق الصوت البشري", "Filtre de bande vocale"), bandpass) { bandpass = it }
                        FilterSwitch(tr("بوابة الضوضاء", "Porte de bruit"), noiseGate) { noiseGate = it }
                        FilterSwitch(tr("تسوية مستوى الصوت", "Normalisation du volume"), normalize) { normalize = it }
                        FilterSwitch(tr("قص الصمت في البداية والنهاية", "Couper les silences début / fin"), trimSilence) { trimSilence = it }
                    }
                }
                item(content = SoundFilterToolScreenParts.playbackPreviewTitle)
                item {
                    // A new player per report, so a preview never plays the file of an earlier run.
                    val r = report
                    // The player appears only after a run has returned and the output file exists.
                    if (r != null && outputFile.exists()) {
                        // AudioQualityReport is a data class, so two runs that give equal reports
                        // keep the same key and keep the same player.
                        key(r) { AudioPlayerCard(file = outputFile, title = tr("الصوت المصفى", "Audio filtré")) }
                    }
                }
                item(content = SoundFilterToolScreenParts.filteredWaveformTitle)
                item(content = SoundFilterToolScreenParts.waveformCard)
                item {
                    val r = report
                    // The button is enabled only once a report exists and the file is on disk. The
                    // click checks the report again before calling onSave.
                    Button(
                        onClick = { if (r != null) onSave(outputFile, r) },
                        enabled = r != null && outputFile.exists(),
                        modifier = Modifier.fillMaxWidth().testTag("save_filtered_audio_button"),
                        shape = RoundedCornerShape(14.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = lime, contentColor = limeInk),
                        border = BorderStroke(1.5.dp, textPrimary),
                        content = SoundFilterToolScreenParts.saveButtonContent,
                    )
                }
                item(content = SoundFilterToolScreenParts.listBottomSpacer)
            }
        }
    }
}

/**
 * Gives every section the same card frame, with its content stacked at 8 dp spacing.
 */
@Composable
private fun ToolCard(content: @Composable () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = paperSurface),
        border = BorderStroke(1.dp, paperBorder),
    ) {
        Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) { content() }
    }
}

/**
 * Places the label at the start and the value at the end of one row.
 */
@Composable
private fun MetricRow(label: String, value: String) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, color = textMuted)
        Text(value, color = textPrimary, style = monoNumber.copy(fontSize = 13.sp))
    }
}

/**
 * The label takes the remaining width, so the switch stays at the row's end.
 */
@Composable
private fun FilterSwitch(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, color = textPrimary, modifier = Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onCheckedChange)
    }
}
