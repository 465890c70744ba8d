/*
 * Exposes one fixed video URL through a shared instance and a getter.
 */
package com.dorsatec.acidapechess.core;

public final class VideoLinks {
	public static final VideoLinks instance = new VideoLinks();

	private static final String videoUrl = "https://youtu.be/7FMvqBYZZZA";

	private VideoLinks() {}

	public final String getVideoUrl() {
		return videoUrl;
	}
}
