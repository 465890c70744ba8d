/*
 * Shared predicate that returns true only for a non-null string of length one or more; both null
 * and "" give false.
 */
package app.ui.widget;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NonEmptyCheck extends Lambda<Boolean> implements Function1<String, Boolean> {

        public static final NonEmptyCheck INSTANCE = new NonEmptyCheck();

        NonEmptyCheck() {
            super(1);
        }

        @Override
        public final Boolean invoke(String value) {
            return !(value == null || value.length() == 0);
        }
    }
