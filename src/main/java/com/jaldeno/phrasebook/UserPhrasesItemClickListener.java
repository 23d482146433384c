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
        // The result of getSelectedItemPosition is unused. UserPhrasesList.clearSelection runs before
        // the clicked position is selected.
        UserPhrasesList parent = this.list;
        listView.getSelectedItemPosition();
        UserPhrasesList.clearSelection(parent);
        this.list.selectPosition(position);
    }
}
