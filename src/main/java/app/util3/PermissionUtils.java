/*
 * Checks and requests runtime permissions against the application context and turns denials into a
 * message for the user. requestPermissions runs a Dexter request and calls back only when
 * everything is granted. For permanent denials it picks a string resource through
 * getPermissionDeniedMessage and hands it to BridaTro's settings prompt. The has*Permission checks
 * read the current grant state without asking the user.
 */
package app.util3;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.callevik.android.R;
import com.callevik.android.ApplicationFile;
import app.bridatro.BridaTro;
import app.util.Checks;

import java.util.List;

public class PermissionUtils {

    /**
     * Use this method to check for the permissions
     *
     * @param permission The permission to be checked.
     * @return True if the permission has been granted. False if the permission
     * has not been granted.
     */
    public static boolean isPermissionGranted(String permission) {
        // Logs the permission name and the raw check result (0 for granted, -1 for denied) under
        // the "permission" tag.
        Log.d("permission", permission);
        int check = ContextCompat.checkSelfPermission(ApplicationFile.getInstance(),
                permission);
        Log.d("permission", check + "");
        return (check == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Sorts each denied permission into camera, microphone, storage, location or phone, ignoring
     * any other name. The checks below go from widest to narrowest and the first match wins: all
     * of camera, storage and microphone, then the pairs, then single camera, storage, microphone,
     * phone and location. Example: CAMERA and ACCESS_FINE_LOCATION denied give the camera-only
     * message, since location is chosen only when no other category is set. An empty list gets the
     * storage message.
     */
    public static int getPermissionDeniedMessage(List<PermissionDeniedResponse> responses) {
        boolean hasCameraPermission = false;
        boolean hasStoragePermission = false;
        boolean hasMicrophonePermission = false;
        boolean hasPhonePermission = false;
        boolean hasLocationPermission = false;

        for (PermissionDeniedResponse response : responses) {
            String permission = response.getPermissionName();
            switch (permission) {
                case Manifest.permission.CAMERA:
                    hasCameraPermission = true;
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    hasMicrophonePermission = true;
                    break;

                // The older external-storage permissions and the per-media read permissions all
                // map to the same storage category, so one message covers both.
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                case Manifest.permission.READ_MEDIA_IMAGES:
                case Manifest.permission.READ_MEDIA_AUDIO:
                case Manifest.permission.READ_MEDIA_VIDEO:
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    hasStoragePermission = true;
                    break;
                case Manifest.permission.ACCESS_FINE_LOCATION:
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                    hasLocationPermission = true;
                    break;

                case Manifest.permission.CALL_PHONE:
                    hasPhonePermission = true;
                    break;
            }
        }

        if (hasCameraPermission && hasStoragePermission && hasMicrophonePermission) {
            return R.string.camera_microphone_storage_permissions_are_denied_tap_settings_permissions_camera_microphone_Files_and_media_and_allow_all_permissions_to_proceed;
        }

        if (hasCameraPermission && hasMicrophonePermission) {
            return R.string.camera_microphone_are_denied_tap_settings_permissions_camera_microphone_and_allow_all_permissions_to_proceed;
        }

        if (hasCameraPermission && hasStoragePermission) {
            return R.string.camera_storage_are_denied_tap_settings_permissions_camera_Files_and_media_and_allow_all_permissions_to_proceed;
        }

        if (hasMicrophonePermission && hasStoragePermission) {
            return R.string.microphone_storage_are_denied_tap_settings_permissions_microphone_Files_and_media_and_allow_all_permissions_to_proceed;
        }

        if (hasCameraPermission) {
            return R.string.camera_permissions_are_denied_tap_settings_permissions_camera_and_allow_all_permissions_to_proceed;
        }

        if (hasStoragePermission) {
            return R.string.storage_permissions_are_denied_tap_settings_permissions_Files_and_media_and_allow_all_permissions_to_proceed;
        }

        if (hasMicrophonePermission) {
            return R.string.microphone_permissions_are_denied_tap_settings_permissions_microphone_and_allow_all_permissions_to_proceed;
        }

        if (hasPhonePermission) {
            return R.string.phone_permissions_are_denied_tap_settings_permissions_phone_and_allow_all_permissions_to_proceed;
        }

        if (hasLocationPermission) {
            return R.string.location_permissions_are_denied_tap_settings_permissions_location_and_allow_all_permissions_to_proceed;
        }
        //note: default message
        return R.string.storage_permissions_are_denied_tap_settings_permissions_Files_and_media_and_allow_all_permissions_to_proceed;
    }

    /**
     * From Android 13 (TIRAMISU) on, it reports true without checking; below that, it tests only
     * WRITE_EXTERNAL_STORAGE.
     */
    public static boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return true;
        }
        return !(ContextCompat.checkSelfPermission(ApplicationFile.getInstance(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED);
    }


    /**
     * Nothing happens while Dexter already has a request in flight. The callback fires only when
     * every permission is granted, and a denial that is not permanent ends silently. A permanent
     * denial shows BridaTro's settings prompt with the chosen message and the isCalling flag;
     * context is used only for that prompt.
     */
    public static void requestPermissions(Context context, String[] permissions, boolean isCalling, PermissionCallback callback) {
        if (Checks.not(Dexter.isRequestOngoing())) {
            Dexter.checkPermissions(new MultiplePermissionsListener() {

                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    if (report.areAllPermissionsGranted()) {
                        //note: all permissions are granted
                        callback.onPermissionsGranted();
                    } else if (report.isAnyPermissionPermanentlyDenied()) {
                        //note: permission is denied permanently, we will show user a dialog message.
                        List<PermissionDeniedResponse> responses = report.getDeniedPermissionResponses();
                        int messageId = getPermissionDeniedMessage(responses);
                        BridaTro.showSettingsPermissionPrompt(context, messageId, isCalling);
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    // Continues straight to the system dialog without showing any rationale first.
                    token.continuePermissionRequest();
                }
            }, permissions);
        }
    }

    public static boolean hasLocationPermission() {
        // Either precise or approximate location counts as granted.
        return ContextCompat.checkSelfPermission(ApplicationFile.getInstance(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(ApplicationFile.getInstance(),
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasNotificationPermission() {
        // POST_NOTIFICATIONS is checked whatever the API level.
        return (ContextCompat.checkSelfPermission(ApplicationFile.getInstance(),
                Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED);
    }
}
