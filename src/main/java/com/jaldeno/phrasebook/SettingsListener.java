/*
 * AppSettings.saveSettings calls onSettingsChanged on each registered listener after committing.
 */
package com.jaldeno.phrasebook;

public interface SettingsListener {
	public void onSettingsChanged();
}
