package app.device;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.callevik.android.ApplicationFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.TimeZone;

import app.util3.FileUtilities;

/**
 * Facts about the device, as text for crash reports, and the way to the app's store page.
 */
public final class DeviceInfo {

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su", "/system/bin/.ext/su",
            "/system/usr/we-need-root/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su"
    };

    private DeviceInfo() {
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    /** The media performance class the device declares (0 when it declares none or is older than Android 12). */
    public static String getPerformanceClass() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? String.valueOf(Build.VERSION.MEDIA_PERFORMANCE_CLASS) : "0";
    }

    /** "rooted" when an su binary is present in one of the usual places, else "not rooted". */
    public static String getRootStatus() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return "rooted";
            }
        }
        return "not rooted";
    }

    public static String getTimezone() {
        return TimeZone.getDefault().getID();
    }

    public static String getRam() {
        ActivityManager activityManager = (ActivityManager) ApplicationFile.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return "";
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return FileUtilities.formatFileSize(memoryInfo.totalMem);
    }

    public static String getCpuCores() {
        return String.valueOf(Runtime.getRuntime().availableProcessors());
    }

    /** The first core's highest clock, e.g. "2841 MHz"; "" when the system does not tell. */
    public static String getCpuClockSpeed() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
            String khz = reader.readLine();
            return khz == null ? "" : (Long.parseLong(khz.trim()) / 1000) + " MHz";
        } catch (IOException | NumberFormatException e) {
            return "";
        }
    }

    public static String getSystemStorage() {
        return totalSpace(Environment.getRootDirectory());
    }

    public static String getInternalStorage() {
        return totalSpace(Environment.getDataDirectory());
    }

    private static String totalSpace(File directory) {
        StatFs stat = new StatFs(directory.getPath());
        return FileUtilities.formatFileSize(stat.getTotalBytes());
    }

    /** Opens the app's page in the store app, or on the store's web site when there is no store app. */
    public static void openUpdatePage(Context context) {
        String packageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(web);
        }
    }
}
