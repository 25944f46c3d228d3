/*
 * Stand-in for Google's ads SDK, written for this project: only the three banner sizes the app
 * passes on. No ad is ever shown.
 */
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize();
	public static final AdSize LARGE_BANNER = new AdSize();
	public static final AdSize MEDIUM_RECTANGLE = new AdSize();

	private AdSize() {
	}
}
