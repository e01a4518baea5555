/*
 * Turns the map of form settings into a JSON string with the application's shared object mapper
 * and stores it under the form-menu-info key.
 */
package com.callevik.android.types

import androidx.datastore.preferences.core.MutablePreferences
import com.fasterxml.jackson.core.JsonProcessingException
import com.callevik.android.ApplicationFile
import com.callevik.android.ui.form.setting.ModelFormSetting
import java.util.HashMap

internal class FormMenuInfoEdit(
	private val formMenuInfo: HashMap<String, ModelFormSetting?>?
) : suspend (MutablePreferences) -> Unit {
	override suspend fun invoke(preferences: MutablePreferences) {
		try {
			preferences[Preferences.PreferenceKeys.formMenuInfoKey] = ApplicationFile.getInstance().objectMapper.writeValueAsString(
				formMenuInfo
			)
		} catch (e: JsonProcessingException) {
			// If serialization fails, the stack trace is printed and the key is left unchanged.
			e.printStackTrace()
		}
	}
}
