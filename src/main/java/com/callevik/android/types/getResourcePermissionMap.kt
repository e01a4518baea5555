/*
 * Copies the stored resource permission map into the reference, or an empty string if unset.
 */
package com.callevik.android.types

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first

suspend fun Preferences.getResourcePermissionMap(resourcePermission: Ref.ObjectRef<String>){
    resourcePermission.element = this.dataStore.data.first()[Preferences.PreferenceKeys.resourcePermissionMapKey] ?: ""
}
