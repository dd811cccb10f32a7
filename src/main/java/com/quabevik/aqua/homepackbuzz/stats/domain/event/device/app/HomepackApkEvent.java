package com.quabevik.aqua.homepackbuzz.stats.domain.event.device.app;

import com.quabevik.aqua.homepackbuzz.stats.domain.event.AppEvent;
import com.quabevik.aqua.homepackbuzz.stats.domain.event.HomepackEvent;

/**
 * An event about a homepack's own APK.
 */
public interface HomepackApkEvent extends HomepackEvent, AppEvent {
}
