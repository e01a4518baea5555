/*
 * Captures Map<String, ModelFormSetting> as a runtime type, so Jackson deserializes typed setting
 * values.
 */
package com.callevik.android.types

import com.callevik.android.ui.form.setting.ModelFormSetting
import com.fasterxml.jackson.core.type.TypeReference

internal class FormSettingMapToken : TypeReference<Map<String, ModelFormSetting>>()
