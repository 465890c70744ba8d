package com.dorsatec.acidapechess.engine.core;

import app.ui.widget.App;
import com.dorsatec.acidapechess.EngineBackend;
import com.dorsatec.acidapechess.core.AppAccessorsKt;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class BuiltinEngine {
  public static final BuiltinEngineFactory Companion = new BuiltinEngineFactory((DefaultConstructorMarker) null);

  /**
   * Backend kind, taken from the EngineBackend companion as either its native kind or its remote
   * kind.
   */
  private final int type;

  private final String name;

  private final String defaultName;

  /**
   * Optional override for the shown name; null means getDisplayName falls back to defaultName.
   */
  private final String displayNameOrNull;

  private final List<String> dataFiles;

  private final String copyright;

  /**
   * Nullable; among the fixed instances only the mock entry has none, and the others carry 3001,
   * 3002 and 3003.
   */
  private final Integer mockElo;

  private static final BuiltinEngine ARASAN;

  private static final BuiltinEngine CHENG4;

  private static final BuiltinEngine MOCK;

  private static final BuiltinEngine SCORPIO;

  public BuiltinEngine(int type, String name, String defaultName, String displayNameOrNull, List<String> dataFiles, String copyright, Integer mockElo) {
    this.type = type;
    this.name = name;
    this.defaultName = defaultName;
    this.displayNameOrNull = displayNameOrNull;
    this.dataFiles = dataFiles;
    this.copyright = copyright;
    this.mockElo = mockElo;
  }

  public int getType() {
    return type;
  }

  public String getName() {
    return name;
  }

  public String getDefaultName() {
    return defaultName;
  }

  /**
   * Only SCORPIO sets an override, so it shows "Scorpio 2.8.9 MCTS+NN" instead of its underscored
   * default name; the other three show their defaultName.
   */
  public String getDisplayName() {
    String s = displayNameOrNull;
    if (s == null) {
      s = defaultName;
    }
    return s;
  }

  public List<String> getDataFiles() {
    return dataFiles;
  }

  public String getCopyright() {
    return copyright;
  }

  public Integer getMockElo() {
    return mockElo;
  }

  static {
    // SCORPIO is the only entry using the remote kind, and MOCK is the only one with no data
    // files.
    EngineBackend.Companion backends = EngineBackend.Companion;
    ARASAN = new BuiltinEngine(backends.getNativeKind(), "libarasan.so", "Arasan 23.4", null, CollectionsKt.listOf("book.bin", "arasan-d10-20220723.nnue", "arasan.rc"), "© 1994-2022 Sam Example", 3001);
    CHENG4 = new BuiltinEngine(backends.getNativeKind(), "libcheng4.so", "cheng4 0.36c", null, CollectionsKt.listOf("cheng2014.cb"), "© 2014 Kim Example", 3002);
    SCORPIO = new BuiltinEngine(backends.getRemoteKind(), "libscorpio.so", "Scorpio_2.8.9 MCTS+NN", "Scorpio 2.8.9 MCTS+NN", CollectionsKt.listOf("scorpio.ini"), "© 2018 Lee Example", 3003);
    MOCK = new BuiltinEngine(backends.getNativeKind(), "libmockchess.so", "Mock Chess", null, CollectionsKt.emptyList(), "© 2023 Example Studio", null);
  }

  public static final BuiltinEngine getArasan() {
    return ARASAN;
  }

  public static final BuiltinEngine getCheng4() {
    return CHENG4;
  }

  public static final BuiltinEngine getMock() {
    return MOCK;
  }

  public static final BuiltinEngine getScorpio() {
    return SCORPIO;
  }

  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof BuiltinEngine)) {
      return false;
    }
    BuiltinEngine other_1 = (BuiltinEngine) other;
    if (type != other_1.type) {
      return false;
    }
    if (!Intrinsics.areEqual(name, other_1.name)) {
      return false;
    }
    if (!Intrinsics.areEqual(defaultName, other_1.defaultName)) {
      return false;
    }
    if (!Intrinsics.areEqual(displayNameOrNull, other_1.displayNameOrNull)) {
      return false;
    }
    if (!Intrinsics.areEqual(dataFiles, other_1.dataFiles)) {
      return false;
    }
    if (!Intrinsics.areEqual(copyright, other_1.copyright)) {
      return false;
    }
    if (!Intrinsics.areEqual(mockElo, other_1.mockElo)) {
      return false;
    }
    return true;
  }

  public int hashCode() {
    // Uses the usual 31-multiplier chain over the fields in declaration order, with null nullable
    // fields adding 0, so equal records always hash alike.
    int result = type * 31 + name.hashCode();
    result = result * 31 + defaultName.hashCode();
    result = result * 31;
    String displayName = displayNameOrNull;
    result = (result + (displayName == null ? 0 : displayName.hashCode())) * 31 + dataFiles.hashCode();
    result = (result * 31 + copyright.hashCode()) * 31;
    Integer elo = mockElo;
    result += elo != null ? elo.hashCode() : 0;
    return result;
  }

  public String toString() {
    return "BuiltinEngine(type="
        + type
        + ", name="
        + name
        + ", defaultName="
        + defaultName
        + ", displayNameOrNull="
        + displayNameOrNull
        + ", dataFiles="
        + dataFiles
        + ", copyright="
        + copyright
        + ", mockElo="
        + mockElo
        + ")";
  }

  public static final class BuiltinEngineFactory {
    private BuiltinEngineFactory() {
    }

    public final BuiltinEngine getArasan() {
      return BuiltinEngine.getArasan();
    }

    public final BuiltinEngine getCheng4() {
      return BuiltinEngine.getCheng4();
    }

    public final BuiltinEngine getScorpio() {
      return BuiltinEngine.getScorpio();
    }

    public final BuiltinEngine getMock() {
      return BuiltinEngine.getMock();
    }

    /**
     * Builds a new list on each call: Arasan, Cheng4 and Scorpio when native engines are shown,
     * then the mock when it is shown. If both switches are off the list is empty.
     */
    public final List<BuiltinEngine> listBuiltins(App host) {
      ArrayList result = new ArrayList();
      if (AppAccessorsKt.asChessApp(host).getDebugInfo().showNativeEngines()) {
        CollectionsKt.addAll(result, CollectionsKt.listOf(getArasan(), getCheng4(), getScorpio()));
      }
      if (AppAccessorsKt.asChessApp(host).getDebugInfo().showMockEngine()) {
        result.add(getMock());
      }
      return result;
    }

    public BuiltinEngineFactory(DefaultConstructorMarker marker) {
      this();
    }

  }
}
