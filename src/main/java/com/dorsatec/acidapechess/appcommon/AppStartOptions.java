package com.dorsatec.acidapechess.appcommon;

import com.dorsatec.acidapechess.core.ServerEnvironment;

import app.ui.widget.options.AppStartOption;
import app.ui.widget.options.OptionException;
import app.ui.widget.options.UiSettings;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

import java.util.Map;

/**
 * Reads the app start options. Every flag defaults to false but showNativeEngines (true), and the
 * server defaults to PRODUCTION when absent.
 */
public class AppStartOptions extends UiSettings {
	@NotNull
	public static final Companion Companion = new Companion();
	private static final AppStartOption enableAnalyticsKey = new AppStartOption("com.dorsatec.acidapechess.enableAnalyticsInDebugBuild");
	private static final AppStartOption aacServerKey = new AppStartOption("com.dorsatec.acidapechess.aacServer");
	private static final AppStartOption freezeGameClocksKey = new AppStartOption("com.dorsatec.acidapechess.freezeGameClocks");
	private static final AppStartOption deterministicDatesKey = new AppStartOption("com.dorsatec.acidapechess.useDeterministicDates");
	private static final AppStartOption nativeEnginesKey = new AppStartOption("com.dorsatec.acidapechess.showNativeEngines");
	private static final AppStartOption mockEngineKey = new AppStartOption("com.dorsatec.acidapechess.showMockEngine");
	/** The chess servers (FICS, ICC, the rating list) are asked on this machine: the stand-ins in stubs/. */
	private static final AppStartOption localServerKey = new AppStartOption("com.dorsatec.acidapechess.useLocalServer");
	/**
	 * This field initializer runs after super(startOptions), so getOptions is already populated.
	 */
	private final boolean analyticsEnabled = this.getBoolean(enableAnalyticsKey, false);
	@NotNull
	private final ServerEnvironment mode;
	private final boolean freezeGameClocks;
	private final boolean deterministicDates;
	private final boolean nativeEngines;
	private final boolean mockEngine;
	private final boolean useLocalServer;

	@NotNull
	public final ServerEnvironment getMode() {
		return this.mode;
	}

	public final boolean isFreezeGameClocks() {
		return this.freezeGameClocks;
	}

	public final boolean isDeterministicDates() {
		return this.deterministicDates;
	}

	public final boolean showNativeEngines() {
		return this.nativeEngines;
	}

	public final boolean showMockEngine() {
		return this.mockEngine;
	}

	public final boolean getUseLocalServer() {
		return this.useLocalServer;
	}

	public AppStartOptions(@NotNull Map<AppStartOption, ?> startOptions) {
		super(startOptions);
		// the server option is given as the name of a ServerEnvironment constant
		ServerEnvironment mode = ServerEnvironment.PRODUCTION;
		Object value = this.getOptions().get(aacServerKey);
		// Without the start option, the system property aac.server names it (LOCAL in the tests:
		// the stand-in in stubs/iface).
		if (value == null) {
			value = System.getProperty("aac.server");
		}
		// An absent option keeps PRODUCTION. A present option must be a String naming a constant
		// exactly: "PRODUCTION" maps to ServerEnvironment.PRODUCTION.
		if (value != null) {
			// Any other value type fails fast with OptionException instead of falling back to the
			// default.
			if (!(value instanceof String)) {
				throw sneakyThrow(new OptionException("app start option \"" + aacServerKey + "\" has type " + value.getClass().getName()
						+ " but " + String.class.getName() + " was expected", null, 2, (DefaultConstructorMarker)null));
			}
			try {
				mode = Enum.valueOf(ServerEnvironment.class, (String)value);
			} catch (IllegalArgumentException e) {
				throw sneakyThrow(new OptionException("app start option \"" + aacServerKey + "\" is not a member of enum "
						+ ServerEnvironment.class.getName(), null, 2, (DefaultConstructorMarker)null));
			}
		}
		this.mode = mode;
		this.freezeGameClocks = this.getBoolean(freezeGameClocksKey, false);
		this.deterministicDates = this.getBoolean(deterministicDatesKey, false);
		this.nativeEngines = this.getBoolean(nativeEnginesKey, true);
		this.mockEngine = this.getBoolean(mockEngineKey, false);
		this.useLocalServer = this.getBoolean(localServerKey, false);
	}

	public static final class Companion {
		private Companion() {
		}
	}

	// OptionException is checked; it leaves the constructor unchecked, as the option readers expect.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
