/*
 * Exercises the library screen's navigation drawer and its launch behaviour under Robolectric.
 * Entries are clicked by finding their position from the displayed label, and the intent the app
 * asked to start is taken from the application shadow's queue. Other tests open and close the
 * drawer with the menu key and back, check that a saved home preference makes launch start the
 * matching list and the guide once after a short delay, and check the guide, store and about
 * screens alone. library() sets the manual-tip flag before building and empties the intent queue,
 * so later reads see only the clicks under test.
 */
package com.ixralio.reader.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixralio.reader.Constants;
import com.ixralio.reader.R;
import com.ixralio.reader.model.Home;
import com.ixralio.reader.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's entries, the home preference, the guide and About. */
@RunWith(RobolectricTestRunner.class)
public class SidebarTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity library() {
        PreferenceUtil.getInstance(app).setManualTip(true);
        MainActivity library = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Launch can queue intents of its own; dropping them means the next read in pick returns
        // the intent from the drawer click.
        shadowOf(app).clearNextStartedActivities();
        return library;
    }

    private Intent pick(MainActivity library, int label) {
        ListView drawer = (ListView) library.findViewById(R.id.navList);
        // Entries are matched by their label text, resolved through app.getString, rather than by
        // position, so reordering the drawer leaves the test valid.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if (((MainActivity.SidebarItem) drawer.getAdapter().getItem(i)).getLabel().equals(app.getString(label))) {
                shadowOf(drawer).performItemClick(i);
                // Each getNextStartedActivity call takes one intent off the queue, and returns
                // null if the click started nothing.
                return shadowOf(app).getNextStartedActivity();
            }
        }
        // A label with no drawer entry fails here instead of as a null intent further on.
        throw new AssertionError("no entry");
    }

    @Test
    public void drawerEntriesReachTheirScreensAndIntents() {
        MainActivity library = library();
        assertEquals(RecentActivity.class.getName(), pick(library, R.string.label_recent).getComponent().getClassName());
        assertEquals(FavouriteActivity.class.getName(), pick(library, R.string.label_favourites).getComponent().getClassName());
        assertEquals(DictActivity.class.getName(), pick(library, R.string.label_dictionary).getComponent().getClassName());
        assertEquals(StoreActivity.class.getName(), pick(library, R.string.label_store).getComponent().getClassName());
        assertEquals(SettingsActivity.class.getName(), pick(library, R.string.label_settings).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), pick(library, R.string.label_about).getComponent().getClassName());
        assertEquals(FilePickerActivity.class.getName(), pick(library, R.string.label_browse).getComponent().getClassName());
        // Rate and More apps start view intents with a data URI rather than an activity component,
        // so their data string is what is checked.
        assertEquals("market://details?id=com.ixralio.reader", pick(library, R.string.label_rate_this_app).getDataString());
        assertTrue(pick(library, R.string.label_more_apps).getDataString().startsWith("market://search"));
        // Feedback starts a chooser, which carries the mail intent inside EXTRA_INTENT; the inner
        // intent's data is the mailto address.
        Intent mail = pick(library, R.string.label_feedback).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:" + Constants.DEVELOPER_EMAIL, mail.getDataString());
    }

    /** Lets the drawer's slide run to its end, as frames would. */
    private void settle(DrawerLayout drawer) {
        // idleFor advances the paused main looper by one second so posted callbacks run,
        // computeScroll then steps the drawer's drag to its end, and the last idle runs whatever
        // that step posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void menuKeyAndBackWorkTheDrawer() {
        MainActivity library = library();
        DrawerLayout drawer = (DrawerLayout) library.findViewById(R.id.drawerLayout);
        // A key-up for the menu key is the event that opens the drawer here.
        library.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // With the drawer open, back must close it and leave the activity running.
        library.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(library.isFinishing());
    }

    @Test
    public void homePreferenceOpensItsListOverTheLibraryAndTheGuideOpensOnce() {
        // Granted up front, as though the user allowed storage access, so launch is not held at a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PreferenceUtil.getInstance(app).setHome(Home.HOME_FAV);
        // The favourite home list is started during setup itself, before any looper time passes.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(FavouriteActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The guide is started from a delayed post; 600 ms of looper time is enough for it to
        // fire, and it is queued after the home intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(ManualActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        PreferenceUtil.getInstance(app).setHome(Home.HOME_NONE);
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The second launch, with no home and the guide already shown once, starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void guideStoreAndAboutScreens() {
        ManualActivity guide = Robolectric.buildActivity(ManualActivity.class).setup().visible().get();
        assertEquals(3, ((ViewPager) guide.findViewById(R.id.vPager)).getAdapter().getCount());
        // The handlers are called directly with a null view, as the test needs no button.
        guide.onClick_close(null);
        assertTrue(guide.isFinishing());

        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().visible().get();
        store.onClick_Playstore(null);
        assertEquals("market://details?id=com.ixralio.reader", shadowOf(app).getNextStartedActivity().getDataString());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().visible().get();
        assertEquals(app.getString(R.string.app_name), ((TextView) about.findViewById(R.id.tvAppName)).getText().toString());
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
    }
}
