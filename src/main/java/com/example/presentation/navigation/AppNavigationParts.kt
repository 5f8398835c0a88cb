/*
 * Keeps composable lambdas for fixed navigation UI text and icons. Each is a var, so code in the
 * module can swap one before it is composed.
 */
package com.example.presentation.navigation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.example.core.utils.tr

internal object AppNavigationParts {
  /**
   * Unlike the other labels, this text is fixed and does not go through tr.
   */
  internal var updateRequiredText: @Composable () -> Unit = {
    Text("Mise à jour requise")
  }
  internal var emptyComposable: @Composable () -> Unit = {
  }
  internal var beforeStartingText: @Composable () -> Unit = {
    Text(tr("قبل بدء التسجيل", "Avant de commencer"), fontWeight = FontWeight.Bold)
  }
  internal var micIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Mic, null)
  }
  /**
   * The RowScope receiver lets this lambda be passed as row-shaped content, such as a button's
   * content slot.
   */
  internal var cancelTextButtonText: @Composable RowScope.() -> Unit = {
    Text(tr("إلغاء", "Annuler"))
  }
  internal var startRecordingButtonText: @Composable RowScope.() -> Unit = {
    Text(tr("بدء التسجيل", "Commencer l’enregistrement"))
  }
}
