/*
 * Keeps the list's expanded selection in step with keyboard navigation. For up, down, space and
 * page keys, it reads the list's selected position. On key down it clears the current selection,
 * and on key up it selects the position the list reports at that moment.
 */
package com.jaldeno.phrasebook;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class UserPhrasesKeyListener implements View.OnKeyListener {
   
   final UserPhrasesList phrasesList;
   final ListView listView;
   
   UserPhrasesKeyListener(UserPhrasesList phrasesList, ListView listView) {
      this.phrasesList = phrasesList;
      this.listView = listView;
   }
   
   public final boolean onKey(View v, int keyCode, KeyEvent event) {
      int position = AdapterView.INVALID_POSITION;
      switch (keyCode) {
         case KeyEvent.KEYCODE_DPAD_UP:
         case KeyEvent.KEYCODE_DPAD_DOWN:
         case KeyEvent.KEYCODE_SPACE:
         case KeyEvent.KEYCODE_PAGE_UP:
         case KeyEvent.KEYCODE_PAGE_DOWN:
            position = listView.getSelectedItemPosition();
            break;
      }
      
      // Other keys, or no selected row, leave the selection unchanged.
      if (position != AdapterView.INVALID_POSITION)
         switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
               UserPhrasesList.clearSelection(phrasesList);
               break;
            case KeyEvent.ACTION_UP:
               phrasesList.selectPosition(position);
               break;
         }
      
      // Returning false lets the ListView still perform its own navigation.
      return false;
   }
   
}
