/*
 * Fills one phrase row made of a text view and a sound button, both found by ViewIds inside this
 * layout. Callers go through setupLabel. When hide mode is on and a phrase is given, the text
 * becomes a show-translation prompt and a PhraseTouchListener on the whole row receives the phrase
 * and flags. Otherwise showText draws the phrase at once: it picks the font for the side, sets
 * alignment for the source side, uses HTML text when variants exist and shows the sound button
 * only when audio can play.
 */
package com.jaldeno.phrasebook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PhraseLabel extends LinearLayout 
{
	private boolean  m_hide = false;

	public PhraseLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PhraseLabel(Context context) {
		super(context);
	}

	/**
	 * A null phrase blanks the text and hides the sound button; the learning screens pass null
	 * when a topic is finished.
	 */
	final void showText(Phrase phrase, boolean isDestination, boolean force, boolean killRtl) 
	{
		TextView textView = (TextView) findViewById(ViewIds.phraseText);
		ImageButton button = (ImageButton) findViewById(ViewIds.soundButton);
		
		if (null == phrase) {
			textView.setText("");
			button.setOnTouchListener(null);
			button.setVisibility(Button.INVISIBLE);
		}
		else {
			textView.setTypeface(PBJNIInterface.getFont(isDestination));
			if (false == isDestination) {
				if (killRtl) {
					// keep the current alignment
				} else {
					if (PhraseFileManager.isSpecialLanguage(isDestination)) {
						textView.setGravity(Gravity.RIGHT);
					}
					else {
						textView.setGravity(Gravity.LEFT);
					}
				}
			}
			if (Store.LUX == AppConfig.store || Store.ITRAVL2 == AppConfig.store) {
				textView.setTextSize(20);
			}
			// force makes plain text win even when the phrase has variants.
			if (0 != phrase.nVariants() && false == force) {
				textView.setText(phrase.toHTMLString());
			}
			else {
				textView.setText(phrase.toString());
			}
			// A sound ID of -1 marks a phrase with no audio, so the button stays hidden.
			if (true == PBJNIInterface.hasTV(isDestination) && -1 != phrase.getSoundID()) {
				button.setVisibility(Button.VISIBLE);
				button.setOnClickListener(new PhraseSoundClickListener(this, phrase, isDestination, getContext()));
			}
			else {
				button.setVisibility(Button.INVISIBLE);
			}
		}		
	}

	public void setHideMode(boolean value) {
		m_hide = value;
	}

	public void setupLabel(Phrase phrase, boolean isDestination, boolean force, boolean killRtl) 
	{
		final boolean useHide = m_hide && phrase != null;
		if (useHide)
		{
			TextView textView = (TextView) findViewById(ViewIds.phraseText);
			ImageButton button = (ImageButton) findViewById(ViewIds.soundButton);
			textView.setText(R.string.ShowTranslation);
			button.setOnTouchListener(null);
			button.setVisibility(Button.INVISIBLE);

			setOnTouchListener(new PhraseTouchListener(this, phrase, isDestination, force, killRtl));
		}
		else
		{
			setOnTouchListener(null);
			showText(phrase, isDestination, force, killRtl);
		}
	}	
}
