/*
 * Turns a thread count into slider text: 0 becomes "auto" and any other value its decimal form,
 * e.g. 8 gives "8". As a Function1 singleton it can serve where a formatter function is expected.
 */
package com.dorsatec.acidapechess.pages;

import com.pelnoria.apeapp.core.TextUtils2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ThreadCountFormatter extends Lambda<String> implements Function1<Integer, String> {
    
    public static final ThreadCountFormatter INSTANCE = new ThreadCountFormatter();
    
    ThreadCountFormatter() {
        // The 1 passed to Lambda is the arity, matching the one Integer parameter of invoke.
        super(1);
    }
    
    public final String format(int value) {
        return value == 0 ? TextUtils2.unchanged("auto") : String.valueOf(value);
    }
    
    @Override
    public String invoke(Integer num) {
        // Unboxes the Integer before formatting, so a null argument throws a NullPointerException.
        return format(num.intValue());
    }
}
