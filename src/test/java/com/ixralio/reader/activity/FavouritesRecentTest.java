/*
 * Stores PdfFile rows through the shared ControllerHelper and marks them as favourite or recent.
 * It then builds FavouriteActivity or RecentActivity and checks the list rows, their order and
 * what a tap does. A tap on a row with a usable path should start PDFReaderActivity with the path
 * as data and the id as an extra. A row with an empty path should only raise the file-not-found
 * toast. With nothing stored, each screen should show its own empty text in place of the list.
 */
package com.ixralio.reader.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixralio.reader.R;
import com.ixralio.reader.Session;
import com.ixralio.reader.controller.ControllerHelper;
import com.ixralio.reader.model.PdfFile;
import com.ixralio.reader.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

import static com.ixralio.reader.TestSupport.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Favourites and Recent list their PDFs and open the tapped one. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesRecentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ControllerHelper helper = Session.getInstance().getControllerHelper(app);

    /**
     * Creates the record, then reads its id from the last entry of findAll. This relies on findAll
     * returning the newest record last.
     */
    private int store(String name, String path) {
        helper.getPdfFileController().create(new PdfFile(name, path, 12, new Date()));
        List<PdfFile> all = helper.getPdfFileController().findAll();
        return all.get(all.size() - 1).getId();
    }

    private ListView list(Class<? extends Activity> screen) {
        // Both screens use the same list id, so one helper serves either.
        return (ListView) Robolectric.buildActivity(screen).setup().visible().get().findViewById(R.id.lvPDFAndroid);
    }

    /** The row's shown file name. */
    private String row(ListView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.tvFileNameStyled)).getText().toString();
    }

    /** Taps a row and checks it opened the reader on that file's path and id. */
    private void assertOpens(ListView list, int position, String path, int id) {
        shadowOf(list).performItemClick(position);
        // getNextStartedActivity takes the queued intent off, so each tap is checked against only
        // the activity it started.
        Intent reader = shadowOf(app).getNextStartedActivity();
        assertEquals(PDFReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(path, reader.getDataString());
        assertEquals(id, reader.getIntExtra("id", -1));
    }

    /** Taps a row and checks it only showed the file-not-found toast. */
    private void assertNotFound(ListView list, int position) {
        shadowOf(list).performItemClick(position);
        assertEquals(app.getString(R.string.message_file_not_found), toastText());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void favouritesListTheStoredOnesAndOpenTheTappedOne() {
        int novel = store("novel.pdf", "/sdcard/novel.pdf");
        int gone = store("gone.pdf", "/sdcard/gone.pdf");
        int pathless = store("pathless.pdf", "");
        for (int id : new int[] {novel, gone, pathless}) {
            helper.getFavouriteController().save(id);
        }
        // The gone file's record is deleted after being favourited. Only two rows are therefore
        // expected, with pathless.pdf above novel.pdf.
        helper.getPdfFileController().deleteByPdfFileId(gone);

        ListView list = list(FavouriteActivity.class);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("pathless.pdf", row(list, 0));
        assertEquals("novel.pdf", row(list, 1));
        assertOpens(list, 1, "/sdcard/novel.pdf", novel);
        assertNotFound(list, 0);
    }

    @Test
    public void recentListsNewestFirstAndOpensTheTappedOne() throws Exception {
        int pathless = store("pathless.pdf", "");
        int novel = store("novel.pdf", "/sdcard/novel.pdf");
        helper.getRecentController().save(pathless);
        // Sleeping over a second puts the two saves in different seconds, so the newest-first
        // order checked below cannot hinge on equal times.
        Thread.sleep(1100);
        helper.getRecentController().save(novel);
        // List-view mode 1 is stored before the screen opens; the test then expects each row's
        // root to be a vertical LinearLayout.
        PreferenceUtil.getInstance(app).setPDFListView(1);

        ListView list = list(RecentActivity.class);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) list.getChildAt(0)).getOrientation());
        assertEquals("novel.pdf", row(list, 0));
        assertEquals("pathless.pdf", row(list, 1));
        assertOpens(list, 0, "/sdcard/novel.pdf", novel);
        assertNotFound(list, 1);
    }

    @Test
    public void withNothingStoredEachShowsItsEmptyText() {
        assertEmpty(FavouriteActivity.class, R.string.label_no_favourite);
        assertEmpty(RecentActivity.class, R.string.label_no_recent_items_found);
    }

    private void assertEmpty(Class<? extends Activity> screen, int text) {
        ListView list = list(screen);
        // The empty view is the tvEmpty TextView. It should be visible with the screen's own text
        // while the list itself is GONE.
        TextView empty = (TextView) list.getEmptyView();
        assertEquals(R.id.tvEmpty, empty.getId());
        assertEquals(app.getString(text), empty.getText().toString());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }
}
