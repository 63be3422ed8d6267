/*
 * Exercises PDFReaderActivity on a two-page PDF written to external storage before each test. The
 * file is opened either through MainActivity or with an intent shaped like the library's, holding
 * the file path as data and the record id as an extra. Native graphics mode makes page rendering,
 * bitmaps and Paint measurements real, which the cover-width and long-press checks depend on. The
 * tests cover paging and the recent list, the cover service and row recycling, the favourite menu
 * as seen from the library, the info and note dialogs, and word look-up through
 * DictionaryProvider.
 */
package com.ixralio.reader.activity;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixralio.pro.provider.DictionaryProvider;
import com.ixralio.reader.Constants;
import com.ixralio.reader.R;
import com.ixralio.reader.Session;
import com.ixralio.reader.controller.ControllerHelper;
import com.ixralio.reader.model.Definition;
import com.ixralio.reader.model.PdfFile;
import com.ixralio.reader.service.CoverService;
import com.ixralio.reader.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Date;

import static com.ixralio.reader.TestSupport.makePdf;
import static com.ixralio.reader.TestSupport.startedActivity;
import static com.ixralio.reader.TestSupport.toastText;
import static com.ixralio.reader.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reader's pages, recent, favourites, info, notes, word look-up and cover. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ControllerHelper helper = Session.getInstance().getControllerHelper(app);
    private File pdf;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PreferenceUtil.getInstance(app).setManualTip(true);
        // Two pages with one line of text each, so paging has a first and a last page to stop at.
        pdf = makePdf(new File(Environment.getExternalStorageDirectory(), "books/story.pdf"),
                "Hello world", "The second page");
    }

    private PDFReaderActivity open(PdfFile file) {
        // Mirrors the library's launch intent: the path as data and the record id as the "id"
        // extra.
        Intent intent = new Intent(app, PDFReaderActivity.class).setData(Uri.parse(file.getFilePath()))
                .putExtra("id", file.getId());
        return Robolectric.buildActivity(PDFReaderActivity.class, intent).setup().visible().get();
    }

    private PdfFile stored() {
        // Stores a page count of 1 and the file's own last-modified time. findAll().get(0) is this
        // record only while it is the first one stored in the test.
        helper.getPdfFileController().create(new PdfFile(pdf.getName(), pdf.getPath(), 1, new Date(pdf.lastModified())));
        return helper.getPdfFileController().findAll().get(0);
    }

    private int coverWidth(View row) {
        // Expects the thumbnail to hold a BitmapDrawable; its width tells a loaded cover apart
        // from whatever the row showed before.
        return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.imgPdfThumbnail)).getDrawable()).getBitmap().getWidth();
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void openingFromTheLibraryShowsPagesRecordsRecentAndMakesTheCover() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity library = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ListView list = (ListView) library.findViewById(R.id.lvPDF);
        // The scan runs in the background, so the single row is awaited before it is tapped.
        waitFor(() -> list.getAdapter().getCount() == 1);
        shadowOf(list).performItemClick(0);
        Intent coverJob;
        PDFReaderActivity reader = startedActivity(PDFReaderActivity.class);
        // Opening from the library should also have queued a CoverService start; its intent is
        // kept so the service can be run by hand below.
        coverJob = shadowOf(app).getNextStartedService();

        assertEquals("Page 1 of 2", text(reader.getWindow().getDecorView(), R.id.tvPageNumber));
        assertEquals(pdf.getPath(), helper.getRecentController().getAll().get(0).getFilePath());
        reader.findViewById(R.id.btnNext).performClick();
        assertEquals("Page 2 of 2", text(reader.getWindow().getDecorView(), R.id.tvPageNumber));
        // A second Next on the last page must leave the label unchanged.
        reader.findViewById(R.id.btnNext).performClick();
        assertEquals("Page 2 of 2", text(reader.getWindow().getDecorView(), R.id.tvPageNumber));
        reader.findViewById(R.id.btnPrev).performClick();
        assertEquals("Page 1 of 2", text(reader.getWindow().getDecorView(), R.id.tvPageNumber));

        // The captured intent is delivered to the IntentService directly with flags 0 and start id
        // 1, and the cover file on disk is then awaited.
        Robolectric.buildIntentService(CoverService.class, coverJob).create().startCommand(0, 1);
        waitFor(() -> Constants.getThumbnailUrl("story.pdf").exists());
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ListView rows = (ListView) again.findViewById(R.id.lvPDF);
        // A fresh library is expected to show the stored cover at 210 pixels wide.
        waitFor(() -> coverWidth(rows.getChildAt(0)) == 210);

        // A row recycled for a file without a cover before the earlier file's cover has loaded.
        helper.getPdfFileController().create(new PdfFile("plain.pdf", "/sdcard/plain.pdf", 1, new Date()));
        ListView recycled = (ListView) Robolectric.buildActivity(MainActivity.class).setup().visible().get()
                .findViewById(R.id.lvPDF);
        // The order of the two files in the list is not assumed, so story.pdf's position is looked
        // up first.
        int story = "story.pdf".equals(((PdfFile) recycled.getAdapter().getItem(0)).getFileName()) ? 0 : 1;
        View row = recycled.getAdapter().getView(story, null, recycled);
        // The view made for story.pdf is reused at once for the cover-less file, before story's
        // cover can load. A separately built view for story.pdf must still reach width 210, while
        // the reused row must not end up showing that cover.
        recycled.getAdapter().getView(1 - story, row, recycled);
        View fresh = recycled.getAdapter().getView(story, null, recycled);
        waitFor(() -> coverWidth(fresh) == 210);
        assertNotEquals(210, coverWidth(row));
    }

    @Test
    public void favouriteMarksTheLibraryAndFavouritesAndUnmarkingRemovesBoth() throws Exception {
        PdfFile file = stored();
        ActivityController<MainActivity> library = Robolectric.buildActivity(MainActivity.class).setup();
        PdfFile listed = (PdfFile) ((ListView) library.get().findViewById(R.id.lvPDF)).getAdapter().getItem(0);
        PDFReaderActivity reader = open(file);

        // Pausing the library around the menu click and resuming after it checks that the change
        // reaches the PdfFile object the library already holds, read back through isFavourite.
        library.pause();
        shadowOf(reader).clickMenuItem(R.id.menu_favourite);
        library.resume();
        waitFor(listed::isFavourite);
        assertEquals(1, helper.getFavouriteController().getAll().size());
        // Idling runs queued main-thread work before the menu title is read; the title should now
        // offer removal.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.label_remove_favourite),
                shadowOf(reader).getOptionsMenu().findItem(R.id.menu_favourite).getTitle().toString());

        library.pause();
        shadowOf(reader).clickMenuItem(R.id.menu_favourite);
        library.resume();
        waitFor(() -> !listed.isFavourite());
        assertEquals(0, helper.getFavouriteController().getAll().size());
    }

    @Test
    public void infoShowsTheFileAndANoteStaysWithItsPageUntilDeleted() {
        PdfFile file = stored();
        PDFReaderActivity reader = open(file);
        shadowOf(reader).clickMenuItem(R.id.menu_info);
        String info = text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.tvDialogMessage);
        // The info text must name the file and its path, give a size of 1.0 KB and show the same
        // formatted modified date the record gives.
        assertTrue(info, info.contains("story.pdf") && info.contains(pdf.getPath()) && info.contains("1.0 KB")
                && info.contains(file.getLastModifiedDateTimeFormatted()));

        // The note goes on the second page, stored under page index 1; the typed text's outer
        // spaces are expected to be trimmed.
        reader.findViewById(R.id.btnNext).performClick();
        shadowOf(reader).clickMenuItem(R.id.menu_note);
        Dialog note = ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.etNote)).setText("  Ask the teacher ");
        note.findViewById(R.id.btnSaveNote).performClick();
        TextView tvNote = (TextView) reader.findViewById(R.id.tvNote);
        assertEquals("Ask the teacher", tvNote.getText().toString());
        reader.findViewById(R.id.btnPrev).performClick();
        // The note view hides on a page without a note and returns when its page comes back.
        assertEquals(View.GONE, tvNote.getVisibility());
        reader.findViewById(R.id.btnNext).performClick();
        assertEquals(View.VISIBLE, tvNote.getVisibility());
        assertEquals("Ask the teacher", tvNote.getText().toString());

        shadowOf(reader).clickMenuItem(R.id.menu_note);
        // Deleting hides the note and removes the stored note for that page.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDeleteNote).performClick();
        assertEquals(View.GONE, tvNote.getVisibility());
        assertEquals(0, helper.getNoteController().getNoteByBookIdAndPageIndex(file.getId(), 1).size());
    }

    private void longPress(PDFReaderActivity reader, float pageX, float pageY) {
        ImageView page = (ImageView) reader.findViewById(R.id.imgPage);
        float[] point = {pageX, pageY};
        // mapPoints turns page coordinates into image-view content coordinates. The padding is
        // then added because touch coordinates are measured from the view's edge.
        page.getImageMatrix().mapPoints(point);
        long now = SystemClock.uptimeMillis();
        // The down event records where the finger is, then performLongClick fires the long-press
        // handling at that spot.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                point[0] + page.getPaddingLeft(), point[1] + page.getPaddingTop(), 0));
        page.performLongClick();
    }

    @Test
    public void longPressOnAWordShowsItsDefinitionsAndOffTheTextSaysSo() throws Exception {
        DictionaryProvider.register();
        PDFReaderActivity reader = open(stored());
        Paint paint = new Paint();
        // Size 24 matches the font size in makePdf's content stream, so measureText gives widths
        // at the size the page uses.
        paint.setTextSize(24);
        // "Hello world" stands at x 72 with its baseline 700 above the foot of a 792-high page.
        longPress(reader, 72 + paint.measureText("He"), 792 - 700 - 6);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Hello", text(dialog.findViewById(android.R.id.content), R.id.tvDefinitionTitle));
        ListView definitions = (ListView) dialog.findViewById(R.id.lvDefinition);
        // Definitions arrive after the dialog shows, so the first one is awaited.
        waitFor(() -> definitions.getAdapter().getCount() > 0);
        assertTrue(((Definition) definitions.getAdapter().getItem(0)).getEn().contains("ello"));

        dialog.dismiss();
        // Point (300, 500) lies below the only line of text. The earlier dialog must stay closed
        // and the unable-to-detect toast must appear.
        longPress(reader, 300, 500);
        assertEquals(app.getString(R.string.label_unable_to_detect), toastText());
        assertFalse(dialog.isShowing());
    }
}
