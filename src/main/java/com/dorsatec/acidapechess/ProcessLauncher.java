/*
 * Starts an external command at lowered scheduling priority by prefixing it with "nice -n
 * <niceness>", and falls back to a plain start if that fails. Only the first exec's IOException is
 * caught: a warning is logged and the command is retried without nice, so an IOException from the
 * retry reaches the caller.
 */
package com.dorsatec.acidapechess;

import com.pelnoria.apeapp.core.logging.Log2;

import kotlin.jvm.functions.Function0;

import java.io.File;
import java.io.IOException;

public final class ProcessLauncher {
   public static final Process execNice(Runtime runtime, String command, String[] env, File dir, int niceness) throws IOException {
      Process process;
      try {
         // Runtime.exec(String) splits the string on whitespace, so niceness and the command's
         // arguments become separate tokens.
         process = runtime.exec("nice -n " + niceness + " " + command, env, dir);
      } catch (IOException e) {
         final class FailureMessage extends kotlin.jvm.internal.Lambda<String> implements Function0<String> {
            @Override
            public final String invoke() {
               return "cannot execute " + command + " with nice: " + e.getMessage();
            }

            FailureMessage() {
               super(0);
            }
         }
         Log2.INSTANCE.warn(new FailureMessage());
         // Fall back to running the command without nice.
         process = runtime.exec(command, env, dir);
      }
      return process;
   }
}
