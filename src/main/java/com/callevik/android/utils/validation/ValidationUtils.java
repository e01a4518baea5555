package com.callevik.android.utils.validation;

import android.app.Activity;

import androidx.annotation.Nullable;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/**
 * Null-safe checks used in conditions. A null collection, map, array or string counts as empty; a
 * null Boolean is neither true nor false.
 */
public final class ValidationUtils {

    private ValidationUtils() {
    }

    public static boolean isNull(@Nullable Object o) {
        return o == null;
    }

    public static boolean isNotNull(@Nullable Object o) {
        return o != null;
    }

    public static boolean isValid(@Nullable Object o) {
        return o != null;
    }

    public static boolean isPresent(@Nullable Object o) {
        return o != null;
    }

    public static boolean isTrue(@Nullable Boolean b) {
        return Boolean.TRUE.equals(b);
    }

    public static boolean isFalse(@Nullable Boolean b) {
        return Boolean.FALSE.equals(b);
    }

    public static boolean isNotEmpty(@Nullable String s) {
        return s != null && !s.isEmpty();
    }

    public static boolean isNotEmpty(@Nullable Collection<?> c) {
        return c != null && !c.isEmpty();
    }

    public static boolean isNotEmpty(@Nullable Map<?, ?> m) {
        return m != null && !m.isEmpty();
    }

    public static boolean isNotEmpty(@Nullable Object[] a) {
        return a != null && a.length > 0;
    }

    public static boolean isEmpty(@Nullable String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isEmpty(@Nullable Collection<?> c) {
        return c == null || c.isEmpty();
    }

    /** True when the string has a character other than whitespace. */
    public static boolean hasText(@Nullable String s) {
        return s != null && !s.trim().isEmpty();
    }

    public static int getSize(@Nullable Collection<?> c) {
        return c == null ? 0 : c.size();
    }

    public static <T> T lastItem(List<T> list) {
        return list.get(list.size() - 1);
    }

    public static boolean isEqual(@Nullable Object a, @Nullable Object b) {
        return Objects.equals(a, b);
    }

    public static boolean areEqual(@Nullable Object a, @Nullable Object b) {
        return Objects.equals(a, b);
    }

    public static boolean stringEquals(@Nullable String a, @Nullable String b) {
        return Objects.equals(a, b);
    }

    public static boolean uuidEquals(@Nullable UUID a, @Nullable UUID b) {
        return Objects.equals(a, b);
    }

    public static boolean intEquals(int a, int b) {
        return a == b;
    }

    public static boolean isNotEqual(double a, double b) {
        return Double.compare(a, b) != 0;
    }

    public static boolean isGreaterThan(@Nullable Long a, long b) {
        return a != null && a > b;
    }

    public static boolean isPositive(@Nullable Number n) {
        return n != null && n.doubleValue() > 0;
    }

    public static boolean isZero(@Nullable Number n) {
        return n != null && n.doubleValue() == 0;
    }

    public static boolean fileExists(@Nullable String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    public static boolean isActivityAlive(@Nullable Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** A phone number as typed: 7 to 15 digits (E.164 length), other characters ignored. */
    public static boolean isValidCode(@Nullable String rawInput) {
        if (rawInput == null) {
            return false;
        }
        int digits = rawInput.replaceAll("[^0-9]", "").length();
        return digits >= 7 && digits <= 15;
    }
}
