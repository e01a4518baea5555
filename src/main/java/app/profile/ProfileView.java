/*
 * Declares what a profile screen must show, whether its fields are editable or enabled, and which
 * company user it displays.
 */
package app.profile;

import com.callevik.android.models.ModelCompanyUserProfile;

import java.util.UUID;

public interface ProfileView {
    void showName(String name);
    void showEmail(String email);
    void showPhone(String phone);
    void showUserProfile(ModelCompanyUserProfile profile);
    void setEditable(boolean isEditable);
    void setEnabled(Boolean isEnabled);
    UUID getCompanyUserId();
}
