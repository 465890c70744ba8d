/*
 * Deferred log message for a failed DROP TABLE; invoke joins the stored table name and exception
 * into the text only when it is called.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DropTableErrorLog extends Lambda<String> implements Function0<String> {
    final String tableName;

    final Exception exception;

    @Override
    public final String invoke() {
        return "cannot drop table " + this.tableName + ": " + this.exception;
    }

    DropTableErrorLog(String tableName, Exception exception) {
        super(0);
        this.tableName = tableName;
        this.exception = exception;
    }
}
