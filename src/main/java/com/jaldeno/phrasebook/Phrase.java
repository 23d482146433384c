/*
 * Holds one phrase whose label may contain a "[]" slot filled from a list of variants, plus
 * optional romanized text. The current variant selects the text shown, the HTML form and the sound
 * played. Romanization is added only when present and turned on in AppSettings.
 */
package com.jaldeno.phrasebook;

import android.text.Html;
import android.text.Spanned;
import android.text.SpannedString;

public class Phrase
{
	private String label;
	private String label_rom;
	/**
	 * variants, variants_rom and variants_sounds are read with the same index.
	 */
	private String[] variants;
	private String[] variants_rom;
	private int[] variants_sounds;
	/**
	 * Used when there are no per-variant sounds; -1 when never set.
	 */
	private int base_sound = -1;
	private int current = 0;
	
	public Phrase()
	{
	}
	
	public Phrase(String label, int snd)
	{
		this.label = label;
		this.base_sound = snd;
	}

	public int nVariants()
	{
		return (null != this.variants) ? this.variants.length : 0;
	}
	
	public int getCurrent()
	{
		return this.current;
	}

	public void setVariant(int variant)
	{
		assert(null != variants && variant < this.variants.length);

		this.current = variant;
	}
	
	public String getVariant(int variant)
	{
		assert(null == this.variants || variant < this.variants.length);
		
		// E.g. label "A []", variant "b", label_rom "X []", variant_rom "y" gives "A b (X y)".
		if (null != label_rom  && AppSettings.instance.showRomanization)
		{
			String tmpl = this.label;
			String tmpl_rom = this.label_rom;

			if (null != variants)
			{
				tmpl = this.label.replace("[]", this.variants[variant]);
				tmpl_rom = this.label_rom.replace("[]", this.variants_rom[variant]);
			}

			if (null == variants)
				return this.label + " (" + this.label_rom + ")";
			
			return tmpl + " (" + tmpl_rom + ")";
		}

		// replace fills every "[]" in the label, not just the first.
		return (null == variants) ? this.label : this.label.replace("[]", this.variants[variant]);
	}
	
	/**
	 * The current variant is shown blue and underlined through Html.fromHtml; phrases without
	 * variants use SpannedString, so their text is not parsed as HTML.
	 */
	public Spanned toHTMLString()
	{
		if (null != label_rom && AppSettings.instance.showRomanization)
		{
			return (0 == nVariants())
				? new SpannedString(this.label + " (" + this.label_rom + ")")
				: Html.fromHtml(this.label.replace("[]", "<font color=\"blue\"><u>" + this.variants[this.current] + "</u></font>")
						+ " (" + this.label_rom.replace("[]", "<font color=\"blue\"><u>" + this.variants_rom[this.current] + "</u></font>") + ")");
		}
		
		return (0 == nVariants())
				? new SpannedString(this.label)
				: Html.fromHtml(this.label.replace("[]", "<font color=\"blue\"><u>" + this.variants[this.current] + "</u></font>"));
	}
	
	@Override
	public String toString()
	{
		return getVariant(this.current);
	}
	
	public int getSoundID()
	{
		assert(null == variants || this.current <  this.variants.length);

		// Per-variant sounds win whenever the array exists, indexed by current.
		return ((null != this.variants_sounds) ? this.variants_sounds[this.current] : this.base_sound);
	}

	/**
	 * Needs a non-null variants array; each entry is the full display text, romanization included.
	 */
	public String[] getVariants()
	{
		String[] rv = new String[this.variants.length];
		
		for (int i = 0; this.variants.length != i; ++i)
			rv[i] = this.getVariant(i);

		return rv;
	}
}
