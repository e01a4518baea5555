package com.callevik.android.types

import com.callevik.android.ui.form.setting.ModelFormSetting
import typeref.DirectoryListTypeRef

/**
 * Subclassing keeps the map's full generic type available through its superclass.
 */
internal class FormSettingMapToken : DirectoryListTypeRef<Map<String, ModelFormSetting>>()
