/*
 * List adapter for saved user phrases. The row count comes from phrasesList.phraseKeys, and each
 * row loads its phrase from the user database by key. The selected row shows both languages; all
 * other rows show only the first.
 */
package com.jaldeno.phrasebook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Item ids equal positions and getItem returns null, so callers must use phraseKeys.
 */
final class UserPhrasesAdapter extends BaseAdapter {

   final UserPhrasesList phrasesList;
   
   UserPhrasesAdapter(UserPhrasesList phrasesList) {
      super();
      this.phrasesList = phrasesList;
   }
   
   public final int getCount() {
      // A null key array counts as an empty list.
      return (phrasesList.phraseKeys != null) ? 
         phrasesList.phraseKeys.length : 0;
   }

   public final Object getItem(int position) {
      return null;
   }

   public final long getItemId(int position) {
      return position;
   }

   public final View getView(int position, View convertView, ViewGroup parent) {
      View view;
      // convertView is never reused: every call inflates a new row from one of two layouts.
      LayoutInflater inflater = (LayoutInflater)phrasesList.getSystemService(
         Context.LAYOUT_INFLATER_SERVICE);
      if (phrasesList.selectedPosition == position) {
         view = inflater.inflate(R.layout.user_phrases_item_double, null, false);
      } else {
         view = inflater.inflate(R.layout.user_phrases_item_single, null, false);
      }
      
      PhraseRecord phrase = UserDbHelper.getInstance(phrasesList).getPhrase(
         phrasesList.phraseKeys[position]);
      // The casts depend on the layout chosen above: the double layout's root must be a
      // DoublePhraseLabel, and the single one's a SinglePhraseLabel.
      if (phrasesList.selectedPosition == position) {
         ((DoublePhraseLabel)view).setPhrases(phrase.phrases[0], phrase.phrases[1], 
            true);
      } else {
         ((SinglePhraseLabel)view).setPhrase(phrase.phrases[0], true);
      }
      
      return view;
   }

}
