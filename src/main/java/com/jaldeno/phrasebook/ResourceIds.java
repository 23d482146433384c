package com.jaldeno.phrasebook;

/**
 * Exposes two R.id values and the options menu under public constant names.
 */
public final class ResourceIds {
	
	public static final int idPrimary = R.id.id_Primary;
	public static final int idSecondary = R.id.id_Secondary;
	public static final int optionsMenu = R.menu.options;
}
