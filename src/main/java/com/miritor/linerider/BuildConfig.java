package com.miritor.linerider;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
