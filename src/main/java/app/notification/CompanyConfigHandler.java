/*
 * Applies a company configuration pushed as the "companyConfiguration" entry of the "data" JSON.
 * With no stored configuration, the new one is saved outright. With a stored one, it replaces it
 * only for the same company id, then updates the scope-role permission flag, may clear debug
 * preferences and announces the selected language. Afterwards a group refresh event is posted, and
 * the app language is reset if the current one is not supported. Unlike most handlers here, the
 * mapper and preferences are passed in by the caller.
 */
package app.notification;

import android.os.Bundle;
import android.util.Log;

import app.events.GroupHolder;
import app.events.NameHolder;
import app.util.Checks;
import app.util3.AppUtils;
import app.util3.NotificationHelper;
import app.locale.LocaleUtils;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.models.ModelCompanyConfig;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;
import permissions.PermissionManager;

import java.util.HashMap;

public class CompanyConfigHandler {

    public static void handle(Bundle extras, ObjectMapper objectMapper, Preferences appPreferences){
        String data = extras.getString("data");
        Log.d("logCatNotification", "notification string:" + data);
        enterContext: {
            try {
                HashMap<String, Object> dataMap = objectMapper.readValue(data, HashMap.class);
                // An empty map, or one without the configuration key, does nothing beyond the
                // processed mark.
                if (!dataMap.isEmpty()) {
                    if (dataMap.containsKey("companyConfiguration")) {
                        ModelCompanyConfig companyConfig = objectMapper.convertValue(dataMap.get("companyConfiguration"), ModelCompanyConfig.class);
                        ModelCompanyConfig existingConfig = appPreferences.getModelCompanyConfig();
                        // First configuration: it is saved without touching the permission
                        // manager.
                        if (existingConfig == null){
                            appPreferences.setModelCompanyConfig(companyConfig);
                            de.greenrobot.event.EventBus.getDefault().post(new NameHolder(appPreferences.getAppSelectedLanguage()));
                        } else {
                            // only a configuration of the same company replaces the stored one
                            if (Checks.uuidsEqual(existingConfig.getCompanyId(), companyConfig.getCompanyId())) {
                                appPreferences.setModelCompanyConfig(companyConfig);
                                // A missing flag in the payload switches scope-role permissions
                                // off rather than keeping the previous setting.
                                if (companyConfig.getScopeRolePermissionEnabled() != null) {
                                    PermissionManager.getInstance().setScopeRolePermissionEnabled(companyConfig.getScopeRolePermissionEnabled());
                                } else {
                                    PermissionManager.getInstance().setScopeRolePermissionEnabled(false);
                                }
                                if (Checks.not(AppUtils.isBiometricAuthEnabled())){
                                    Preferences.clearDebugPreferences();
                                }

                                de.greenrobot.event.EventBus.getDefault().post(new NameHolder(appPreferences.getAppSelectedLanguage()));
                            }
                        }
                        // Posted even when a configuration for a different company was ignored
                        // above.
                        de.greenrobot.event.EventBus.getDefault().post(new GroupHolder(true));

                        ApplicationFile.getInstance().getWrappedAppContext();
                        // Checks the stored configuration, which is still the old one when a
                        // different company's configuration was ignored. With a supported list
                        // that lacks the current language name, the app language is reset; an
                        // empty list leaves it unchanged.
                        if (Checks.hasItems(appPreferences.getModelCompanyConfig().getSupportedLanguages()) && !appPreferences.getModelCompanyConfig().getSupportedLanguages().contains(LocaleUtils.getLanguageName())){
                            appPreferences.setAppLanguage(false);
                        }
                    }
                }
            } catch (Exception e){
                NotificationHelper.markNotificationCorrupt(e, extras);
            } finally {
                NotificationHelper.markNotificationProcessed(extras);
            }
        }
    }

}
