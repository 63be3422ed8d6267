/*
 * Small working replacement for the MuPDF renderer core, which is not served here. It reads the
 * PDF file itself, in plain Java: it finds the pages, their sizes and the uncompressed text of
 * their content streams, draws that text black on white, and finds the word under a point.
 * Compressed streams, fonts, images and graphics are not handled.
 */
package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MuPDFCore {

    private static final float DEFAULT_WIDTH = 612f;
    private static final float DEFAULT_HEIGHT = 792f;
    private static final Pattern OBJ_START =
            Pattern.compile("(?<!\\d)(\\d+)\\s+(\\d+)\\s+obj(?![A-Za-z0-9])");

    private final String data;
    private final Map<Integer, PdfObject> objects = new LinkedHashMap<Integer, PdfObject>();
    private final List<Page> pages = new ArrayList<Page>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MuPDFCore(Context context, String filename) throws Exception {
        byte[] bytes;
        try {
            bytes = readFile(new File(filename));
        } catch (IOException e) {
            throw new Exception("Cannot open document: " + filename, e);
        }
        data = new String(bytes, "ISO-8859-1");
        if (!data.startsWith("%PDF")) {
            throw new Exception("Not a PDF document: " + filename);
        }
        paint.setColor(Color.BLACK);
        readObjects();
        findPages();
        if (pages.isEmpty()) {
            throw new Exception("No pages in document: " + filename);
        }
    }

    public synchronized int countPages() {
        return pages.size();
    }

    public synchronized PointF getPageSize(int page) {
        Page p = pages.get(clamp(page));
        return new PointF(p.width(), p.height());
    }

    public synchronized void drawPage(Bitmap bm, int page) {
        bm.eraseColor(Color.WHITE);
        Page p = pages.get(clamp(page));
        if (p.width() <= 0) {
            return;
        }
        float scale = bm.getWidth() / p.width();
        Canvas canvas = new Canvas(bm);
        paint.setColor(Color.BLACK);
        for (Run run : runsOf(p)) {
            paint.setTextSize(run.size * scale);
            for (Word word : run.words) {
                canvas.drawText(word.text, word.left * scale, run.baseline * scale, paint);
            }
        }
    }

    public synchronized String getWordAt(int page, float x, float y) {
        if (page < 0 || page >= pages.size()) {
            return null;
        }
        for (Run run : runsOf(pages.get(page))) {
            for (Word word : run.words) {
                if (x >= word.left && x <= word.right && y >= word.top && y <= word.bottom) {
                    return word.text;
                }
            }
        }
        return null;
    }

    private int clamp(int page) {
        if (page < 0) {
            return 0;
        }
        return page >= pages.size() ? pages.size() - 1 : page;
    }

    private static byte[] readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            long length = file.length();
            byte[] buffer = new byte[(int) Math.max(length, 0)];
            int read = 0;
            while (read < buffer.length) {
                int n = in.read(buffer, read, buffer.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            if (read < buffer.length) {
                byte[] shorter = new byte[read];
                System.arraycopy(buffer, 0, shorter, 0, read);
                return shorter;
            }
            return buffer;
        } finally {
            in.close();
        }
    }

    // ---- File structure ----

    /** Collects every "N G obj ... endobj" in file order; a later copy of a number wins. */
    private void readObjects() {
        Matcher m = OBJ_START.matcher(data);
        Matcher ahead = OBJ_START.matcher(data);
        int from = 0;
        while (from < data.length() && m.find(from)) {
            int num;
            try {
                num = Integer.parseInt(m.group(1));
            } catch (NumberFormatException e) {
                from = m.end();
                continue;
            }
            PdfObject obj = new PdfObject();
            int next;
            try {
                Lexer lexer = new Lexer(data, m.end(), data.length(), true);
                obj.value = lexer.next();
                int p = lexer.skipSpace(lexer.pos);
                if (obj.value instanceof Map && data.startsWith("stream", p)) {
                    p += "stream".length();
                    if (p < data.length() && data.charAt(p) == '\r') {
                        p++;
                    }
                    if (p < data.length() && data.charAt(p) == '\n') {
                        p++;
                    }
                    int endStream = findStreamEnd(asMap(obj.value), p);
                    obj.stream = data.substring(p, endStream);
                    next = Math.min(data.length(), endStream + "endstream".length());
                } else {
                    next = lexer.pos;
                }
            } catch (RuntimeException e) {
                obj.value = null;
                obj.stream = null;
                next = m.end();
            }
            // Resume after this object's endobj, unless another object starts before it.
            int endObj = data.indexOf("endobj", next);
            int nextStart = ahead.find(next) ? ahead.start() : data.length();
            if (endObj >= 0 && endObj <= nextStart) {
                next = endObj + "endobj".length();
            }
            objects.remove(num);
            objects.put(num, obj);
            from = Math.max(next, m.end());
        }
    }

    private int findStreamEnd(Map<String, Object> dict, int start) {
        Object length = dict.get("Length");
        if (length instanceof Double) {
            long end = start + ((Double) length).longValue();
            if (end >= start && end <= data.length()) {
                int p = (int) end;
                while (p < data.length() && isSpace(data.charAt(p))) {
                    p++;
                }
                if (data.startsWith("endstream", p)) {
                    return (int) end;
                }
            }
        }
        int end = data.indexOf("endstream", start);
        return end < 0 ? data.length() : end;
    }

    private void findPages() {
        Map<String, Object> trailer = findTrailer();
        if (trailer != null) {
            Map<String, Object> catalog = asMap(resolve(trailer.get("Root")));
            if (catalog != null) {
                collectPages(catalog.get("Pages"), new HashSet<Object>(), 0);
            }
        }
        if (pages.isEmpty()) {
            for (PdfObject obj : objects.values()) {
                Map<String, Object> dict = asMap(obj.value);
                if (dict != null && isName(dict.get("Type"), "Page")) {
                    pages.add(new Page(dict));
                }
            }
        }
    }

    private Map<String, Object> findTrailer() {
        int at = data.lastIndexOf("trailer");
        while (at >= 0) {
            Lexer lexer = new Lexer(data, at + "trailer".length(), data.length(), true);
            try {
                Map<String, Object> dict = asMap(lexer.next());
                if (dict != null && dict.containsKey("Root")) {
                    return dict;
                }
            } catch (RuntimeException e) {
                // Try an earlier trailer.
            }
            at = at == 0 ? -1 : data.lastIndexOf("trailer", at - 1);
        }
        // Cross-reference streams carry the trailer entries in their own dictionary.
        for (PdfObject obj : objects.values()) {
            Map<String, Object> dict = asMap(obj.value);
            if (dict != null && dict.containsKey("Root")) {
                return dict;
            }
        }
        return null;
    }

    private void collectPages(Object node, Set<Object> visited, int depth) {
        if (depth > 64) {
            return;
        }
        if (node instanceof Ref && !visited.add(((Ref) node).num)) {
            return;
        }
        Map<String, Object> dict = asMap(resolve(node));
        if (dict == null) {
            return;
        }
        Object kids = resolve(dict.get("Kids"));
        if (kids instanceof List) {
            for (Object kid : (List<?>) kids) {
                collectPages(kid, visited, depth + 1);
            }
        } else if (dict.get("Type") == null || isName(dict.get("Type"), "Page")) {
            pages.add(new Page(dict));
        }
    }

    private Object resolve(Object value) {
        for (int i = 0; i < 32 && value instanceof Ref; i++) {
            PdfObject obj = objects.get(((Ref) value).num);
            value = obj == null ? null : obj.value;
        }
        return value instanceof Ref ? null : value;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : null;
    }

    private static boolean isName(Object value, String name) {
        return value instanceof Name && ((Name) value).name.equals(name);
    }

    private float number(Object value, float fallback) {
        Object v = resolve(value);
        return v instanceof Double ? ((Double) v).floatValue() : fallback;
    }

    // ---- Page content ----

    private List<Run> runsOf(Page page) {
        if (page.runs == null) {
            page.runs = new ArrayList<Run>();
            try {
                new TextReader(page).read(contentOf(page.dict));
            } catch (RuntimeException e) {
                // Whatever was read before the damage is kept.
            }
        }
        return page.runs;
    }

    private String contentOf(Map<String, Object> pageDict) {
        List<Object> parts = new ArrayList<Object>();
        Object contents = pageDict.get("Contents");
        if (contents instanceof Ref) {
            PdfObject obj = objects.get(((Ref) contents).num);
            if (obj != null && obj.stream != null) {
                parts.add(contents);
            } else if (obj != null && obj.value instanceof List) {
                parts.addAll((List<?>) obj.value);
            }
        } else if (contents instanceof List) {
            parts.addAll((List<?>) contents);
        }
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            if (!(part instanceof Ref)) {
                continue;
            }
            PdfObject obj = objects.get(((Ref) part).num);
            if (obj == null || obj.stream == null) {
                continue;
            }
            Map<String, Object> dict = asMap(obj.value);
            Object filter = dict == null ? null : resolve(dict.get("Filter"));
            boolean filtered = filter != null
                    && !(filter instanceof List && ((List<?>) filter).isEmpty());
            if (!filtered) {
                sb.append(obj.stream).append('\n');
            }
        }
        return sb.toString();
    }

    /** Follows the text operators of a content stream and records the runs they show. */
    private final class TextReader {

        private final Page page;
        // Text matrix and text line matrix: a b c d e f.
        private final float[] tm = {1, 0, 0, 1, 0, 0};
        private final float[] lm = {1, 0, 0, 1, 0, 0};
        private float fontSize = 12f;
        private float leading;

        TextReader(Page page) {
            this.page = page;
        }

        void read(String content) {
            Lexer lexer = new Lexer(content, 0, content.length(), false);
            List<Object> operands = new ArrayList<Object>();
            while (true) {
                Object token = lexer.next();
                if (token == null) {
                    break;
                }
                if (token == Lexer.END_ARRAY || token == Lexer.END_DICT) {
                    continue;
                }
                if (!(token instanceof Keyword)) {
                    operands.add(token);
                    continue;
                }
                String op = ((Keyword) token).word;
                if ("ID".equals(op)) {
                    lexer.pos = skipInlineImage(content, lexer.pos);
                } else {
                    operate(op, operands);
                }
                operands.clear();
            }
        }

        private void operate(String op, List<Object> operands) {
            if ("BT".equals(op)) {
                setMatrix(1, 0, 0, 1, 0, 0);
            } else if ("Tf".equals(op)) {
                fontSize = num(operands, 0, fontSize);
            } else if ("TL".equals(op)) {
                leading = num(operands, 0, leading);
            } else if ("Td".equals(op)) {
                moveLine(num(operands, 1, 0), num(operands, 0, 0));
            } else if ("TD".equals(op)) {
                float ty = num(operands, 0, 0);
                leading = -ty;
                moveLine(num(operands, 1, 0), ty);
            } else if ("Tm".equals(op)) {
                if (operands.size() >= 6) {
                    setMatrix(num(operands, 5, 1), num(operands, 4, 0), num(operands, 3, 0),
                            num(operands, 2, 1), num(operands, 1, 0), num(operands, 0, 0));
                }
            } else if ("T*".equals(op)) {
                moveLine(0, -leading);
            } else if ("Tj".equals(op)) {
                show(lastString(operands));
            } else if ("'".equals(op) || "\"".equals(op)) {
                moveLine(0, -leading);
                show(lastString(operands));
            } else if ("TJ".equals(op)) {
                Object last = operands.isEmpty() ? null : operands.get(operands.size() - 1);
                if (last instanceof List) {
                    StringBuilder sb = new StringBuilder();
                    for (Object item : (List<?>) last) {
                        if (item instanceof PdfString) {
                            sb.append(((PdfString) item).text);
                        } else if (item instanceof Double && (Double) item < -200) {
                            sb.append(' ');
                        }
                    }
                    show(sb.toString());
                }
            }
        }

        private float num(List<Object> operands, int fromEnd, float fallback) {
            int i = operands.size() - 1 - fromEnd;
            if (i < 0 || !(operands.get(i) instanceof Double)) {
                return fallback;
            }
            return ((Double) operands.get(i)).floatValue();
        }

        private String lastString(List<Object> operands) {
            for (int i = operands.size() - 1; i >= 0; i--) {
                if (operands.get(i) instanceof PdfString) {
                    return ((PdfString) operands.get(i)).text;
                }
            }
            return null;
        }

        private void setMatrix(float a, float b, float c, float d, float e, float f) {
            tm[0] = a; tm[1] = b; tm[2] = c; tm[3] = d; tm[4] = e; tm[5] = f;
            System.arraycopy(tm, 0, lm, 0, 6);
        }

        private void moveLine(float tx, float ty) {
            lm[4] = tx * lm[0] + ty * lm[2] + lm[4];
            lm[5] = tx * lm[1] + ty * lm[3] + lm[5];
            System.arraycopy(lm, 0, tm, 0, 6);
        }

        private void show(String raw) {
            if (raw == null) {
                return;
            }
            String text = printable(raw);
            float verticalScale = (float) Math.hypot(tm[2], tm[3]);
            float horizontalScale = (float) Math.hypot(tm[0], tm[1]);
            if (verticalScale == 0) {
                verticalScale = horizontalScale == 0 ? 1 : horizontalScale;
            }
            if (horizontalScale == 0) {
                horizontalScale = verticalScale;
            }
            float size = Math.abs(fontSize * verticalScale);
            if (size == 0 || text.length() == 0) {
                return;
            }
            paint.setTextSize(size);
            float baseline = page.ury - tm[5];
            Run run = new Run(baseline, size);
            float top = baseline + paint.ascent();
            float bottom = baseline + paint.descent();
            if (!(top < baseline && bottom > baseline)) {
                top = baseline - 0.8f * size;
                bottom = baseline + 0.2f * size;
            }
            float x = tm[4] - page.llx;
            int i = 0;
            while (i < text.length()) {
                if (Character.isWhitespace(text.charAt(i))) {
                    i++;
                    continue;
                }
                int start = i;
                while (i < text.length() && !Character.isWhitespace(text.charAt(i))) {
                    i++;
                }
                String word = text.substring(start, i);
                float left = x + paint.measureText(text, 0, start);
                float right = left + paint.measureText(word);
                run.words.add(new Word(word, left, top, right, bottom));
            }
            if (!run.words.isEmpty()) {
                page.runs.add(run);
            }
            // Move past the shown text so the next run does not overlap it.
            float tx = paint.measureText(text) / horizontalScale;
            tm[4] += tx * tm[0];
            tm[5] += tx * tm[1];
        }
    }

    /** Control bytes become spaces (tab, line breaks) or vanish (such as two-byte padding). */
    private static String printable(String raw) {
        StringBuilder sb = new StringBuilder(raw.length());
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            if (c == '\t' || c == '\n' || c == '\r' || c == '\f') {
                sb.append(' ');
            } else if (c >= 0x20 && c != 0x7f) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Returns where parsing resumes after an inline image's data, just past its EI. */
    private static int skipInlineImage(String content, int pos) {
        int p = pos + 1;
        while (p < content.length()) {
            int ei = content.indexOf("EI", p);
            if (ei < 0) {
                return content.length();
            }
            boolean before = ei > 0 && isSpace(content.charAt(ei - 1));
            boolean after = ei + 2 >= content.length() || isSpace(content.charAt(ei + 2));
            if (before && after) {
                return ei + 2;
            }
            p = ei + 2;
        }
        return content.length();
    }

    private static boolean isSpace(char c) {
        return c == ' ' || c == '\n' || c == '\r' || c == '\t' || c == '\f' || c == 0;
    }

    private static boolean isDelimiter(char c) {
        return c == '(' || c == ')' || c == '<' || c == '>' || c == '[' || c == ']'
                || c == '{' || c == '}' || c == '/' || c == '%';
    }

    // ---- Model ----

    private static final class PdfObject {
        Object value;
        String stream;
    }

    private final class Page {
        final Map<String, Object> dict;
        final float llx;
        final float lly;
        final float urx;
        final float ury;
        List<Run> runs;

        Page(Map<String, Object> dict) {
            this.dict = dict;
            float[] box = {0, 0, DEFAULT_WIDTH, DEFAULT_HEIGHT};
            Map<String, Object> node = dict;
            for (int depth = 0; node != null && depth < 32; depth++) {
                Object mediaBox = resolve(node.get("MediaBox"));
                if (mediaBox instanceof List && ((List<?>) mediaBox).size() >= 4) {
                    List<?> list = (List<?>) mediaBox;
                    for (int i = 0; i < 4; i++) {
                        box[i] = number(list.get(i), box[i]);
                    }
                    break;
                }
                node = asMap(resolve(node.get("Parent")));
            }
            llx = Math.min(box[0], box[2]);
            lly = Math.min(box[1], box[3]);
            urx = Math.max(box[0], box[2]);
            ury = Math.max(box[1], box[3]);
        }

        float width() {
            return urx - llx;
        }

        float height() {
            return ury - lly;
        }
    }

    /** One shown string: its baseline and size, and its words' boxes, in top-left page units. */
    private static final class Run {
        final float baseline;
        final float size;
        final List<Word> words = new ArrayList<Word>();

        Run(float baseline, float size) {
            this.baseline = baseline;
            this.size = size;
        }
    }

    private static final class Word {
        final String text;
        final float left;
        final float top;
        final float right;
        final float bottom;

        Word(String text, float left, float top, float right, float bottom) {
            this.text = text;
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    private static final class Name {
        final String name;

        Name(String name) {
            this.name = name;
        }
    }

    private static final class PdfString {
        final String text;

        PdfString(String text) {
            this.text = text;
        }
    }

    private static final class Keyword {
        final String word;

        Keyword(String word) {
            this.word = word;
        }
    }

    private static final class Ref {
        final int num;

        Ref(int num) {
            this.num = num;
        }
    }

    /**
     * Reads PDF objects and content-stream tokens: numbers (Double), names, strings, arrays
     * (List), dictionaries (Map keyed by name), references when asked for, and bare keywords.
     */
    private static final class Lexer {

        static final Object END_ARRAY = new Object();
        static final Object END_DICT = new Object();

        private final String s;
        private final int end;
        private final boolean refs;
        int pos;

        Lexer(String s, int pos, int end, boolean refs) {
            this.s = s;
            this.pos = pos;
            this.end = end;
            this.refs = refs;
        }

        int skipSpace(int p) {
            while (p < end) {
                char c = s.charAt(p);
                if (isSpace(c)) {
                    p++;
                } else if (c == '%') {
                    while (p < end && s.charAt(p) != '\n' && s.charAt(p) != '\r') {
                        p++;
                    }
                } else {
                    break;
                }
            }
            return p;
        }

        /** The next token or object, or null at the end. */
        Object next() {
            while (true) {
                pos = skipSpace(pos);
                if (pos >= end) {
                    return null;
                }
                char c = s.charAt(pos);
                if (c == '/') {
                    pos++;
                    return new Name(readRegular());
                } else if (c == '(') {
                    return readLiteral();
                } else if (c == '<') {
                    if (pos + 1 < end && s.charAt(pos + 1) == '<') {
                        pos += 2;
                        return readDict();
                    }
                    return readHex();
                } else if (c == '>') {
                    pos++;
                    if (pos < end && s.charAt(pos) == '>') {
                        pos++;
                        return END_DICT;
                    }
                } else if (c == '[') {
                    pos++;
                    return readArray();
                } else if (c == ']') {
                    pos++;
                    return END_ARRAY;
                } else if (c == '{' || c == '}' || c == ')') {
                    pos++;
                    return new Keyword(String.valueOf(c));
                } else if ((c >= '0' && c <= '9') || c == '+' || c == '-' || c == '.') {
                    return readNumber();
                } else {
                    String word = readRegular();
                    if (word.length() > 0) {
                        return new Keyword(word);
                    }
                    pos++;
                }
            }
        }

        private String readRegular() {
            StringBuilder sb = new StringBuilder();
            while (pos < end) {
                char c = s.charAt(pos);
                if (isSpace(c) || isDelimiter(c)) {
                    break;
                }
                if (c == '#' && pos + 2 < end && hex(s.charAt(pos + 1)) >= 0
                        && hex(s.charAt(pos + 2)) >= 0) {
                    sb.append((char) (hex(s.charAt(pos + 1)) * 16 + hex(s.charAt(pos + 2))));
                    pos += 3;
                    continue;
                }
                sb.append(c);
                pos++;
            }
            return sb.toString();
        }

        private Object readNumber() {
            int start = pos;
            pos++;
            while (pos < end) {
                char c = s.charAt(pos);
                if ((c >= '0' && c <= '9') || c == '.' || c == '-' || c == '+') {
                    pos++;
                } else {
                    break;
                }
            }
            String text = s.substring(start, pos);
            double value;
            try {
                value = Double.parseDouble(text);
            } catch (NumberFormatException e) {
                if (text.equals("-") || text.equals("+") || text.equals(".")) {
                    return 0.0;
                }
                return new Keyword(text);
            }
            if (refs && isDigits(text)) {
                int save = pos;
                int p = skipSpace(pos);
                int genStart = p;
                while (p < end && s.charAt(p) >= '0' && s.charAt(p) <= '9') {
                    p++;
                }
                if (p > genStart) {
                    p = skipSpace(p);
                    if (p < end && s.charAt(p) == 'R'
                            && (p + 1 >= end || isSpace(s.charAt(p + 1))
                            || isDelimiter(s.charAt(p + 1)))) {
                        pos = p + 1;
                        try {
                            return new Ref(Integer.parseInt(text));
                        } catch (NumberFormatException e) {
                            return null;
                        }
                    }
                }
                pos = save;
            }
            return value;
        }

        private static boolean isDigits(String text) {
            for (int i = 0; i < text.length(); i++) {
                if (text.charAt(i) < '0' || text.charAt(i) > '9') {
                    return false;
                }
            }
            return text.length() > 0;
        }

        private PdfString readLiteral() {
            pos++;
            StringBuilder sb = new StringBuilder();
            int depth = 1;
            while (pos < end) {
                char c = s.charAt(pos++);
                if (c == '\\') {
                    if (pos >= end) {
                        break;
                    }
                    char e = s.charAt(pos++);
                    switch (e) {
                        case 'n': sb.append('\n'); break;
                        case 'r': sb.append('\r'); break;
                        case 't': sb.append('\t'); break;
                        case 'b': sb.append('\b'); break;
                        case 'f': sb.append('\f'); break;
                        case '\r':
                            if (pos < end && s.charAt(pos) == '\n') {
                                pos++;
                            }
                            break;
                        case '\n':
                            break;
                        default:
                            if (e >= '0' && e <= '7') {
                                int value = e - '0';
                                for (int k = 0; k < 2 && pos < end
                                        && s.charAt(pos) >= '0' && s.charAt(pos) <= '7'; k++) {
                                    value = value * 8 + (s.charAt(pos++) - '0');
                                }
                                sb.append((char) (value & 0xff));
                            } else {
                                // Covers \\ \( \) and drops the backslash of unknown escapes.
                                sb.append(e);
                            }
                    }
                } else if (c == '(') {
                    depth++;
                    sb.append(c);
                } else if (c == ')') {
                    depth--;
                    if (depth == 0) {
                        break;
                    }
                    sb.append(c);
                } else {
                    sb.append(c);
                }
            }
            return new PdfString(sb.toString());
        }

        private PdfString readHex() {
            pos++;
            StringBuilder sb = new StringBuilder();
            int high = -1;
            while (pos < end) {
                char c = s.charAt(pos++);
                if (c == '>') {
                    break;
                }
                int digit = hex(c);
                if (digit < 0) {
                    continue;
                }
                if (high < 0) {
                    high = digit;
                } else {
                    sb.append((char) (high * 16 + digit));
                    high = -1;
                }
            }
            if (high >= 0) {
                sb.append((char) (high * 16));
            }
            return new PdfString(sb.toString());
        }

        private List<Object> readArray() {
            List<Object> list = new ArrayList<Object>();
            while (true) {
                Object item = next();
                if (item == null || item == END_ARRAY) {
                    return list;
                }
                if (item != END_DICT) {
                    list.add(item);
                }
            }
        }

        private Map<String, Object> readDict() {
            Map<String, Object> dict = new LinkedHashMap<String, Object>();
            while (true) {
                Object key = next();
                if (key == null || key == END_DICT) {
                    return dict;
                }
                if (!(key instanceof Name)) {
                    continue;
                }
                Object value = next();
                if (value == null || value == END_DICT) {
                    dict.put(((Name) key).name, null);
                    return dict;
                }
                if (value != END_ARRAY) {
                    dict.put(((Name) key).name, value);
                }
            }
        }

        private static int hex(char c) {
            if (c >= '0' && c <= '9') {
                return c - '0';
            }
            if (c >= 'a' && c <= 'f') {
                return c - 'a' + 10;
            }
            if (c >= 'A' && c <= 'F') {
                return c - 'A' + 10;
            }
            return -1;
        }
    }
}
