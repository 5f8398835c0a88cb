/*
 * Renders one of three fixed legal pages as a scrollable list. LegalScreen builds a Scaffold whose
 * top bar picks the page title and calls onBack from its navigation button. The body is a
 * LazyColumn fed by legalSections, which holds every page's text as hard-coded LegalSection
 * entries, each with an Arabic and a French title and body. Each text pair goes through tr at
 * display time, so the shown language follows what tr resolves on each recomposition. The
 * LazyColumn and the custom scrollbar modifier share one LazyListState, so both follow the same
 * scroll position.
 */
package com.example.presentation.legal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.core.utils.tr
import com.example.ui.components.tadwinVerticalScrollbar
import com.example.ui.theme.paperSurface

/**
 * One legal page (privacy, terms or about): a title bar with a back button, the update date, then
 * the page's sections in the current language.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LegalScreen(page: LegalPage, onBack: () -> Unit) {
    // The LazyColumn and tadwinVerticalScrollbar take this one state, so the scrollbar reflects
    // the list's real offset. A separate state for the scrollbar would follow a list that never
    // scrolls. remember keeps the position across recompositions of this screen.
    val listState = rememberLazyListState()
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        when (page) {
                            // This when has no else branch and covers every LegalPage value.
                            // Adding a page value will not compile until it gets a title here, in
                            // legalSections and in the profile's legal-route mapping in
                            // AppNavigation.
                            LegalPage.PRIVACY -> tr("سياسة الخصوصية", "Politique de confidentialité")
                            LegalPage.TERMS -> tr("شروط الاستخدام", "Conditions d’utilisation")
                            LegalPage.ABOUT -> tr("حول تطبيق Tadwin", "À propos de Tadwin")
                        },
                        fontWeight = FontWeight.Bold
                    )
                },
                navigationIcon = {
                    IconButton(
                        onClick = onBack,
                        modifier = Modifier.testTag("legal_back_button"),
                        content = LegalScreenParts.backIcon
                    )
                }
            )
        }
    ) { padding ->
        LazyColumn(
            state = listState,
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(horizontal = 20.dp)
                .tadwinVerticalScrollbar(listState),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The same spacer content is used as the first and the last item. It therefore scrolls
            // with the cards instead of acting as fixed outer padding, and the 12dp spacedBy gap
            // is added on top of it.
            item(content = LegalScreenParts.listEdgeSpacer)
            // The update line takes no page argument, so every legal page shows the same line
            // above its sections.
            item(content = LegalScreenParts.lastUpdatedText)
            // The list is passed with no key, so each card's identity is its position.
            // legalSections builds a new list on each recomposition; this stays cheap because each
            // page has only three or four entries.
            items(legalSections(page)) { section ->
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(14.dp),
                    colors = CardDefaults.cardColors(containerColor = paperSurface)
                ) {
                    // 16dp of padding inside the card and 6dp between title and body. The card's
                    // width is the list width minus the 20dp of horizontal padding set on the
                    // LazyColumn.
                    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        // Arabic text comes first and French second in every tr call here,
                        // matching the field order of LegalSection.
                        Text(
                            tr(section.titleAr, section.titleFr),
                            style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold)
                        )
                        // The body uses the smaller bodySmall style and the muted onSurfaceVariant
                        // color, so it reads as secondary to the bold title.
                        Text(
                            tr(section.bodyAr, section.bodyFr),
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                }
            }
            // Closing spacer that mirrors the first item, so the last card does not sit flush
            // against the bottom edge of the scrolled list.
            item(content = LegalScreenParts.listEdgeSpacer)
        }
    }
}

/**
 * Returns a page's sections in display order. Each LegalSection is built positionally as Arabic
 * title, French title, Arabic body, French body. Swapping two of these still compiles but shows
 * text in the wrong language or slot, so keep this order when adding or editing sections.
 */
