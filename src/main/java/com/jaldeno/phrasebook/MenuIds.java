/*
 * Public alias for the learn menu resource id, the only menu exposed.
 */
package com.jaldeno.phrasebook;

/**
 * Exposes the R.menu values under public constant names.
 */
public final class MenuIds {
	
	public static final int learnMenu = R.menu.learn;
}
