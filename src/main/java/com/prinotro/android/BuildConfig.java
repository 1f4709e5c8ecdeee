package com.prinotro.android;

public final class BuildConfig {
	/** Indique si l'on est en mode debug ou production . */
	public static final boolean DEBUG = false;
}