private fun legalSections(page: LegalPage): List<LegalSection> = when (page) {
    // Privacy has four sections: collected data, how it is used, storage and protection, and the
    // user's rights.
    LegalPage.PRIVACY -> listOf(
        LegalSection(
            "البيانات التي نجمعها",
            "Données collectées",
            "بيانات الحساب (الاسم، البريد الإلكتروني، الهاتف)، معلومات الملف الديموغرافي التي تدخلها، تسجيلاتك الصوتية، وبيانات تقنية محدودة للأمان: إصدار التطبيق ونظام Android وطراز الجهاز واللغة والمنطقة الزمنية ومعرف تثبيت عشوائي مشفر.",
            "Données du compte (nom, e-mail, téléphone), informations du profil démographique que vous saisissez, vos enregistrements vocaux et des données techniques limitées pour la sécurité : version de l’app, Android, modèle, langue, fuseau horaire et identifiant d’installation aléatoire pseudonymisé."
        ),
        LegalSection(
            "استخدام البيانات",
            "Utilisation des données",
            "تُستخدم التسجيلات المقبولة للبحث وتدريب وتقييم الأنظمة الصوتية. تُستخدم بيانات الملف لوصف تنوع العينات، وتُستخدم البيانات التقنية لمنع الاحتيال فقط.",
            "Les enregistrements acceptés servent à la recherche, à l’entraînement et à l’évaluation de systèmes vocaux. Le profil sert à décrire la diversité des échantillons, les données techniques uniquement à prévenir la fraude."
        ),
        LegalSection(
            "التخزين والحماية",
            "Stockage et protection",
            "تُخزَّن الملفات الصوتية بشكل آمن وتُفصل عن معلومات الهوية المباشرة. لا نجمع عنوان MAC أو معرف الإعلانات أو موقع GPS.",
            "Les fichiers audio sont stockés de façon sécurisée et séparés des identifiants directs. L’adresse MAC, l’identifiant publicitaire et la position GPS ne sont pas collectés."
        ),
        LegalSection(
            "حقوقك",
            "Vos droits",
            "يمكنك تعديل ملفك في أي وقت، وطلب حذف حسابك من صفحة الملف الشخصي عبر تذكرة دعم.",
            "Vous pouvez modifier votre profil à tout moment et demander la suppression de votre compte depuis votre profil, par un ticket d’assistance."
        )
    )
    // Terms has three sections: eligibility, rules for recordings, and points and gifts.
    LegalPage.TERMS -> listOf(
        LegalSection(
            "الأهلية",
            "Conditions d’accès",
            "الخدمة موجهة للأشخاص البالغين 18 سنة أو أكثر، ويتطلب استخدامها الموافقة على جميع بنود الموافقة.",
            "Le service est réservé aux personnes de 18 ans ou plus et nécessite l’acceptation de tous les points du consentement."
        ),
        LegalSection(
            "التسجيلات",
            "Enregistrements",
            "يجب أن يحتوي كل تسجيل على صوتك الشخصي أو أن يكون لديك تصريح قانوني صالح. تخضع التسجيلات لمراجعة الجودة وقد تُرفض.",
            "Chaque enregistrement doit contenir votre propre voix ou être couvert par une autorisation légale valable. Les enregistrements passent un contrôle qualité et peuvent être refusés."
        ),
        LegalSection(
            "النقاط والهدايا",
            "Points et cadeaux",
            "تُمنح النقاط للتسجيلات المقبولة فقط، وتعتمد الهدايا على توفرها. يؤدي التحايل إلى تجميد الحساب.",
            "Les points ne sont attribués qu’aux enregistrements acceptés et les cadeaux dépendent de leur disponibilité. Toute fraude entraîne le gel du compte."
        )
    )
    // About has three sections: what the project is, how it works, and how to get in touch.
    LegalPage.ABOUT -> listOf(
        LegalSection(
            "ما هو Tadwin؟",
            "Qu’est-ce que Tadwin ?",
            "Tadwin مشروع لبناء موارد صوتية تمثل تنوع الدارجة الجزائرية، بمساهمة متطوعين يسجلون جملاً ومهاماً صوتية.",
            "Tadwin construit des ressources vocales représentant la diversité de la darija algérienne, grâce à des contributeurs qui enregistrent des phrases et des tâches vocales."
        ),
        LegalSection(
            "كيف يعمل",
            "Fonctionnement",
            "اختر مهمة، سجّل صوتك، ثم تُراجع التسجيلات وتُحتسب النقاط التي يمكن استبدالها بهدايا.",
            "Choisissez une tâche, enregistrez-vous ; les enregistrements sont vérifiés et rapportent des points échangeables contre des cadeaux."
        ),
        LegalSection(
            "التواصل",
            "Contact",
            "لأي سؤال، افتح تذكرة من قسم الدعم في التطبيق.",
            "Pour toute question, ouvrez un ticket depuis la rubrique Assistance de l’application."
        )
    )
}
