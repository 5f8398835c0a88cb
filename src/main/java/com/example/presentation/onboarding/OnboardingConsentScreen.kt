/*
 * Shows a consent screen with seven clauses, each with a checkbox, and keeps the continue button
 * disabled until every clause is ticked. The ticks live in one remembered snapshot state list.
 * Clause cards and their checkboxes write into it by position, and the allChecked flag is
 * recomputed from it on each recomposition. That flag drives both the bottom bar's button and its
 * reminder text, while the scrolling body lists the legal blocks around the clauses. The caller's
 * onConsentAccepted callback runs when the enabled button is pressed.
 */
package com.example.presentation.onboarding

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.example.core.utils.tr
import com.example.ui.components.tadwinVerticalScrollbar

/**
 * Écran de consentement de l'accueil : chaque clause doit être cochée
 * avant que le bouton d'acceptation ne soit activé.
 */
@Composable
fun OnboardingConsentScreen(
    onConsentAccepted: () -> Unit
) {
    // Holds one flag per clause, matched to clauses by list index, so its size must stay equal to
    // the number of clauses. With seven flags and seven clauses, indices 0 to 6 line up. An extra
    // clause would read past the end, and an extra flag would be unreachable and keep allChecked
    // false.
    val checkboxStates = remember { mutableStateListOf(false, false, false, false, false, false, false) }
    // Reading the snapshot list here subscribes this composable to it, so any toggle recomposes
    // and recomputes the flag. If only index 3 is false, all returns false and the button stays
    // disabled.
    val allChecked = checkboxStates.all { it }
    // Shared by the LazyColumn and the scrollbar modifier so that the scrollbar tracks the list's
    // real scroll position.
    val consentListState = rememberLazyListState()

    // Built on every recomposition and never stored. Each clause is given as an Arabic text and a
    // French text passed to tr, and its position in this list is the index used for its checkbox
    // flag and test tag.
    val clauses = listOf(
        tr(
            "أقر بأن عمري 18 سنة أو أكثر.",
            "Je confirme avoir 18 ans ou plus."
        ),
        tr(
            "أوافق على استخدام تسجيلاتي الصوتية للبحث وتدريب وتقييم الأنظمة الصوتية والذكاء الاصطناعي، بما في ذلك الاستخدام التجاري.",
            "J’accepte l’utilisation de mes enregistrements pour la recherche, l’entraînement et l’évaluation de systèmes vocaux et d’IA, y compris commerciaux."
        ),
        tr(
            "أقر بأنني قرأت ووافقت على شروط الاستخدام وسياسة الخصوصية لخدمة Vocalia التي تديرها Example Labs.",
            "Je confirme avoir lu et accepté les Conditions d’utilisation et la Politique de confidentialité de Vocalia, service exploité par Example Labs."
        ),
        tr(
            "أؤكد أن التسجيل بصوتي الشخصي أو أن لدي تصريحًا قانونيًا صالحًا.",
            "Je confirme que l’enregistrement contient ma propre voix ou que je dispose d’une autorisation légale valable."
        ),
        tr(
            "أوافق على التخزين والمعالجة الآمنة للملفات الصوتية وفصلها عن معلومات الهوية المباشرة.",
            "J’accepte le stockage et le traitement sécurisés des fichiers audio, séparés des identifiants directs."
        ),
        tr(
            "أوافق على تسجيل بيانات تقنية محدودة للأمان ومنع الاحتيال: إصدار التطبيق ونظام Android وطراز الجهاز واللغة والمنطقة الزمنية ومعرف تثبيت عشوائي مشفر، وعنوان IP وموقع تقريبي مستنتج من الشبكة. لا يتم جمع عنوان MAC أو معرف الإعلانات أو موقع GPS.",
            "J’accepte la journalisation de données techniques limitées pour la sécurité et la prévention de la fraude : version de l’app, Android, modèle, langue, fuseau horaire, identifiant d’installation aléatoire pseudonymisé, adresse IP et zone approximative déduite du réseau. L’adresse MAC, l’identifiant publicitaire et la position GPS ne sont pas collectés."
        ),
        tr(
            "أفهم أن النقاط والمكافآت تعتمد على مراجعة جودة التسجيل وتوفر الهدايا.",
            "Je comprends que les points et récompenses dépendent du contrôle qualité des enregistrements et de la disponibilité des cadeaux."
        )
    )

    // The bottom bar stays pinned while the clause list scrolls, and innerPadding below keeps the
    // list clear of both bars.
    Scaffold(
        topBar = { TadwinLegalTopBar() },
        bottomBar = {
            Surface(
                modifier = Modifier.fillMaxWidth(),
                tonalElevation = 8.dp,
                shadowElevation = 8.dp
            ) {
                // navigationBarsPadding lifts the button above the system navigation bar before
                // the regular 16 dp inner padding is applied.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .navigationBarsPadding()
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // Pressing the button passes the caller's callback straight through. While
                    // enabled is false the button does not react, so the callback can only fire
                    // after every flag is true.
                    Button(
                        onClick = onConsentAccepted,
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = 56.dp)
                            .testTag("accept_all_consent_button"),
                        enabled = allChecked,
                        shape = RoundedCornerShape(14.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary)
                    ) {
                        // Kept to a single line with an ellipsis so that a longer translation
                        // cannot grow the bar past its minimum 56 dp height.
                        Text(
                            tr("أوافق على الجميع وأتابع", "J’accepte tout et continuer"),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                    // The reminder shows only while at least one clause is unticked and disappears
                    // as soon as the last box is checked.
                    if (!allChecked) {
                        Text(
                            tr(
                                "يرجى مراجعة كل بند والموافقة عليه للمتابعة.",
                                "Veuillez lire et accepter chaque point pour continuer."
                            ),
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                }
            }
        }
    ) { innerPadding ->
        LazyColumn(
            state = consentListState,
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(horizontal = 20.dp)
                .tadwinVerticalScrollbar(consentListState),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            // The wordmark, disclaimer and intro come first as three fixed items, so the clause
            // cards start at the fourth list position. The indices inside itemsIndexed still count
            // from 0.
            item { TadwinMarketingWordmark() }
            item { TadwinLegalDisclaimer() }
            item { TadwinLegalIntro() }
            // index is the clause's position in clauses, and it addresses the same slot in
            // checkboxStates for both reading and writing.
            itemsIndexed(clauses) { index, label ->
                OutlinedCard(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { checkboxStates[index] = !checkboxStates[index] },
                    shape = RoundedCornerShape(12.dp)
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The card's click inverts the slot, while this checkbox sets it to the
                        // value it reports. Both paths write the same entry, so the tick shown and
                        // the flag stay in step. Test tags run from consent_checkbox_0 to
                        // consent_checkbox_6.
                        Checkbox(
                            checked = checkboxStates[index],
                            onCheckedChange = { checkboxStates[index] = it },
                            modifier = Modifier.testTag("consent_checkbox_$index")
                        )
                        Spacer(Modifier.width(8.dp))
                        // weight(1f) gives the text all the width left after the checkbox and
                        // spacer, so long clauses wrap inside the card instead of pushing the
                        // checkbox off-screen.
                        Text(
                            label,
                            modifier = Modifier.weight(1f),
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
            }
            // The footer note is the last list item, so it is reached only by scrolling past all
            // seven clauses.
            item { TadwinLegalFooterNote() }
        }
    }
}
