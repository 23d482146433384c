/*
 * Activity that shows the phrase history list, wiring its adapter, item clicks and clear button,
 * and wires them again when onConfigurationChanged is called.
 */
package com.jaldeno.phrasebook;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ListView;

public class HistoryView extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// Lets the device lock while this screen keeps the display on.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
		setContentView(LayoutIds.historyView);
		
        setupList();
    }
    
    private void setupList() {
        ListView list = (ListView)findViewById(ViewIds.historyList);
        // If the layout has no list, neither the adapter nor the clear button listener is set.
        if (null != list) {
            list.setAdapter(new HistoryAdapter(this));
            list.setOnItemClickListener(new HistoryItemClickListener(this));
            PhraseFileManager.setActivityButtonListener(this, 
            		ViewIds.historyClearButton, new HistoryClearListener(this));
        }
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setupList();
	}
}
