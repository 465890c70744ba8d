/*
 * Supplies ProcessRunner's lazy userId by running id -u and parsing its whole collected output as
 * an integer.
 */
package com.pelnoria.apeapp.core;

final class UserIdLookup extends kotlin.jvm.internal.Lambda<Integer> implements kotlin.jvm.functions.Function0<Integer> {
    public static final UserIdLookup INSTANCE = new UserIdLookup();

    UserIdLookup() {
        super(0);
    }

    @Override
    public final Integer invoke() {
        String str;
        try {
            // Mask 14 drops the directory, environment and input, so the command runs with the
            // JVM's own working directory and environment.
            str = ProcessRunner.executeForOutputDefaults(ProcessRunner.INSTANCE, kotlin.collections.CollectionsKt.listOf(new String[]{"id", "-u"}), null, null, null, 14, null);
        } catch (CommandException e) {
            throw new UnsupportedOperationException("cannot retrieve user ID: " + e.getMessage(), e);
        }
        // toIntOrNull needs the collected text to be only the number; any other output leads to
        // the exception below.
        Integer id = kotlin.text.StringsKt.toIntOrNull(str);
        if (id != null) {
            return id.intValue();
        }
        throw new UnsupportedOperationException("cannot parse id command output");
    }
}
