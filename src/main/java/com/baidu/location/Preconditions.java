/*
 * Static guard helpers that return quietly, or pass the checked object back, when a condition
 * holds, and otherwise throw NullPointerException, IllegalStateException or
 * IllegalArgumentException. The overloads differ only in whether the exception carries a message.
 */
package com.baidu.location;

import java.util.Objects;

public final class Preconditions {
    public static Object checkNotNull(Object obj) {
        // Objects.requireNonNull supplies the fixed message; a non-null obj comes back unchanged.
        return Objects.requireNonNull(obj, "null reference");
    }

    public static Object checkNotNull(Object obj, Object str) {
        if (obj == null) {
            // String.valueOf turns a null message into the text "null" rather than failing.
            throw new NullPointerException(String.valueOf(str));
        }
        return obj;
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void checkState(boolean expression, Object str) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(str));
        }
    }

    public static void checkArgument(boolean expression, String str, Object[] args) {
        if (!expression) {
            // The message is formatted only when the check fails, so a bad format string surfaces
            // only on failure.
            throw new IllegalArgumentException(String.format(str, args));
        }
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(boolean expression, Object str) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(str));
        }
    }
}
