/*
 * Shows one phrase with a play button: setPhrase finds the phraseText and playButton children,
 * sets the font, alignment and text, and shows the button only when the phrase has a sound that
 * can be played. A null phrase clears the text and hides the button.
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

public class SinglePhraseLabel extends LinearLayout {
    public SinglePhraseLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SinglePhraseLabel(Context context) {
        super(context);
    }

    /**
     * Looks up its children by id on each call, so it must run after the row's layout has been
     * inflated.
     */
    public final void setPhrase(Phrase phrase, boolean plainText) {
    	TextView label = (TextView)findViewById(ViewIds.phraseText);
    	ImageButton playBtn = (ImageButton)findViewById(ViewIds.playButton);
    	
    	if (phrase != null) {
    		Typeface font = PBJNIInterface.getFont(false);
    		label.setTypeface(font);
    		if (PhraseFileManager.isSpecialLanguage(false))
    			label.setGravity(Gravity.RIGHT);
    		else
    			label.setGravity(Gravity.LEFT);
        	// LUX and ITRAVL2 use a fixed text size of 20.
        	if (Store.LUX == AppConfig.store || Store.ITRAVL2 == AppConfig.store)
        		label.setTextSize(20);
    	}
    	
        if (phrase != null) {
            // Variants are rendered as HTML only when plainText is false.
            boolean withVariants = (phrase.nVariants() != 0 && !plainText);
            if (withVariants)
            	label.setText(phrase.toHTMLString());
            else
               	label.setText(phrase.toString());
            // The play button needs both hasTV(false) and a sound id other than -1; INVISIBLE,
            // unlike GONE, keeps the button's space so the text doesn't shift between rows.
            if ((PBJNIInterface.hasTV(false)) && (phrase.getSoundID() != -1)) {
            	playBtn.setVisibility(View.VISIBLE);
            	SinglePhraseSoundClickListener listener =
            			new SinglePhraseSoundClickListener(this, phrase, getContext());
            	playBtn.setOnClickListener(listener);
            }
            else {
            	playBtn.setVisibility(View.INVISIBLE);
            }
        } else if (phrase == null) {
            label.setText("");
            playBtn.setOnTouchListener(null);
            playBtn.setVisibility(View.INVISIBLE);
        }
    }
}
