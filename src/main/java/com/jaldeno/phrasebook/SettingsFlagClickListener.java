package com.jaldeno.phrasebook;

import android.view.View;

final class SettingsFlagClickListener implements View.OnClickListener {

	final Settings settings;
	final boolean flag;

	SettingsFlagClickListener(Settings paramSettings, boolean paramBoolean) {
		settings = paramSettings;
		flag = paramBoolean;
	}

	@Override
	public final void onClick(View paramView) {
		// flag is passed on to the picker with both current languages.
		Settings.chooseLanguage(this.settings, flag,
				AppSettings.instance.langA, AppSettings.instance.langB);
	}
}
