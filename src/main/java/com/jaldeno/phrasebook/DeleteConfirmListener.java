package com.jaldeno.phrasebook;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final DeleteClickListener parent;

    DeleteConfirmListener(DeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // selectedPosition indexes phraseKeys, which holds userdb keys. The list is reloaded
        // afterwards so the deleted row disappears.
        UserDbHelper.getInstance(parent.list).deletePhrase(parent.list.phraseKeys[parent.list.selectedPosition]);
        parent.list.reloadList();
    }
}
