/*
 * Holds two Robolectric checks. The first regenerates the ORMLite table config for the six model
 * classes and compares it with the committed raw resource, ignoring the timestamp line. The second
 * drives DialogUtil and ToastUtil on an AboutActivity. It checks that back presses and outside
 * touches close dialogs according to their cancelable flag, that a dismiss callback runs, and that
 * an error toast carries its text and the danger background.
 */
package com.ixralio.reader;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixralio.reader.activity.AboutActivity;
import com.ixralio.reader.model.Favourite;
import com.ixralio.reader.model.Note;
import com.ixralio.reader.model.PdfFile;
import com.ixralio.reader.model.Recent;
import com.ixralio.reader.model.WordFav;
import com.ixralio.reader.model.WordHistory;
import com.ixralio.reader.util.DialogUtil;
import com.ixralio.reader.util.ToastUtil;
import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The committed ORMLite config, and the dialog and toast helpers. */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    /**
     * The (?m) flag makes ^ and $ match at each line, so only the generation-time line is blanked.
     * That line stays as an empty line, so both sides keep the same line count.
     */
    private static String withoutDate(String config) {
        return config.replaceAll("(?m)^# generated on .*$", "");
    }

    @Test
    public void committedOrmliteConfigIsWhatTheGeneratorWrites() throws Exception {
        ByteArrayOutputStream generated = new ByteArrayOutputStream();
        OrmLiteConfigUtil.writeConfigFile(generated, new Class<?>[] {PdfFile.class, Note.class,
                Favourite.class, WordFav.class, Recent.class, WordHistory.class});
        // The path is relative, so it resolves against the working directory, and the test needs
        // the module root there.
        String committed = new String(Files.readAllBytes(
                new File("src/main/res/raw/ormlite_config.txt").toPath()), StandardCharsets.UTF_8);
        assertEquals(withoutDate(committed), withoutDate(generated.toString("UTF-8")));
    }

    private static boolean touchOutside(Dialog dialog) {
        // ACTION_OUTSIDE at (-50, -50) stands for a touch beyond the window. Idling the main
        // looper runs any dismissal it queued before isShowing is read.
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, -50, -50, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.isShowing();
    }

    @Test
    public void dialogsFollowTheirCancelableFlagAndToastsShowTheirText() {
        Activity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        DialogUtil.showSearchDialog(screen);
        Dialog search = ShadowDialog.getLatestDialog();
        assertTrue(search.isShowing());
        search.onBackPressed();
        assertFalse(search.isShowing());
        DialogUtil.showSearchDialog(screen);
        assertFalse(touchOutside(ShadowDialog.getLatestDialog()));

        // A one-element array lets the lambda set the flag, since a lambda can only capture
        // effectively final locals.
        boolean[] dismissed = {false};
        Dialog kept = DialogUtil.showDialog(screen, R.layout.dialog_search, false, () -> dismissed[0] = true);
        kept.onBackPressed();
        // With cancelable false, neither the back press above nor this outside touch may close the
        // dialog; only dismiss does, and that fires the callback.
        assertTrue(touchOutside(kept));
        kept.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dismissed[0]);

        ToastUtil.showShortErrorToast(screen, "x");
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("x", ((TextView) toast.findViewById(R.id.tvToastMessage)).getText().toString());
        assertEquals(R.drawable.bg_toast_danger, shadowOf(toast.getBackground()).getCreatedFromResId());
    }
}
