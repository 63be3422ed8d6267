/*
 * Checks the translator screen end to end. The manifest must route plain-text shares to it. A
 * translate click disables the button and shows a busy label, sends the text to the service at
 * service_base_url, then shows the answer and re-enables the button. The answer arrives
 * asynchronously, so both service tests wait on button::isEnabled. One test runs TranslateServer
 * for the request and checks the answer and copying; the other runs none and expects the error
 * text.
 */
package com.ixralio.reader.activity;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.Button;
import android.widget.TextView;

import com.ixralio.pro.translate.TranslateServer;
import com.ixralio.reader.R;
import com.ixralio.reader.util.Zg1ToUni51;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.ixralio.reader.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** The translator takes shared text, asks the translate service and shows the answer. */
@RunWith(RobolectricTestRunner.class)
public class TranslatorTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private TranslatorActivity open(String shared) {
        // The text is passed as EXTRA_TEXT, the way a share delivers it.
        Intent intent = new Intent(app, TranslatorActivity.class).putExtra(Intent.EXTRA_TEXT, shared);
        return Robolectric.buildActivity(TranslatorActivity.class, intent).setup().visible().get();
    }

    @Test
    public void sharedTextGoesToTheTranslator() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "dog");
        // Resolving through the package manager tests the manifest's intent filter, not the
        // activity's code.
        ResolveInfo target = app.getPackageManager().resolveActivity(send, 0);
        assertNotNull("nothing takes shared text", target);
        assertEquals(TranslatorActivity.class.getName(), target.activityInfo.name);
    }

    @Test
    public void translateShowsTheAnswerAndLongPressCopiesIt() throws Exception {
        // The server is started before the activity opens and stopped in finally, so a failed
        // assertion does not leave it running.
        TranslateServer server = TranslateServer.start(app.getString(R.string.service_base_url));
        try {
            TranslatorActivity translator = open("hello dog");
            Button button = (Button) translator.findViewById(R.id.btnTranslate);
            TextView answer = (TextView) translator.findViewById(R.id.etTranslateTo);
            assertEquals("hello dog", ((TextView) translator.findViewById(R.id.etTranslateFrom)).getText().toString());

            button.performClick();
            // Checked straight after the click, while the request is still in flight.
            assertFalse(button.isEnabled());
            assertEquals("Translating...", button.getText().toString());
            waitFor(button::isEnabled);
            // The expected answer is two strings, each passed through Z1_Uni, joined by one space.
            String expected = Zg1ToUni51.Z1_Uni("မဂၤလာပါ") + " " + Zg1ToUni51.Z1_Uni("ေခြး");
            assertEquals(expected, answer.getText().toString());
            assertEquals(app.getString(R.string.label_translate), button.getText().toString());

            // A long press on the answer copies it, so the clipboard's first item must equal the
            // shown text.
            answer.performLongClick();
            ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals(expected, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void serviceDownShowsTheErrorAndFreesTheButton() throws Exception {
        // No server runs in this test, so the request fails.
        TranslatorActivity translator = open("dog");
        Button button = (Button) translator.findViewById(R.id.btnTranslate);
        button.performClick();
        waitFor(button::isEnabled);
        assertEquals(app.getString(R.string.error_occured),
                ((TextView) translator.findViewById(R.id.etTranslateTo)).getText().toString());
        // The button's label is restored after a failure as well.
        assertEquals(app.getString(R.string.label_translate), button.getText().toString());
    }
}
