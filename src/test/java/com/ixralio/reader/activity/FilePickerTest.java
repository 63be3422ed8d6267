/*
 * Runs one end-to-end flow. Browse is opened from MainActivity's drawer, and folders in
 * FilePickerActivity are walked by tapping listed names. The chosen PDF's absolute path comes back
 * as a result, which MainActivity turns into a reader launch without an id. A second picker on the
 * same intent checks that back steps up a folder before it cancels, and that a cancelled result
 * starts nothing.
 */
package com.ixralio.reader.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.ixralio.reader.R;
import com.ixralio.reader.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static com.ixralio.reader.TestSupport.makePdf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browse picks a PDF anywhere on storage and opens it in the reader. */
@RunWith(RobolectricTestRunner.class)
public class FilePickerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Matches adapter items by equality with the given name. Folders are listed with a trailing
     * slash and ".." goes up. Fails when the name is not listed.
     */
    private void tap(FilePickerActivity picker, String name) {
        ListView list = (ListView) picker.findViewById(R.id.lvFiles);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).equals(name)) {
                shadowOf(list).performItemClick(i);
                return;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    @Test
    public void browsingDownToAPdfOpensItWithoutAnIdAndCancellingOpensNothing() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PreferenceUtil.getInstance(app).setManualTip(true);
        File pdf = makePdf(new File(Environment.getExternalStorageDirectory(), "docs/2024/report.pdf"), "Report");
        MainActivity library = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clears the activities queued during MainActivity's setup, so later checks see only the
        // ones the test causes.
        shadowOf(app).clearNextStartedActivities();
        ListView drawer = (ListView) library.findViewById(R.id.navList);
        // Drawer position 4 is expected to be Browse, started for a result.
        shadowOf(drawer).performItemClick(4);
        Intent browse = shadowOf(library).getNextStartedActivityForResult().intent;

        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, browse).setup().get();
        tap(picker, "docs/");
        tap(picker, "2024/");
        // Going up with ".." and back down again checks that the parent entry returns to docs.
        tap(picker, "..");
        tap(picker, "2024/");
        tap(picker, "report.pdf");
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(pdf.getAbsolutePath(), result.getStringExtra("file_path"));

        shadowOf(library).receiveResult(browse, Activity.RESULT_OK, result);
        Intent reader = shadowOf(app).getNextStartedActivity();
        assertEquals(PDFReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(pdf.getAbsolutePath(), reader.getDataString());
        // The reader is opened with no id extra, unlike launches from the stored lists.
        assertFalse(reader.hasExtra("id"));

        FilePickerActivity cancelled = Robolectric.buildActivity(FilePickerActivity.class, browse).setup().get();
        tap(cancelled, "docs/");
        // Inside docs/, the first back press climbs to the top folder and keeps the picker open;
        // only the second finishes it with RESULT_CANCELED.
        cancelled.onBackPressed();
        assertFalse(cancelled.isFinishing());
        cancelled.onBackPressed();
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        shadowOf(app).clearNextStartedActivities();
        shadowOf(library).receiveResult(browse, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
