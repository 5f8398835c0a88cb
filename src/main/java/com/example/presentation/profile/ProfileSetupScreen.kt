/*
 * Collects a contributor profile in a scrollable form and hands the finished ContributorProfile to
 * onSave. Each field lives in its own Compose state seeded from initialProfile. The Save button
 * validates these states, turns the text into typed values (trimmed strings, an Int year, a
 * language list, an age band from ageRangeFor) and copies them over the initial profile or a blank
 * one. Menu fields go through ProfileChoiceField, which stores a key and shows its label, and each
 * school name field appears only for its matching education level.
 */
package com.example.presentation.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenu
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.example.core.utils.tr
import com.example.data.seed.SeedData
import com.example.domain.model.ContributorProfile
import com.example.ui.components.tadwinVerticalScrollbar
import com.example.ui.theme.statusError
import java.time.Year

/**
 * First-run profile form, also used to edit the profile later. Name, phone, birth year and both
 * wilayas are required; a missing field or an impossible birth year shows a message and nothing
 * is saved. The profile is handed over with an empty userId, which the caller fills.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileSetupScreen(initialProfile: ContributorProfile?, onSave: (ContributorProfile) -> Unit) {
    // Every field is remembered with initialProfile as key, so passing a different profile reseeds
    // all fields and drops unsaved edits; with no profile, text fields start empty.
    var fullName by remember(initialProfile) { mutableStateOf(initialProfile?.fullName.orEmpty()) }
    var phone by remember(initialProfile) { mutableStateOf(initialProfile?.phone.orEmpty()) }
    var address by remember(initialProfile) { mutableStateOf(initialProfile?.address.orEmpty()) }
    // The birth year is edited as text and only parsed to an Int on save.
    var birthYear by remember(initialProfile) { mutableStateOf(initialProfile?.birthYear?.toString().orEmpty()) }
    var gender by remember(initialProfile) { mutableStateOf(initialProfile?.gender.orEmpty()) }
    var grownUpWilaya by remember(initialProfile) { mutableStateOf(initialProfile?.grownUpWilaya.orEmpty()) }
    var currentWilaya by remember(initialProfile) { mutableStateOf(initialProfile?.currentWilaya.orEmpty()) }
    var primaryLanguage by remember(initialProfile) { mutableStateOf(initialProfile?.primaryLanguage.orEmpty()) }
    // The language list is edited as one comma-separated line; on save it is split on commas,
    // trimmed and stripped of empty parts, so "arabe, , kabyle " becomes ["arabe", "kabyle"].
    var otherLanguages by remember(initialProfile) { mutableStateOf(initialProfile?.otherLanguages.orEmpty().joinToString(", ")) }
    var accent by remember(initialProfile) { mutableStateOf(initialProfile?.accentDescription.orEmpty()) }
    // With no profile or no stored value, French use starts at "Parfois", which is one of that
    // menu's stored keys.
    var frenchUse by remember(initialProfile) { mutableStateOf(initialProfile?.frenchUseFrequency ?: "Parfois") }
    var educationLevel by remember(initialProfile) { mutableStateOf(initialProfile?.educationLevel.orEmpty()) }
    var lyceeName by remember(initialProfile) { mutableStateOf(initialProfile?.lyceeName.orEmpty()) }
    var universityName by remember(initialProfile) { mutableStateOf(initialProfile?.universityName.orEmpty()) }
    // The error message is not keyed to initialProfile, so it survives a profile change until the
    // next Save press.
    var errorText by remember { mutableStateOf<String?>(null) }

    val missingText = tr(
        "يرجى ملء الاسم والهاتف وسنة الميلاد وولايتي الميلاد والإقامة.",
        "Veuillez renseigner le nom, le téléphone, l’année de naissance et les deux wilayas."
    )
    val badYearText = tr("سنة الميلاد غير صالحة.", "Année de naissance invalide.")
    // Each wilaya serves as both the stored value and the shown text.
    val wilayas = SeedData.WILAYAS_58.map { it to it }
    val scrollState = rememberScrollState()

    // The error text and the Save button sit in the bottom bar, so both stay visible while the
    // form scrolls.
    Scaffold(
        topBar = ProfileSetupScreenParts.topBar,
        bottomBar = {
            Surface(tonalElevation = 8.dp, shadowElevation = 8.dp) {
                Column(
                    Modifier.fillMaxWidth().navigationBarsPadding().padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The message sits above the button and is cleared by the next Save press that
                    // passes validation.
                    errorText?.let { Text(it, color = statusError, style = MaterialTheme.typography.bodySmall) }
                    Button(
                        onClick = {
                            val year = birthYear.trim().toIntOrNull()
                            errorText = when {
                                // Checks run in order, so a blank field reports the missing
                                // message before the year is looked at; an empty birthYear
                                // therefore counts as missing, not as invalid.
                                listOf(fullName, phone, birthYear, grownUpWilaya, currentWilaya).any { it.isBlank() } -> missingText
                                // The year must lie between 1900 and the current year inclusive;
                                // "1850", "20" (read as 20) and any year after the current one all
                                // give badYearText.
                                year == null || year !in 1900..Year.now().value -> badYearText
                                else -> null
                            }
                            if (errorText == null && year != null) {
                                // Without an initial profile, the copy starts from a profile whose
                                // required strings are empty; with one, every field not set in the
                                // copy keeps its initial value.
                                val base = initialProfile ?: ContributorProfile(
                                    userId = "", fullName = "", phone = "", grownUpWilaya = "",
                                    currentWilaya = "", gender = "", ageRange = "", primaryLanguage = ""
                                )
                                // Free-text fields are trimmed, while wilayas, gender, French use
                                // and education level are saved exactly as their menu keys.
                                onSave(
                                    base.copy(
                                        userId = "",
                                        fullName = fullName.trim(),
                                        phone = phone.trim(),
                                        address = address.trim(),
                                        grownUpWilaya = grownUpWilaya,
                                        currentWilaya = currentWilaya,
                                        gender = gender,
                                        ageRange = ageRangeFor(year),
                                        birthYear = year,
                                        primaryLanguage = primaryLanguage.trim(),
                                        otherLanguages = otherLanguages.split(',').map { it.trim() }.filter { it.isNotEmpty() },
                                        accentDescription = accent.trim(),
                                        frenchUseFrequency = frenchUse,
                                        educationLevel = educationLevel,
                                        // A school name is kept only for its own level.
                                        lyceeName = if (educationLevel == "lycee") lyceeName.trim() else "",
                                        universityName = if (educationLevel == "university") universityName.trim() else ""
                                    )
                                )
                            }
                        },
                        modifier = Modifier.fillMaxWidth().heightIn(min = 56.dp).testTag("save_profile_button"),
                        shape = RoundedCornerShape(14.dp),
                        content = ProfileSetupScreenParts.saveButtonContent
                    )
                }
            }
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .imePadding()
                .tadwinVerticalScrollbar(scrollState)
                .verticalScroll(scrollState)
                .padding(horizontal = 20.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The fields below write straight into their states on every keystroke; nothing is
            // checked until Save.
            OutlinedTextField(
                value = fullName,
                onValueChange = { fullName = it },
                label = ProfileSetupScreenParts.fullNameLabel,
                leadingIcon = ProfileSetupScreenParts.personIcon,
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            // The phone keyboard type only changes the keyboard shown; any text is still accepted
            // and is only trimmed on save.
            OutlinedTextField(
                value = phone,
                onValueChange = { phone = it },
                label = ProfileSetupScreenParts.phoneLabel,
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(
                value = address,
                onValueChange = { address = it },
                label = ProfileSetupScreenParts.addressLabel,
                supportingText = ProfileSetupScreenParts.addressSupportingText,
                modifier = Modifier.fillMaxWidth()
            )
            // Input keeps only digits, and at most four of them, so typing or pasting "19a85x7"
            // leaves "1985".
            OutlinedTextField(
                value = birthYear,
                onValueChange = { birthYear = it.filter(Char::isDigit).take(4) },
                label = { Text(tr("سنة الميلاد", "Année de naissance")) },
                placeholder = ProfileSetupScreenParts.birthYearPlaceholder,
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                modifier = Modifier.fillMaxWidth()
            )
            // Each gender option uses the same bilingual text as both stored value and label, so
            // the saved gender is that text.
            ProfileChoiceField(
                label = { Text(tr("الجنس", "Genre")) },
                options = listOf("ذكر (Homme)" to "ذكر (Homme)", "أنثى (Femme)" to "أنثى (Femme)"),
                selected = gender,
                onSelect = { gender = it }
            )
            ProfileChoiceField(
                label = { Text(tr("ولاية الميلاد", "Wilaya de naissance")) },
                options = wilayas,
                selected = grownUpWilaya,
                onSelect = { grownUpWilaya = it }
            )
            ProfileChoiceField(
                label = { Text(tr("ولاية الإقامة", "Wilaya de résidence")) },
                options = wilayas,
                selected = currentWilaya,
                onSelect = { currentWilaya = it }
            )
            OutlinedTextField(
                value = primaryLanguage,
                onValueChange = { primaryLanguage = it },
                label = { Text(tr("اللغة الأساسية", "Langue principale")) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(
                value = otherLanguages,
                onValueChange = { otherLanguages = it },
                label = { Text(tr("لغات أخرى (مفصولة بفاصلة)", "Autres langues (séparées par une virgule)")) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(
                value = accent,
                onValueChange = { accent = it },
                label = { Text(tr("وصف اللهجة", "Description de l’accent")) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            // French use is stored as a fixed French word, while each label goes through tr.
            ProfileChoiceField(
                label = { Text(tr("استعمال الفرنسية", "Usage du français")) },
                options = listOf(
                    "Jamais" to tr("أبداً", "Jamais"),
                    "Parfois" to tr("أحياناً", "Parfois"),
                    "Fréquemment" to tr("كثيراً", "Fréquemment")
                ),
                selected = frenchUse,
                onSelect = { frenchUse = it }
            )
            // The keys "lycee" and "university" are also matched by the name fields below and by
            // the save step, so changing a key means changing it in all three places.
            ProfileChoiceField(
                label = ProfileSetupScreenParts.educationLevelLabel,
                supportingText = ProfileSetupScreenParts.educationLevelOptionalText,
                options = listOf(
                    "below_lycee" to tr("أقل من الثانوي", "Avant le lycée"),
                    "lycee" to tr("الثانوي", "Lycée"),
                    "university" to tr("الجامعة", "Université")
                ),
                selected = educationLevel,
                onSelect = { educationLevel = it }
            )
            // A typed school name stays in state if the level changes, but save writes it only
            // while its own level is selected.
            if (educationLevel == "lycee") {
                OutlinedTextField(
                    value = lyceeName,
                    onValueChange = { lyceeName = it },
                    label = ProfileSetupScreenParts.lyceeNameLabel,
                    supportingText = ProfileSetupScreenParts.lyceeNameOptionalText,
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )
            }
            if (educationLevel == "university") {
                OutlinedTextField(
                    value = universityName,
                    onValueChange = { universityName = it },
                    label = ProfileSetupScreenParts.universityNameLabel,
                    supportingText = ProfileSetupScreenParts.universityNameOptionalText,
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }
}

/** A read-only field opening a menu of (stored value, shown text) pairs. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ProfileChoiceField(
    label: @Composable () -> Unit,
    options: List<Pair<String, String>>,
    selected: String,
    onSelect: (String) -> Unit,
    supportingText: (@Composable () -> Unit)? = null
) {
    // Each field keeps its own open/closed flag.
    var expanded by remember { mutableStateOf(false) }
    ExposedDropdownMenuBox(expanded = expanded, onExpandedChange = { expanded = it }) {
        // The field shows the label whose key matches selected; a value not found in options is
        // shown as it is, and an empty value shows an empty field.
        OutlinedTextField(
            value = options.firstOrNull { it.first == selected }?.second ?: selected,
            onValueChange = {},
            readOnly = true,
            label = label,
            supportingText = supportingText,
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) },
            modifier = Modifier.fillMaxWidth().menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable)
        )
        // Picking an item reports its stored value, not its label, and closes the menu.
        ExposedDropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            options.forEach { (value, text) ->
                DropdownMenuItem(text = { Text(text) }, onClick = { onSelect(value); expanded = false })
            }
        }
    }
}

/** Age band stored with the profile, worked out from the birth year. */
private fun ageRangeFor(birthYear: Int): String {
    // Age is the current year minus the birth year, with no month taken into account. A difference
    // of 34 gives "25-34" and 35 gives "35-44"; any value under 25 gives "18-24", and 55 or more
    // gives "55+".
    val age = Year.now().value - birthYear
    return when {
        age < 25 -> "18-24"
        age < 35 -> "25-34"
        age < 45 -> "35-44"
        age < 55 -> "45-54"
        else -> "55+"
    }
}
