package com.pelnoria.apeapp.core.logging;

import f.m0.c.a;
import f.m0.d.s;

import java.io.Closeable;

/**
 * Closeable so an owner can release a logger; each implementation decides what close does.
 */
public interface Logger extends Closeable {
    void warn(a<String> message);

    void info(a<String> message);

    void debug(a<String> message);

    void trace(a<String> message);

    void traceDefault();

    final class Tracing {
        public static void traceDefault(Logger self) {
            // Goes through self.trace, so the fixed text follows each implementation's own trace
            // routing.
            self.trace(Tracing.TraceMessage.INSTANCE);
        }

        static final class TraceMessage extends s<String> implements a<String> {
            public static final TraceMessage INSTANCE = new TraceMessage();

            TraceMessage() {
                super(0);
            }

            @Override
            public final String invoke() {
                return "[trace]";
            }
        }
    }
}
