/*
 * Opens a PDF with MuPDFCore, draws one page at a time into an ImageView, and ties notes,
 * favourites and word lookup to the PdfFile id and the current page index. mPageIndex is the
 * shared state: showPage sets it, and the note lookup, the note save and the long-press word
 * lookup all read it. onCreate builds core before anything else; when that fails the activity
 * finishes before any listener or the definition dialog exists.
 */
package com.ixralio.reader.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.artifex.mupdfdemo.MuPDFCore;
import com.ixralio.reader.R;
import com.ixralio.reader.model.Definition;
import com.ixralio.reader.model.Note;
import com.ixralio.reader.service.CoverService;
import com.ixralio.reader.util.NoteDialog;
import com.ixralio.reader.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Shows a PDF page by page. The intent data is the file's path and the "id" extra its PdfFile id;
 * a file without an id (a browsed one) is read only, with no favourite, info or notes. Opening a
 * file records it as recent and makes its cover thumbnail; a long press looks up the word
 * under the finger.
 */
public class PDFReaderActivity extends BaseActivity {

    private MuPDFCore core;
    /**
     * -1 when the intent has no "id" extra; that value hides the menu items tied to a stored file.
     */
    private int mPdfFileId;
    private int mPageIndex;
    private ImageView imgPage;
    private TextView tvPageNumber, tvNote;
    private DefinitionDialog definitionDialog;
    /**
     * Last touch position in view coordinates, kept for the long-press handler, which gets no
     * coordinates of its own.
     */
    private float touchX, touchY;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_reader);
        setDisplayHomeAsUpEnabled();

        // A plain path has no scheme, and Uri.toString gives it back unchanged.
        Uri data = getIntent().getData();
        File file = new File(data.getScheme() == null ? data.toString() : data.getPath());
        mPdfFileId = getIntent().getIntExtra("id", -1);
        setTitle(file.getName());
        try {
            // On failure the activity finishes and returns, so nothing below runs with a null
            // core.
            core = new MuPDFCore(this, file.getPath());
        } catch (Exception e) {
            ToastUtil.showShortErrorToast(this, getString(R.string.message_file_not_found));
            finish();
            return;
        }
        // Records this open in the recent list under mPdfFileId.
        getControllerHelper().getRecentController().save(mPdfFileId);
        // The service receives the file as a file Uri, from which it makes the cover thumbnail.
        startService(new Intent(this, CoverService.class).setData(Uri.fromFile(file)));

        definitionDialog = new DefinitionDialog(this);
        tvPageNumber = (TextView) findViewById(R.id.tvPageNumber);
        tvNote = (TextView) findViewById(R.id.tvNote);
        imgPage = (ImageView) findViewById(R.id.imgPage);
        imgPage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchX = event.getX();
                touchY = event.getY();
                // Returning false leaves the event unconsumed, so the long-click listener still
                // fires.
                return false;
            }
        });
        imgPage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The touch point is mapped back through the image matrix to page units.
                Matrix inverse = new Matrix();
                imgPage.getImageMatrix().invert(inverse);
                // The image matrix works on the content area, so padding comes off first. Example:
                // padding 10, touch at (110, 60) and a matrix scaling by 0.5 map (100, 50) to page
                // point (200, 100).
                float[] point = {touchX - imgPage.getPaddingLeft(), touchY - imgPage.getPaddingTop()};
                inverse.mapPoints(point);
                // The point is in page units because showPage draws one bitmap pixel per page
                // unit.
                definitionDialog.notifyDefinition(core.getWordAt(mPageIndex, point[0], point[1]));
                return true;
            }
        });
        findViewById(R.id.btnPrev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(mPageIndex - 1);
            }
        });
        findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(mPageIndex + 1);
            }
        });
        // Opens at the first page.
        showPage(0);
    }

    /**
     * Draws the page at its own size, one pixel a page unit; an index outside the file is
     * ignored.
     */
    private void showPage(int index) {
        // Keeps the prev and next buttons inside the file: prev on page 0 and next on the last
        // page do nothing.
        if (index < 0 || index >= core.countPages()) {
            return;
        }
        mPageIndex = index;
        PointF size = core.getPageSize(index);
        // A new bitmap each page, sized from the page itself; for example a 600 by 800 page gives
        // a 600 by 800 bitmap.
        Bitmap bitmap = Bitmap.createBitmap((int) size.x, (int) size.y, Bitmap.Config.ARGB_8888);
        core.drawPage(bitmap, index);
        imgPage.setImageBitmap(bitmap);
        // The label is one-based: index 0 of a 12-page file reads as page 1 of 12.
        tvPageNumber.setText(getString(R.string.label_page_number, index + 1, core.countPages()));
        showNote();
    }

    private Note getPageNote() {
        ArrayList<Note> notes = getControllerHelper().getNoteController()
                .getNoteByBookIdAndPageIndex(mPdfFileId, mPageIndex);
        // Only the first note of a page is used.
        return notes == null || notes.isEmpty() ? null : notes.get(0);
    }

    private void showNote() {
        Note note = getPageNote();
        tvNote.setVisibility(note == null ? View.GONE : View.VISIBLE);
        tvNote.setText(note == null ? null : note.getNoteBody());
    }

    private void openNote() {
        final Note note = getPageNote();
        // The second argument is true for a new note, and an existing note's text is passed in to
        // prefill.
        NoteDialog dialog = new NoteDialog(this, note == null, note == null ? null : note.getNoteBody());
        dialog.setNoteDialogListener(new NoteDialog.NoteDialogListener() {
            @Override
            public void onClickCancel() {
            }

            @Override
            public void onClickSave(String content) {
                // Reusing the loaded note, rather than a new one, lets createOrUpdate act on the
                // record already stored for this page.
                Note saved = note == null ? new Note() : note;
                saved.setBookId(mPdfFileId);
                saved.setPageIndex(mPageIndex);
                saved.setNoteBody(content);
                // The time is reset on every save, so it reflects the last edit.
                saved.setCreateDatetime(Calendar.getInstance());
                getControllerHelper().getDatabaseHelper().getNoteDao().createOrUpdate(saved);
                // Refreshes the note text shown under the page.
                showNote();
            }

            @Override
            public void onClickDeleteNote() {
                getControllerHelper().getNoteController().deleteById(note.getNoteId());
                showNote();
            }
        });
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.reader, menu);
        // A browsed file has no id, so favourite, info and notes are hidden for it.
        boolean stored = mPdfFileId != -1;
        // The title names what a tap would do: remove when the file is already a favourite, add
        // otherwise.
        menu.findItem(R.id.menu_favourite).setVisible(stored).setTitle(
                stored && getControllerHelper().getFavouriteController().isFavourite(mPdfFileId)
                        ? R.string.label_remove_favourite : R.string.label_add_favourite);
        menu.findItem(R.id.menu_info).setVisible(stored);
        menu.findItem(R.id.menu_note).setVisible(stored);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_favourite) {
            if (getControllerHelper().getFavouriteController().isFavourite(mPdfFileId)) {
                getControllerHelper().getFavouriteController().deleteByPdfFileId(mPdfFileId);
            } else {
                getControllerHelper().getFavouriteController().save(mPdfFileId);
            }
            // Re-runs onCreateOptionsMenu so the favourite title matches the new state.
            supportInvalidateOptionsMenu();
            return true;
        } else if (item.getItemId() == R.id.menu_info) {
            new HelpDialog(this).show(mPdfFileId);
            return true;
        } else if (item.getItemId() == R.id.menu_note) {
            openNote();
            return true;
        }
        // Other items, the up button among them, go to BaseActivity.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Null when the file failed to open, since onCreate returns before making the dialog.
        if (definitionDialog != null) {
            definitionDialog.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActionBarHomeBtnClick(MenuItem item) {
        finishActivityWithAnimation();
    }

    @Override
    protected void onReceivedDataForHttpExecute(String data, int taskRequestCode) {
    }

    @Override
    protected void onGetDataFromIxralio(List<Definition> definitions) {
    }
}
