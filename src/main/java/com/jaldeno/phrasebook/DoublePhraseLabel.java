/*
 * Layout that shows a source phrase and its translation, each with a text view and a play button
 * found among its children. setPhrases blanks and hides the side whose phrase is null. When both
 * phrases are given, it sets fonts, alignment and size, and shows a play button only where audio
 * exists.
 */
package com.jaldeno.phrasebook;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DoublePhraseLabel extends LinearLayout {
	public DoublePhraseLabel(Context context) {
		super(context);
	}

	public DoublePhraseLabel(android.content.Context context,
			android.util.AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setPhrases(final Phrase sourcePhrase, final Phrase targetPhrase, boolean plainText) {
		TextView sourceText = (TextView) this.findViewById(ViewIds.sourcePhraseText);
		ImageButton sourcePlayButton = (ImageButton) this.findViewById(ViewIds.sourcePlayButton);

		TextView targetText = (TextView) this.findViewById(ViewIds.targetPhraseText);
		ImageButton targetPlayButton = (ImageButton) this.findViewById(ViewIds.targetPlayButton);

		// If either phrase is null, only the null side is cleared; the other side keeps its
		// earlier text and styling.
		if (null == sourcePhrase || null == targetPhrase) {
			if (null == sourcePhrase) {
				sourceText.setText("");
				sourcePlayButton.setOnTouchListener(null);
				sourcePlayButton.setVisibility(View.INVISIBLE);
			}

			if (null == targetPhrase) {
				targetText.setText("");
				targetPlayButton.setOnTouchListener(null);
				targetPlayButton.setVisibility(View.INVISIBLE);
			}
		} else {
			Typeface sourceFont = PBJNIInterface.getFont(false);
			Typeface targetFont = PBJNIInterface.getFont(true);
			sourceText.setTypeface(sourceFont, Typeface.BOLD);
			// Arabic and Farsi targets get no italic style; every other target is italic.
			if (AppSettings.instance.langB == eLang.LANG_ARABIC.value
					|| AppSettings.instance.langB == eLang.LANG_FARSI.value)
				targetText.setTypeface(targetFont);
			else
				targetText.setTypeface(targetFont, Typeface.ITALIC);
			// isSpecialLanguage uses the same false/true flag as getFont for source and target;
			// special languages are right-aligned.
			if (PhraseFileManager.isSpecialLanguage(false))
				sourceText.setGravity(Gravity.RIGHT);
			else
				sourceText.setGravity(Gravity.LEFT);
			if (PhraseFileManager.isSpecialLanguage(true))
				targetText.setGravity(Gravity.RIGHT);
			else
				targetText.setGravity(Gravity.LEFT);

			// LUX and ITRAVL2 builds use 20 sp text; others keep the layout's size.
			if (Store.LUX == AppConfig.store
					|| Store.ITRAVL2 == AppConfig.store) {
				sourceText.setTextSize(20);
				targetText.setTextSize(20);
			}
			// Phrases with variants are shown as HTML unless plainText is set.
			if (sourcePhrase.nVariants() != 0 && !plainText) {
				sourceText.setText(sourcePhrase.toHTMLString());
			} else {
				sourceText.setText(sourcePhrase.toString());
			}

			if (targetPhrase.nVariants() != 0 && !plainText)
				targetText.setText(targetPhrase.toHTMLString());
			else
				targetText.setText(targetPhrase.toString());
			// A play button shows only when hasTV is true for that side and the phrase's sound ID
			// is not -1. Otherwise it turns INVISIBLE and keeps its layout space.
			if (PBJNIInterface.hasTV(false) && sourcePhrase.getSoundID() != -1) {
				sourcePlayButton.setVisibility(View.VISIBLE);
				sourcePlayButton.setOnClickListener(new DoublePhraseFirstSoundListener(
						this, sourcePhrase, getContext()));
			} else
				sourcePlayButton.setVisibility(View.INVISIBLE);

			if (PBJNIInterface.hasTV(true) && targetPhrase.getSoundID() != -1) {
				targetPlayButton.setVisibility(View.VISIBLE);
				targetPlayButton.setOnClickListener(new DoublePhraseSecondSoundListener(
						this, targetPhrase, getContext()));
			} else
				targetPlayButton.setVisibility(View.INVISIBLE);
		}
	}
}
