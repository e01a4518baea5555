// Stand-in for com.elvishew.xlog.flattener.PatternFlattener (the XLog logging library; not the real one): XLog is
// not served by the registries reachable here. Written from the app's calls only (new PatternFlattener("{l}/{t}: {m}")).
// Fills a pattern's parameters: {l} short level name (D, I, E...), {L} long level name, {t} tag, {m} message,
// {d} time as yyyy-MM-dd HH:mm:ss.SSS, {d <SimpleDateFormat pattern>} time in that format; other text stays as is.
package com.elvishew.xlog.flattener;

import com.elvishew.xlog.LogLevel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Formats a log line by a pattern of {l}, {L}, {t}, {m}, {d} and {d format} parameters. */
public class PatternFlattener implements Flattener {

    private static final String DEFAULT_DATE_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";

    private final String pattern;

    public PatternFlattener(String pattern) {
        if (pattern == null) {
            throw new NullPointerException("Pattern should not be null");
        }
        this.pattern = pattern;
    }

    @Override
    public CharSequence flatten(long timeMillis, int logLevel, String tag, String message) {
        StringBuilder out = new StringBuilder(pattern.length() + (message == null ? 4 : message.length()));
        int i = 0;
        while (i < pattern.length()) {
            char c = pattern.charAt(i);
            int end = c == '{' ? pattern.indexOf('}', i) : -1;
            String value = end < 0 ? null : fill(pattern.substring(i + 1, end), timeMillis, logLevel, tag, message);
            if (value != null) {
                out.append(value);
                i = end + 1;
            } else {
                out.append(c);
                i++;
            }
        }
        return out.toString();
    }

    /** The value of one parameter (the text between the braces), or null when it is not a parameter. */
    private static String fill(String parameter, long timeMillis, int logLevel, String tag, String message) {
        switch (parameter) {
            case "l":
                return LogLevel.getShortLevelName(logLevel);
            case "L":
                return LogLevel.getLevelName(logLevel);
            case "t":
                return String.valueOf(tag);
            case "m":
                return String.valueOf(message);
            case "d":
                return new SimpleDateFormat(DEFAULT_DATE_PATTERN, Locale.US).format(new Date(timeMillis));
            default:
                if (parameter.startsWith("d ") && parameter.trim().length() > 1) {
                    try {
                        return new SimpleDateFormat(parameter.substring(2).trim(), Locale.US).format(new Date(timeMillis));
                    } catch (IllegalArgumentException badPattern) {
                        return null;
                    }
                }
                return null;
        }
    }
}
