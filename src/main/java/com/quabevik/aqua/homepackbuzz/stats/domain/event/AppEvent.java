package com.quabevik.aqua.homepackbuzz.stats.domain.event;

/**
 * An event about one application package.
 */
public interface AppEvent {
	/**
	 * Null when the event was built with a no-argument constructor.
	 */
	String getPackageName();
}
