package com.quabevik.aqua.homepackbuzz.stats.domain.event;

/**
 * An event about one homepack.
 */
public interface HomepackEvent {
	/**
	 * Boxed, so it is null until a constructor or setter gives it.
	 */
	Long getHomepackId();

	void setHomepackId(Long homepackId);
}
