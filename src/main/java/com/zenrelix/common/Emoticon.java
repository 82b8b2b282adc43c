/*
 * Pairs a drawable resource id with its emoticon text; HintAdapter uses it as a grid item and as
 * the button tag.
 */
package com.zenrelix.common;

public final class Emoticon {
	public int resId;
	public String text;
	
	public Emoticon() {
	}
}
