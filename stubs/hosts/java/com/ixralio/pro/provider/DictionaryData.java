// Stand-in for the dictionary app's data, used by the start and the tests; not shipped with the app.
// Parses dictionary.tsv (id, en, mm in Zawgyi) from the class path once, for DictionaryProvider
// and TranslateServer.
package com.ixralio.pro.provider;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DictionaryData {

    public static final String RESOURCE = "/dictionary.tsv";

    /** One dictionary line: the English row and the Myanmar row share this id. */
    public static final class Entry {
        public final int id;
        public final String en;
        /** Myanmar meaning in Zawgyi. */
        public final String mm;

        Entry(int id, String en, String mm) {
            this.id = id;
            this.en = en;
            this.mm = mm;
        }
    }

    private static List<Entry> entries;

    private DictionaryData() {
    }

    /** All entries in file order (ascending id). */
    public static synchronized List<Entry> entries() {
        if (entries == null) {
            entries = Collections.unmodifiableList(load());
        }
        return entries;
    }

    /** The entry whose English word equals en exactly, or null. */
    public static Entry findByEnglish(String en) {
        for (Entry entry : entries()) {
            if (entry.en.equals(en)) {
                return entry;
            }
        }
        return null;
    }

    private static List<Entry> load() {
        InputStream in = DictionaryData.class.getResourceAsStream(RESOURCE);
        if (in == null) {
            throw new IllegalStateException(RESOURCE + " is not on the class path");
        }
        List<Entry> list = new ArrayList<Entry>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            try {
                reader.readLine(); // header
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.trim().isEmpty()) {
                        continue;
                    }
                    String[] parts = line.split("\t", -1);
                    list.add(new Entry(Integer.parseInt(parts[0].trim()), parts[1], parts[2]));
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + RESOURCE, e);
        }
        return list;
    }
}
