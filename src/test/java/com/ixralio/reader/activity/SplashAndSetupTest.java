/*
 * Covers the splash screen and the first-run font setup under Robolectric. The splash finishes its
 * dictionary check asynchronously, so splash() polls with waitFor until an activity start is
 * queued. With the provider registered, the splash opens the welcome pager; its font buttons save
 * a choice and move between pages, and its start button finishes setup and opens the library. A
 * second splash then goes straight to the library, which shows setup runs once. Without the
 * provider, the splash shows a failure panel whose buttons open the dictionary app's store page or
 * the library.
 */
package com.ixralio.reader.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ixralio.pro.provider.DictionaryProvider;
import com.ixralio.reader.R;
import com.ixralio.reader.model.Font;
import com.ixralio.reader.util.PreferenceUtil;
import com.ixralio.reader.util.Zg1ToUni51;
import com.ixralio.reader.view.ButtonStyled;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static com.ixralio.reader.TestSupport.startedActivity;
import static com.ixralio.reader.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash's dictionary check and the first-run font setup. */
@RunWith(RobolectricTestRunner.class)
public class SplashAndSetupTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void splash() throws Exception {
        Robolectric.buildActivity(InitActivity.class).setup();
        // peek leaves the intent in the queue for the caller to take.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
    }

    private void clickAndSettle(View view) {
        view.performClick();
        // 400 ms of looper time lets the pager finish its page change before the current item is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** The pager's page that holds the view with the given id. */
    private View page(WelcomeScreenSlideActivity setup, int id) {
        ViewGroup pager = (ViewGroup) setup.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages are searched by content because the pager's child order need not follow page
            // order.
            if (pager.getChildAt(i).findViewById(id) != null) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page holds it");
    }

    @Test
    public void withTheDictionaryTheSetupRunsOnceThenTheLibraryOpens() throws Exception {
        // Registering the provider lets the splash's dictionary check succeed.
        DictionaryProvider.register();
        splash();
        WelcomeScreenSlideActivity setup = startedActivity(WelcomeScreenSlideActivity.class);

        // Choosing Zawgyi moves to the face page, where the exact Zawgyi face is then picked.
        clickAndSettle(setup.findViewById(R.id.btnConfigFontZawgyi));
        assertEquals(WelcomeScreenSlideActivity.INDEX_FONT_FACE, setup.getPager().getCurrentItem());
        clickAndSettle(setup.findViewById(R.id.btnConfigFontZawgyiOne));
        assertEquals(Font.FONT_ZAWGYI_ONE, PreferenceUtil.getInstance(app).getFont());
        assertEquals(WelcomeScreenSlideActivity.INDEX_FONT_CONGRATULATIONS, setup.getPager().getCurrentItem());
        // Back on the last page must not leave setup; only btnStart finishes it.
        setup.onBackPressed();
        assertTrue(!setup.isFinishing());

        setup.findViewById(R.id.btnStart).performClick();
        assertTrue(setup.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The second splash finds setup done and starts MainActivity directly.
        splash();
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theUnicodeChoiceIsSavedAndItsLabelConverted() {
        WelcomeScreenSlideActivity setup = Robolectric.buildActivity(WelcomeScreenSlideActivity.class)
                .setup().visible().get();
        clickAndSettle(setup.findViewById(R.id.btnConfigFontUnicode));
        assertEquals(WelcomeScreenSlideActivity.INDEX_FONT_FACE_UNICODE, setup.getPager().getCurrentItem());
        // The button is looked up inside the page holding btnNoIdea because another page also uses
        // the btnConfigFontNone id.
        ButtonStyled confirm = (ButtonStyled) page(setup, R.id.btnNoIdea).findViewById(R.id.btnConfigFontNone);
        // The label passes through Zg1ToUni51.Z1_Uni before display, so the expected text is built
        // with the same call.
        assertEquals(Zg1ToUni51.Z1_Uni(app.getString(R.string.label_myanmar_font_in_myanmar_quote)),
                confirm.getText().toString());
        // On the Unicode page this button saves FONT_UNICODE despite its id.
        clickAndSettle(confirm);
        assertEquals(Font.FONT_UNICODE, PreferenceUtil.getInstance(app).getFont());
        assertEquals(WelcomeScreenSlideActivity.INDEX_FONT_CONGRATULATIONS, setup.getPager().getCurrentItem());
    }

    @Test
    public void withoutTheDictionaryTheFailurePanelOffersTheAppOrTheLibrary() throws Exception {
        InitActivity splash = Robolectric.buildActivity(InitActivity.class).setup().get();
        // With no provider registered the check fails, and only the failure panel becomes visible.
        waitFor(() -> splash.findViewById(R.id.scrollViewInitFailed).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, splash.findViewById(R.id.llInitOK).getVisibility());

        splash.onClick_openIxralioDictPro(null);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // A view intent whose data ends with the dictionary app's package id, so it opens that
        // app's store page.
        assertTrue(store.getDataString().endsWith("id=com.ixralio.pro"));
        splash.onClick_startMain(null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
