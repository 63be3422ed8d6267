/*
 * Runs the app from its launcher activity inside Robolectric and reports where it ends up. It
 * registers the dictionary provider, starts the translate server, mounts external storage and
 * grants storage permissions, then builds InitActivity. A loop idles the main looper; whenever the
 * app asks to start an activity with a component, it builds that one and restarts the count. After
 * 200 passes with nothing new, it prints the last activity's name, title and visible texts and
 * draws its window into a PNG. Native graphics mode gives the drawing real pixels.
 */
package com.ixralio.reader;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixralio.pro.provider.DictionaryProvider;
import com.ixralio.pro.translate.TranslateServer;
import com.ixralio.reader.activity.InitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches InitActivity, the launcher, under Robolectric (the host) with the
 * dictionary-app provider and the translate service stand-ins up, then follows each activity the
 * app starts. It prints the activity that shows and its visible texts, and saves a PNG of its
 * window as target/start.png. Run: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DictionaryProvider.register();
        TranslateServer server = TranslateServer.start(app.getString(R.string.service_base_url));
        // A mounted storage, and the user allows storage access when the app asks.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try {
            Activity activity = Robolectric.buildActivity(InitActivity.class).setup().visible().get();
            // Each pass sleeps 10 ms so background work can finish; resetting i means the loop
            // ends only after about 200 quiet passes, roughly two seconds, following the last
            // activity start.
            for (int i = 0; i < 200; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Intent next = shadowOf(app).getNextStartedActivity();
                // Intents without a component, such as store links or a mail chooser, cannot be
                // built as activities and are passed over.
                if (next != null && next.getComponent() != null) {
                    // asSubclass throws ClassCastException if the named class is not an Activity.
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class);
                    activity = Robolectric.buildActivity(type, next).setup().visible().get();
                    i = 0;
                }
                Thread.sleep(10);
            }
            System.out.println("Showing: " + activity.getClass().getSimpleName()
                    + " (" + activity.getTitle() + ")");
            printTexts(activity.getWindow().getDecorView());
            View root = activity.getWindow().getDecorView();
            // createBitmap throws on a zero width or height, so the window must already be laid
            // out, which visible() does.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and FileOutputStream fails if the
            // target directory does not exist.
            File png = new File("target/start.png");
            FileOutputStream out = new FileOutputStream(png);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("Window saved as " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // Views that are INVISIBLE or GONE are skipped with their whole subtree, so hidden panels
        // print nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their labels and contents print; empty
        // texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
