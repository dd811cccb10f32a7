package net.daum.buzz.rainbow;

public final class BuildConfig {
	public static final boolean DEBUG = false;
}
