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

	public final void setPhrases(final Phrase p1, final Phrase p2, boolean forUserPhrases) {
		TextView sphr = (TextView) this.findViewById(ViewIds.sourcePhraseText);
		ImageButton splay = (ImageButton) this.findViewById(ViewIds.sourcePlayButton);

		TextView lphr = (TextView) this.findViewById(ViewIds.targetPhraseText);
		ImageButton lplay = (ImageButton) this.findViewById(ViewIds.targetPlayButton);

		// If either phrase is null, only the null side is cleared and hidden. The other side keeps
		// its old text and button, and no fonts are set.
		if (null == p1 || null == p2) {
			if (null == p1) {
				sphr.setText("");
				splay.setOnTouchListener(null);
				splay.setVisibility(View.INVISIBLE);
			}

			if (null == p2) {
				lphr.setText("");
				lplay.setOnTouchListener(null);
				lplay.setVisibility(View.INVISIBLE);
			}
		} else {
			Typeface sourceFont = PBJNIInterface.getFont(false);
			Typeface targetFont = PBJNIInterface.getFont(true);
			sphr.setTypeface(sourceFont, Typeface.BOLD);
			// Arabic and Farsi target text uses the plain target font. Other targets are italic.
			if (AppSettings.instance.langB == eLang.LANG_ARABIC.value
					|| AppSettings.instance.langB == eLang.LANG_FARSI.value)
				lphr.setTypeface(targetFont);
			else
				lphr.setTypeface(targetFont, Typeface.ITALIC);
			// false means the source side and true the target side, matching the getFont calls.
			// Special languages are right-aligned.
			if (PhraseFileManager.isSpecialLanguage(false))
				sphr.setGravity(Gravity.RIGHT);
			else
				sphr.setGravity(Gravity.LEFT);
			if (PhraseFileManager.isSpecialLanguage(true))
				lphr.setGravity(Gravity.RIGHT);
			else
				lphr.setGravity(Gravity.LEFT);

			if (Store.LUX == AppConfig.store
					|| Store.ITRAVL2 == AppConfig.store) {
				sphr.setTextSize(20);
				lphr.setTextSize(20);
			}
			// Phrases with variants are shown as HTML, except in labels for user phrases.
			if (p1.nVariants() != 0 && !forUserPhrases) {
				sphr.setText(p1.toHTMLString());
			} else {
				sphr.setText(p1.toString());
			}

			if (p2.nVariants() != 0 && !forUserPhrases)
				lphr.setText(p2.toHTMLString());
			else
				lphr.setText(p2.toString());
			// The play button is shown only when that side has TV and the phrase has a sound ID
			// other than -1. INVISIBLE keeps its layout space.
			if (PBJNIInterface.hasTV(false) && p1.getSoundID() != -1) {
				splay.setVisibility(View.VISIBLE);
				Context ctx = this.getContext();
				splay.setOnClickListener(new DoublePhraseFirstSoundListener(
						this, p1, ctx));
			} else
				splay.setVisibility(View.INVISIBLE);

			if (PBJNIInterface.hasTV(true) && p2.getSoundID() != -1) {
				lplay.setVisibility(View.VISIBLE);
				Context ctx = this.getContext();
				lplay.setOnClickListener(new DoublePhraseSecondSoundListener(
						this, p2, ctx));
			} else
				lplay.setVisibility(View.INVISIBLE);
		}
	}
}
