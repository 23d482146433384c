package com.jaldeno.phrasebook;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import standin.StandInServer;

import java.io.FileOutputStream;
import java.io.IOException;

/** The host's part of the start: Main launched as the launcher does, and what it shows. */
final class AppStart {

    /**
     * Main launched as the launcher does into a new process (no settings or history held yet),
     * with the stand-in servers of stubs/ up.
     */
    static ActivityController<Main> launchMain() {
        // AppSettings.instance and HistoryStack are static, so without this reset a test would see
        // values left by an earlier test in the same process.
        AppSettings.instance = new AppSettings();
        HistoryStack.clearHistory();
        try {
            StandInServer.start();
        } catch (IOException e) {
            // A failed server start aborts the launch here, instead of letting the test fail later
            // for a less clear reason.
            throw new IllegalStateException(e);
        }
        // A device's storage: shared storage mounted (Robolectric's starts "removed"), 1 GB free.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Total, free and available blocks are all 262144, and at 4096 bytes a block that gives
        // the 1 GB stated above.
        ShadowStatFs.registerStats("/", 262144, 262144, 262144);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup runs create, start, postCreate, resume and visible, so Main's first screen is
        // built when this returns.
        return Robolectric.buildActivity(Main.class, launch).setup();
    }

    /** The category names of Main's grid, as its adapter shows them. */
    static String[] categoryNames(Main main) {
        GridView grid = (GridView) main.findViewById(ViewIds.categoryGrid);
        // getView(i, null, grid) inflates a new row for each position, so the names come from the
        // adapter and do not need the grid to have laid out its children.
        String[] names = new String[grid.getAdapter().getCount()];
        for (int i = 0; i < names.length; i++)
            names[i] = ((TextView) grid.getAdapter().getView(i, null, grid)
                    .findViewById(ViewIds.categoryTitle)).getText().toString();
        return names;
    }

    static void savePng(View root, String path) throws IOException {
        // EXACTLY specs force 480 by 800 whatever the view asks for. Measure and layout must run
        // before draw, or the view draws at zero size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
