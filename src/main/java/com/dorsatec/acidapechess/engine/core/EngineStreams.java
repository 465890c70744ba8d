/*
 * Connection to a running engine: raw input and output streams, a name, and suspending calls to
 * start reading, start writing and close.
 */
package com.dorsatec.acidapechess.engine.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.io.InputStream;
import java.io.OutputStream;

public interface EngineStreams {


  Object startReading(Continuation<? super Unit> continuation);

  Object startWriting(Continuation<? super Unit> continuation);

  Object close(Continuation<? super Unit> continuation);

  InputStream getInputStream();

  OutputStream getOutputStream();

  String getName();
}
