/*
 * Builds an authenticated media URL from a slash-separated resource path, where any non-null
 * argument takes precedence over the matching path segment. The base URL and fallback company id
 * come from the company config in the app preferences, with a fixed default base URL when that
 * config or its base URL is null. The logged-in user's token is URL-encoded and appended as the
 * _auth query parameter.
 */
package com.callevik.android.types;

import app.util.Checks;
import com.callevik.android.ApplicationFile;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MediaUrlBuilder {
    public static int primaryCode = 33;

    public static int secondaryCode = 70;

    public static int codeBase = 7800;

    public static int codeNext = 7801;

    public static int codeLast = 7802;

    public static int retryCount = 0;

    public static final char[] separatorChars = { '\u00B6' };


    public static String buildMediaUrl(String restfulSlash, String mediaDirectoryType,
                                       String subFolder, String restResourcePublicId) {
        String convertedUrl = restfulSlash;
        String companyId = "";

        // For example, "5/dir/sub/file.png" splits into four parts, so "5" becomes the company id
        // and the rest fill resource, unique id and filename; "dir/sub/file.png" has three parts,
        // so the company id comes from config.
        String[] restParams = restfulSlash.split("\\/");
        int restPosition = 0;

        // A path with four or more segments starts with the company id
        if(restParams.length >= 4) {
            companyId = restParams[restPosition++];
        }

        // The post-increment advances the index even when the argument overrides the segment,
        // keeping later parts aligned with their positions.
        String resourceId = resolvePart(restParams, restPosition++, mediaDirectoryType);
        String uniqueId = resolvePart(restParams, restPosition++, subFolder);
        String filename = resolvePart(restParams, restPosition, restResourcePublicId);

        final ApplicationFile appFile = ApplicationFile.getInstance();
        final Preferences mPreferences = appFile.getPreferences();

        String url = Checks.isNotNull(mPreferences.getModelCompanyConfig())
                && Checks.isNotNull(mPreferences.getModelCompanyConfig().getBaseUrl())
                ? mPreferences.getModelCompanyConfig().getBaseUrl()
                : "https://platform.example";

        // The configured company id is used only when the path gave none and a company config
        // exists.
        companyId = Checks.isNullOrEmpty(companyId) && Checks.isNotNull(mPreferences.getModelCompanyConfig())
                ? String.valueOf(mPreferences.getModelCompanyConfig().getCompanyId())
                : companyId;

        try {
            convertedUrl = url + "/api/core/directories/media" + '/' +
                    companyId + '/' +
                    resourceId + '/' +
                    uniqueId + '/' +
                    filename + '?' + "_auth=" +
                    URLEncoder.encode(mPreferences.getLoggedInUserToken(), "UTF-8");
        } catch(UnsupportedEncodingException i) {
            i.printStackTrace();
        }
        return convertedUrl;
    }

    // Uses the given value, or falls back to the path segment at the position
    private static String resolvePart(String[] restParams, int restPosition, String alternate) {
        if(alternate == null) {
            // A path too short for this position yields null, which would appear as "null" in the
            // built URL.
            return restParams.length > restPosition ? restParams[restPosition] : null;
        }
        return alternate;
    }
}
