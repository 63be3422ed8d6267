/*
 * Runs MainActivity against Robolectric's mounted external storage, filled with PDFs written by
 * TestSupport.makePdf. The scan runs in the background, so list counts are polled with waitFor.
 * Refresh rescans and drops records whose files are gone. Search is driven through the SearchView
 * in the options menu. A denied storage permission is answered through the TedPermission prompt
 * that the activity starts.
 */
package com.ixralio.reader.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.widget.ListView;

import com.gun0912.tedpermission.TedPermissionActivity;
import com.ixralio.reader.R;
import com.ixralio.reader.Session;
import com.ixralio.reader.model.PdfFile;
import com.ixralio.reader.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.ixralio.reader.TestSupport.makePdf;
import static com.ixralio.reader.TestSupport.startedActivity;
import static com.ixralio.reader.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The library scans storage, lists, prunes, searches and opens PDFs. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final File storage = Environment.getExternalStorageDirectory();

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PreferenceUtil.getInstance(app).setManualTip(true);
    }

    private PdfFile item(ListView list, int position) {
        return (PdfFile) list.getAdapter().getItem(position);
    }

    @Test
    public void scanListsPdfsInFoldersPrunesRemovedOnesAndOpensWithPathAndId() throws Exception {
        // Both storage permissions are granted before the activity is built, unlike in the denial
        // test below.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        makePdf(new File(storage, "books/novel.pdf"), "Once upon a time");
        // Adds a nested folder with a space and an upper-case .PDF extension, beside a .txt file.
        // The expected count of 2 shows that the scan descends folders, matches the extension in
        // any case and skips other files.
        File maths = makePdf(new File(storage, "school/term 1/maths.PDF"), "One plus one");
        new File(storage, "books/notes.txt").createNewFile();

        MainActivity library = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ListView list = (ListView) library.findViewById(R.id.lvPDF);
        waitFor(() -> list.getAdapter().getCount() == 2);

        assertTrue(maths.delete());
        // Refresh rescans, and the deleted file's row leaves both the list and the stored records.
        shadowOf(library).clickMenuItem(R.id.icon_ab_refresh);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("novel.pdf", item(list, 0).getFileName());
        assertEquals(1, Session.getInstance().getControllerHelper(app).getPdfFileController().findAll().size());

        shadowOf(list).performItemClick(0);
        Intent reader = shadowOf(app).getNextStartedActivity();
        assertEquals(PDFReaderActivity.class.getName(), reader.getComponent().getClassName());
        // The reader gets File.getPath of the scanned file as its data and the row's id as the id
        // extra.
        assertEquals(new File(storage, "books/novel.pdf").getPath(), reader.getDataString());
        assertEquals(item(list, 0).getId().intValue(), reader.getIntExtra("id", -1));
    }

    @Test
    public void searchListsMatchesWithTheMatchHighlighted() throws Exception {
        // Records are created directly in the store rather than by a scan.
        for (String name : new String[] {"algebra.pdf", "history.pdf"}) {
            Session.getInstance().getControllerHelper(app).getPdfFileController()
                    .create(new PdfFile(name, "/sdcard/" + name, 1, new java.util.Date()));
        }
        MainActivity library = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ListView list = (ListView) library.findViewById(R.id.lvPDF);
        Menu menu = shadowOf(library).getOptionsMenu();
        // The SearchView is taken from the last options-menu item.
        SearchView search = (SearchView) menu.getItem(menu.size() - 1).getActionView();
        // Passing false sets the query without submitting it, so the list is expected to filter as
        // the text changes. The matched part of the name comes back wrapped in a red font tag.
        search.setQuery("gebra", false);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("al<font color=red>gebra</font>.pdf", item(list, 0).getFileName());
        search.setQuery("", false);
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void deniedStoragePermissionShowsTheMessageAndScansNothing() throws Exception {
        makePdf(new File(storage, "novel.pdf"), "Once");
        MainActivity library = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Without granted permissions, building MainActivity is expected to start
        // TedPermissionActivity. Its last permission request is answered with two denials.
        TedPermissionActivity prompt = startedActivity(TedPermissionActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(prompt).getLastRequestedPermission();
        prompt.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.message_permission_required), ShadowToast.getTextOfLatestToast());
        assertTrue(prompt.isFinishing());
        // The sleep gives any background scan time to run before the zero counts are checked.
        Thread.sleep(200);
        assertEquals(0, ((ListView) library.findViewById(R.id.lvPDF)).getAdapter().getCount());
        assertEquals(0, Session.getInstance().getControllerHelper(app).getPdfFileController().findAll().size());

        // Clearing first means startedActivity sees only the prompt that tapping the empty text
        // starts again. That prompt is left unanswered, so the list should stay empty.
        shadowOf(app).clearNextStartedActivities();
        library.findViewById(R.id.tvEmpty).performClick();
        startedActivity(TedPermissionActivity.class);
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, ((ListView) library.findViewById(R.id.lvPDF)).getAdapter().getCount());
    }
}
