/*
 * Writes the stored show-HTML value into the nullable reference, setting it to null when the key
 * is absent.
 */
package com.callevik.android.types

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first

suspend fun Preferences.getShowHtml(showEverytimePermission: Ref.ObjectRef<String?>){
    showEverytimePermission.element = this.dataStore.data.first()[Preferences.PreferenceKeys.showHtmlKey]
}
