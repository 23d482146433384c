/*
 * Item click listener for the user phrase list that moves the selection to the clicked row.
 */
package com.jaldeno.phrasebook;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class UserPhrasesItemClickListener implements AdapterView.OnItemClickListener {

    final UserPhrasesList list;
    final ListView listView;

    UserPhrasesItemClickListener(UserPhrasesList list, ListView listView) {
        this.list = list;
        this.listView = listView;
    }

    @Override
    public final void onItemClick(AdapterView adapter, View view, int position, long id) {
        // UserPhrasesList.clearSelection runs before the clicked position is selected.
        UserPhrasesList.clearSelection(list);
        // Only position is used; the view and id arguments are ignored.
        this.list.selectPosition(position);
    }
}
