package com.quabevik.aqua.homepackbuzz.stats.domain.event.device.app;

import com.quabevik.aqua.homepackbuzz.stats.domain.event.AppEvent;

/**
 * An event about an iconpack's APK.
 */
public interface IconpackApkEvent extends AppEvent {
}
