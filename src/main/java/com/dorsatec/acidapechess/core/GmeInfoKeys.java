/*
 * Holds three Style keys in one shared instance, named for a feature section, that section's title
 * and a feature list. The keys are created once when the class loads and returned by plain
 * getters.
 */
package com.dorsatec.acidapechess.core;

import app.ui.style.Style;

public final class GmeInfoKeys {
	public static final GmeInfoKeys instance = new GmeInfoKeys();

	private static final Style featureSectionKey = new Style("gmeInfoFeatureSection");
	private static final Style featureSectionTitleKey = new Style("gmeInfoFeatureSectionTitle");
	private static final Style featureListKey = new Style("gmeInfoFeatureList");

	private GmeInfoKeys() {}

	public final Style getFeatureSectionKey() {
		return featureSectionKey;
	}

	public final Style getFeatureSectionTitleKey() {
		return featureSectionTitleKey;
	}

	public final Style getFeatureListKey() {
		return featureListKey;
	}
}
