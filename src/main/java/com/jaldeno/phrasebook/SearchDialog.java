/*
 * Builds and shows the search prompt: an AlertDialog with one text field, an OK button handled by
 * SearchOkClickListener, which runs the search, and a Cancel button handled by
 * SearchCancelClickListener. show keeps the built dialog in the dialog field so the cancel handler
 * can dismiss it.
 */
package com.jaldeno.phrasebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

public final class SearchDialog {
	
	AlertDialog dialog;
	Context context;

	/**
	 * Конструктор диалога поиска по приложению.
	 * 
	 * @param context
	 */
	public SearchDialog(final Context context) {
		// dialog stays null until show runs. SearchCancelClickListener relies on it being set.
		this.dialog = null;
		this.context = context;
	}

	/**
	 * Метод отображения диалога поиска.
	 */
	public final void show() {
		
		final AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		
		builder.setTitle(R.string.fragment_search);
		
		final EditText input = new EditText(this.context);
		// The visible-password variation combined with no-suggestions stops the keyboard from
		// offering completions, so the typed text reaches the search as entered.
		final int inputFlags = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS |
				InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
		
		input.setInputType(inputFlags);
		builder.setView(input);

		builder.setPositiveButton(this.context.getResources().getString(android.R.string.ok), new SearchOkClickListener(this, input));
		
		builder.setNegativeButton(this.context.getResources().getString(android.R.string.cancel),
				new SearchCancelClickListener(this));

		builder.setCancelable(true);

		// On LUX builds the field takes focus, and KeyboardHelper gets meta flag 512 when langA is
		// Russian, Bulgarian or Ukrainian, and 0 for any other langA.
		if (AppConfig.store == Store.LUX) {
			
			input.requestFocus();
			KeyboardHelper imeController = new KeyboardHelper((Activity) this.context, input);
			
			if (AppSettings.instance.langA != eLang.LANG_RUSSIAN.value
					&& AppSettings.instance.langA != eLang.LANG_BULGARIAN.value
					&& AppSettings.instance.langA != eLang.LANG_UKRAINIAN.value
					)
				imeController.sendMetaFlags(0);
			else
				imeController.sendMetaFlags(512);
		}
		
		// Assigned last, from builder.show, so dialog stays null if anything above throws.
		this.dialog = builder.show();
	}
}
