/*
 * Checks the controllers behind the library, Favourites and Recent against the database reached
 * through Session's ControllerHelper. It also checks the dictionary controller reading a cursor
 * row. store() creates a PdfFile and reads it back by path, so each test gets the stored id. The
 * favourites and recent checks depend on call order: a file deleted after being favourited drops
 * out of the list, and recent saves are spaced more than a second apart so their times decide the
 * order.
 */
package com.ixralio.reader.controller;

import android.database.MatrixCursor;

import com.ixralio.reader.Session;
import com.ixralio.reader.model.Definition;
import com.ixralio.reader.model.PdfFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The database rules the library, Favourites and Recent rest on, and the dictionary's row reading. */
@RunWith(RobolectricTestRunner.class)
public class StorageRulesTest {

    private ControllerHelper helper;

    @Before
    public void setUp() {
        helper = Session.getInstance().getControllerHelper(RuntimeEnvironment.getApplication());
    }

    private PdfFile store(String name, String path) {
        helper.getPdfFileController().create(new PdfFile(name, path, 12, new Date()));
        // findAll(path) is a text search, so the first match is taken; the paths stored here are
        // distinct enough that it is the file just created.
        return helper.getPdfFileController().findAll(path).get(0);
    }

    @Test
    public void anEnglishRowWithoutAMyanmarIdKeepsItsEnglishAndClosesTheCursor() {
        MatrixCursor rows = new MatrixCursor(new String[] {"data_en_id", "en", "data_mm_id"});
        // A null data_mm_id must give an empty Myanmar text rather than null, and the method must
        // close the cursor it was given.
        rows.addRow(new Object[] {7, "hello", null});
        ArrayList<Definition> found = helper.getDefinitionController().getCursorDataForEnglish(rows, "hello", false);
        assertEquals("hello", found.get(0).getEn());
        assertEquals("", found.get(0).getMm());
        assertTrue(rows.isClosed());
    }

    @Test
    public void tablesComeFromTheConfigAndStartEmpty() {
        assertEquals(0, helper.getDatabaseHelper().getPdfFileDao().countOf());
        assertEquals(0, helper.getDatabaseHelper().getFavouriteDao().countOf());
        assertEquals(0, helper.getDatabaseHelper().getRecentDao().countOf());
        assertEquals(0, helper.getDatabaseHelper().getNoteDao().countOf());
        assertEquals(0, helper.getDatabaseHelper().getWordFavDao().countOf());
        assertEquals(0, helper.getDatabaseHelper().getWordHistoryDao().countOf());
    }

    @Test
    public void createSkipsAStoredPathAndSearchMatchesNameOrPath() {
        // Storing the same path twice keeps one row, so three creates leave two files.
        store("maths.pdf", "/sdcard/school/maths.pdf");
        store("maths.pdf", "/sdcard/school/maths.pdf");
        store("novel.pdf", "/sdcard/books/novel.pdf");
        assertEquals(2, helper.getPdfFileController().findAll().size());
        assertEquals("novel.pdf", helper.getPdfFileController().findAll("books").get(0).getFileName());
        // "ath" matches only maths.pdf, so search is by substring; "books" matches only novel.pdf
        // through its path, and a null query finds nothing.
        assertEquals(1, helper.getPdfFileController().findAll("ath").size());
        assertEquals(0, helper.getPdfFileController().findAll("history").size());
        assertEquals(0, helper.getPdfFileController().findAll(null).size());
    }

    @Test
    public void favouritesSkipPrunedFilesAndRecentIsNewestFirst() throws Exception {
        PdfFile first = store("a.pdf", "/sdcard/a.pdf");
        PdfFile second = store("b.pdf", "/sdcard/b.pdf");
        helper.getFavouriteController().save(first.getId());
        helper.getFavouriteController().save(second.getId());
        // An id with no file, and the file deleted below, are both left out of getAll, so two
        // saved favourites plus -1 give one.
        helper.getFavouriteController().save(-1);
        helper.getPdfFileController().deleteByPdfFileId(second.getId());
        ArrayList<PdfFile> favourites = helper.getFavouriteController().getAll();
        assertEquals(1, favourites.size());
        assertTrue(favourites.get(0).isFavourite());
        helper.getFavouriteController().deleteByPdfFileId(first.getId());
        assertFalse(helper.getFavouriteController().isFavourite(first.getId()));

        PdfFile third = store("c.pdf", "/sdcard/c.pdf");
        helper.getRecentController().save(first.getId());
        // Sleeping over a second between saves keeps their times distinct, so ordering by time is
        // decided.
        Thread.sleep(1100);
        helper.getRecentController().save(third.getId());
        helper.getRecentController().save(-1);
        assertEquals("c.pdf", helper.getRecentController().getAll().get(0).getFileName());
        Thread.sleep(1100);
        // Saving a.pdf again moves it to the front rather than adding a row: with a at t0, c at t1
        // and a at t2 the list is a, c, size 2.
        helper.getRecentController().save(first.getId());
        ArrayList<PdfFile> recent = helper.getRecentController().getAll();
        assertEquals(2, recent.size());
        assertEquals("a.pdf", recent.get(0).getFileName());
    }
}
