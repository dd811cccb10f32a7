/*
 * Combines the HomepackEvent and AppEvent contracts, adding no members.
 */
package com.quabevik.aqua.homepackbuzz.stats.domain.event;

public interface HomepackAppEvent extends HomepackEvent, AppEvent {
}
