/*
 * Drives DictActivity and DefinitionController against DictionaryProvider, which each test that
 * expects results registers first. Searches go through the activity's search box and button.
 * Results are read back from the list adapter as Definition items, whose matched part is wrapped
 * by the label_matched_html_pattern string. The controller tests cover encrypted cross ids, the
 * 21-row cap and searching with no provider registered.
 */
package com.ixralio.reader.activity;

import android.app.Application;
import android.widget.EditText;
import android.widget.ListView;

import com.ixralio.pro.provider.DictionaryProvider;
import com.ixralio.reader.R;
import com.ixralio.reader.Session;
import com.ixralio.reader.controller.DefinitionController;
import com.ixralio.reader.model.Definition;
import com.ixralio.reader.util.Cryptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The dictionary search, English first with the Myanmar fallback, over the dictionary app. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ListView list;

    /**
     * Setting the text and then clicking the button follows the same path as a user search;
     * results are read afterwards from the list field's adapter.
     */
    private void search(DictActivity dict, String keyword) {
        ((EditText) dict.findViewById(R.id.etSearch)).setText(keyword);
        dict.findViewById(R.id.imgBtnSearch).performClick();
    }

    private Definition item(int position) {
        return (Definition) list.getAdapter().getItem(position);
    }

    /**
     * Builds the expected marked-up form of a keyword, so the assertions match whatever markup the
     * string resource holds.
     */
    private String matched(String keyword) {
        return app.getString(R.string.label_matched_html_pattern, keyword);
    }

    private DefinitionController controller() {
        return Session.getInstance().getControllerHelper(app).getDefinitionController();
    }

    /**
     * Registers the provider before the activity is built, and keeps its list so that item() and
     * the count checks read it.
     */
    private DictActivity open() {
        DictionaryProvider.register();
        DictActivity dict = Robolectric.buildActivity(DictActivity.class).setup().visible().get();
        list = (ListView) dict.findViewById(R.id.lvDict);
        return dict;
    }

    @Test
    public void englishSearchListsEntriesWithTheMatchMarkedAndTheirMyanmar() {
        search(open(), "app");
        assertEquals(1, list.getAdapter().getCount());
        // Only the matched prefix is marked; the rest of the word, here "le", follows unmarked.
        assertEquals(matched("app") + "le", item(0).getEn());
        assertEquals("ပန္းသီး", item(0).getMm());
    }

    @Test
    public void myanmarWordFallsBackToMyanmarEntriesAndBlankInputKeepsThem() {
        DictActivity dict = open();
        search(dict, "ဘုရင္");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("king", item(0).getEn());
        assertEquals(matched("ဘုရင္"), item(0).getMm());
        assertEquals("queen", item(1).getEn());
        assertEquals(matched("ဘုရင္") + "မ", item(1).getMm());
        // A blank query is expected to keep the earlier two results rather than clear them or list
        // everything.
        search(dict, "   ");
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void crossIdsAreDecryptedAndUndecryptableOnesFindNothing() {
        DictionaryProvider.register();
        // Only the encrypted form of the id finds an entry. The plain "4" finds none, and null
        // yields null instead of a list.
        List<Definition> dog = controller().getSBPDefinitionsByEnglishRawId(Cryptor.getInstance().encrypt("4"));
        assertEquals(1, dog.size());
        assertEquals("dog", dog.get(0).getEn());
        assertEquals("ေခြး", dog.get(0).getMm());
        assertEquals(0, controller().getSBPDefinitionsByEnglishRawId("4").size());
        assertNull(controller().getSBPDefinitionsByEnglishRawId(null));
    }

    @Test
    public void atMost21RowsComeBack() {
        DictionaryProvider.register();
        // An empty pattern matches every row, so the 21 returned shows the cap; apple comes first.
        List<Definition> all = controller().getSBPDefinitionsByEnglishLike("", false);
        assertEquals(21, all.size());
        assertEquals("apple", all.get(0).getEn());
        assertEquals(21, controller().getSBPDefinitionsByMyanmarLike("", false).size());
    }

    @Test
    public void withoutTheDictionaryAppSearchesFindNothing() {
        // Nothing is registered in this test, so both searches are expected to find nothing.
        assertEquals(0, controller().getSBPDefinitionsByEnglishLike("dog", true).size());
        assertEquals(0, controller().getSBPDefinitionsByMyanmarLike("ေခြး", true).size());
    }
}
