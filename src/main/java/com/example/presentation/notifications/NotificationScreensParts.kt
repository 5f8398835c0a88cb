/*
 * Composable lambdas that hold the titles, icons and button contents for the notifications list,
 * message detail and notification preferences screens. They are stored as values, not functions,
 * so they can be passed straight into the slots of Material3 components. Lambdas typed with a
 * RowScope receiver match the content slot of Button-style composables, and the rest fit plain `()
 * -> Unit` slots. Each visible string comes from `tr`, which gets an Arabic string first and a
 * French one second.
 */
package com.example.presentation.notifications

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.DoneAll
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.example.core.utils.tr
import com.example.ui.theme.statusInfo

/**
 * Bold screen title. Its French and English wording are the same word.
 */
internal val notificationsTitle: @Composable () -> Unit = { Text(tr("الإشعارات", "Notifications"), fontWeight = FontWeight.Bold) }

/**
 * Back arrow whose content description also goes through `tr`. The AutoMirrored icon flips
 * direction in right-to-left layouts such as Arabic.
 */
internal val backIcon: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.ArrowBack, tr("رجوع", "Retour")) }

/**
 * Icon for the action that marks every notification as read. Its content description is its only
 * label.
 */
internal val markAllReadIcon: @Composable () -> Unit = { Icon(Icons.Default.DoneAll, tr("تحديد الكل كمقروء", "Tout marquer comme lu")) }

internal val notificationSettingsIcon: @Composable () -> Unit = { Icon(Icons.Default.Settings, tr("إعدادات الإشعارات", "Préférences de notification")) }

/**
 * The null content description keeps screen readers from announcing this icon. The Box has no size
 * of its own, so it wraps the 20.dp icon, which is tinted with the theme's statusInfo colour.
 */
internal val notificationsIconBox: @Composable () -> Unit = {
                            Box(contentAlignment = Alignment.Center) {
                                Icon(
                                    imageVector = Icons.Default.Notifications,
                                    contentDescription = null,
                                    modifier = Modifier.size(20.dp),
                                    tint = statusInfo
                                )
                            }
                        }

/**
 * No-op slot content for parameters that need a composable but should render nothing.
 */
internal val emptyContent: @Composable () -> Unit = {}

/**
 * Title for the message detail screen, bold like the list title.
 */
internal val messageDetailTitle: @Composable () -> Unit = { Text(tr("تفاصيل الإشعار", "Détail du message"), fontWeight = FontWeight.Bold) }

/**
 * Same icon and description as backIcon, kept as a separate value for the detail screen.
 */
internal val detailBackIcon: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.ArrowBack, tr("رجوع", "Retour")) }

/**
 * The RowScope receiver lets this go straight into a button's content slot.
 */
internal val retryButtonText: @Composable (RowScope.() -> Unit) = { Text(tr("إعادة المحاولة", "Réessayer")) }

internal val openRelatedSectionText: @Composable (RowScope.() -> Unit) =
        { Text(tr("فتح القسم المرتبط", "Ouvrir la section concernée")) }

/**
 * The Arabic text matches notificationSettingsIcon's description, but the French text is the
 * shorter "Préférences".
 */
internal val preferencesTitle: @Composable () -> Unit = { Text(tr("إعدادات الإشعارات", "Préférences"), fontWeight = FontWeight.Bold) }

/**
 * Back icon for the preferences screen, identical in content to backIcon.
 */
internal val settingsBackIcon: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.ArrowBack, tr("رجوع", "Retour")) }

internal val enableNotificationsText: @Composable (RowScope.() -> Unit) =
                            { Text(tr("تفعيل التنبيهات", "Activer les notifications")) }

/**
 * Laid out left to right inside the row: icon, an 8.dp gap, then the label. The icon has no
 * description because the text beside it already names the action.
 */
internal val openSystemSettingsContent: @Composable (RowScope.() -> Unit) = {
                    Icon(Icons.Default.Settings, null)
                    Spacer(Modifier.width(8.dp))
                    Text(tr("فتح إعدادات النظام", "Ouvrir les réglages système"))
                }

/**
 * Decorative notifications icon with no content description.
 */
internal val notificationsIcon: @Composable () -> Unit = { Icon(Icons.Default.Notifications, null) }

internal val stayInformedTitle: @Composable () -> Unit = { Text(tr("ابقَ على اطلاع", "Restez informé"), fontWeight = FontWeight.Bold) }

/**
 * Long unstyled paragraph, so it takes the surrounding text style. It tells the user which data
 * reaches Firebase when an alert is sent.
 */
internal val notificationsDisclaimerText: @Composable () -> Unit =
                            {
                                Text(
                                    tr(
                                        "يمكن لتدوين عرض تنبيه عام عند وصول مهمة أو هدية أو رد دعم أو إعلان. لا يُرسل محتوى الرسالة أو بيانات ملفك الشخصي إلى Firebase. تُعالَج فقط معرّفات تقنية مستعارة للتثبيت والإشعار وبيانات التسليم اللازمة لإرسال التنبيه.",
                                        "Tadwin peut afficher une alerte générique pour une tâche, un cadeau, une réponse du support ou une annonce. Le contenu du message et les données de votre profil ne sont pas envoyés à Firebase. Seuls des identifiants techniques pseudonymes de l’installation et de la notification, ainsi que les métadonnées nécessaires à la livraison, sont traités."
                                    )
                                )
                            }

/**
 * Button content for the confirming choice, paired with notNowText.
 */
internal val activateText: @Composable (RowScope.() -> Unit) = { Text(tr("تفعيل", "Activer")) }

/**
 * Button content for turning down notifications for now.
 */
internal val notNowText: @Composable (RowScope.() -> Unit) = { Text(tr("ليس الآن", "Pas maintenant")) }
