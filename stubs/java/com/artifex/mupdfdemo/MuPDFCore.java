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

import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The constructor reads the whole file as ISO-8859-1 text and indexes every object by number with
 * its raw stream. It then collects leaf pages by walking /Kids from the trailer's /Root /Pages,
 * or, if that gives none, every object with /Type /Page. Page size comes from the first /MediaBox
 * up the /Parent chain, else 612 by 792. drawPage and getWordAt rebuild runs from the page's
 * unfiltered content streams, following the text matrix through BT, Tf, TL, Td, TD, Tm, T* and the
 * quote operators; a TJ gap below -200 becomes a space. drawPage scales by bitmap width and flips
 * y; getWordAt takes top-down page units.
 */
public class MuPDFCore {

    private static final Pattern OBJ = Pattern.compile(
            "(\\d+)\\s+\\d+\\s+obj\\b(.*?)(?:endobj|stream\\r?\\n(.*?)endstream)", Pattern.DOTALL);
    private static final String REF = "(\\d+)\\s+\\d+\\s+R";
    private static final Pattern TOKEN =
            Pattern.compile("<<|>>|<([^>]*)>|[\\[\\](]|/?[^\\s()<>\\[\\]{}/%]+");

    // By object number: the text of the object (up to its stream), and its stream's bytes.
    private final Map<String, String> objects = new LinkedHashMap<String, String>();
    private final Map<String, String> streams = new HashMap<String, String>();
    // The dictionary text of each page, in order.
    private final List<String> pages = new ArrayList<String>();

    public MuPDFCore(Context context, String filename) throws Exception {
        RandomAccessFile file = new RandomAccessFile(filename, "r");
        byte[] bytes = new byte[(int) file.length()];
        file.readFully(bytes);
        file.close();
        String data = new String(bytes, "ISO-8859-1");
        if (!data.startsWith("%PDF")) {
            throw new Exception("Not a PDF document: " + filename);
        }
        Matcher m = OBJ.matcher(data);
        while (m.find()) {
            objects.put(m.group(1), m.group(2));
            streams.put(m.group(1), m.group(3));
        }
        String trailer = data.substring(Math.max(0, data.lastIndexOf("trailer")));
        addPages(find(objects.get(find(trailer, "/Root\\s*" + REF)), "/Pages\\s*" + REF));
        if (pages.isEmpty()) {
            for (String dict : objects.values()) {
                if (find(dict, "/Type\\s*(/Page)\\b") != null) {
                    pages.add(dict);
                }
            }
        }
        if (pages.isEmpty()) {
            throw new Exception("No pages in document: " + filename);
        }
    }

    public int countPages() {
        return pages.size();
    }

    public PointF getPageSize(int page) {
        String box = null;
        for (String dict = pages.get(page); dict != null && box == null;
                dict = objects.get(find(dict, "/Parent\\s*" + REF))) {
            box = find(dict, "/MediaBox\\s*\\[([^\\]]*)\\]");
        }
        String[] v = (box == null ? "0 0 612 792" : box).trim().split("\\s+");
        return new PointF(Float.parseFloat(v[2]) - Float.parseFloat(v[0]),
                Float.parseFloat(v[3]) - Float.parseFloat(v[1]));
    }

    public void drawPage(Bitmap bm, int page) {
        PointF size = getPageSize(page);
        float scale = bm.getWidth() / size.x;
        bm.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        for (Run run : runs(page)) {
            paint.setTextSize(run.size * scale);
            canvas.drawText(run.text, run.x * scale, (size.y - run.y) * scale, paint);
        }
    }

    public String getWordAt(int page, float x, float y) {
        float height = getPageSize(page).y;
        Paint paint = new Paint();
        for (Run run : runs(page)) {
            paint.setTextSize(run.size);
            if (y < height - run.y + paint.ascent() || y > height - run.y + paint.descent()) {
                continue;
            }
            Matcher word = Pattern.compile("\\S+").matcher(run.text);
            while (word.find()) {
                if (x >= run.x + paint.measureText(run.text, 0, word.start())
                        && x <= run.x + paint.measureText(run.text, 0, word.end())) {
                    return word.group();
                }
            }
        }
        return null;
    }

    /** Adds the pages under a page tree node, given its object number, in order. */
    private void addPages(String node) {
        String dict = objects.get(node);
        String kids = find(dict, "/Kids\\s*\\[([^\\]]*)\\]");
        if (kids == null && dict != null) {
            pages.add(dict);
        }
        Matcher kid = Pattern.compile(REF).matcher(kids == null ? "" : kids);
        while (kid.find()) {
            addPages(kid.group(1));
        }
    }

    /** The first group of the first match of regex in text, or null. */
    private static String find(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text == null ? "" : text);
        return m.find() ? m.group(1) : null;
    }

    /** The matrix m with its origin moved by tx, ty in its own units. */
    private static float[] moved(float[] m, float tx, float ty) {
        return new float[] {m[0], m[1], m[2], m[3], m[4] + tx * m[0] + ty * m[2],
                m[5] + tx * m[1] + ty * m[3]};
    }

    /** The operand that many places from the end, as a number. */
    private static float num(List<Object> args, int fromEnd) {
        return ((Double) args.get(args.size() - fromEnd)).floatValue();
    }

    /** Follows the page's text operators and returns the runs they show, in PDF units. */
    private List<Run> runs(int page) {
        StringBuilder content = new StringBuilder();
        String contents = find(pages.get(page), "/Contents\\s*(\\[[^\\]]*\\]|" + REF + ")");
        Matcher part = Pattern.compile(REF).matcher(contents == null ? "" : contents);
        while (part.find()) {
            String stream = streams.get(part.group(1));
            if (stream != null && !objects.get(part.group(1)).contains("/Filter")) {
                content.append(stream).append('\n');
            }
        }
        List<Run> runs = new ArrayList<Run>();
        Paint paint = new Paint();
        float[] tm = {1, 0, 0, 1, 0, 0};
        float[] lm = tm;
        float fontSize = 12;
        float leading = 0;
        List<Object> args = new ArrayList<Object>();
        Lexer lexer = new Lexer(content.toString());
        for (Object token = lexer.next(); token != null; token = lexer.next()) {
            if (!(token instanceof String) || ((String) token).startsWith("/")) {
                args.add(token);
                continue;
            }
            String op = (String) token;
            Object last = args.isEmpty() ? null : args.get(args.size() - 1);
            String shown = null;
            if (op.equals("BT")) {
                tm = lm = new float[] {1, 0, 0, 1, 0, 0};
            } else if (op.equals("Tf")) {
                fontSize = num(args, 1);
            } else if (op.equals("TL")) {
                leading = num(args, 1);
            } else if (op.equals("Td") || op.equals("TD")) {
                leading = op.equals("TD") ? -num(args, 1) : leading;
                tm = lm = moved(lm, num(args, 2), num(args, 1));
            } else if (op.equals("Tm")) {
                tm = lm = new float[] {num(args, 6), num(args, 5), num(args, 4),
                        num(args, 3), num(args, 2), num(args, 1)};
            } else if (op.equals("T*") || op.equals("'") || op.equals("\"")) {
                tm = lm = moved(lm, 0, -leading);
            } else if (op.equals("TJ")) {
                StringBuilder sb = new StringBuilder();
                for (Object item : (List<?>) last) {
                    if (item instanceof Text) {
                        sb.append(((Text) item).text);
                    } else if (item instanceof Double && (Double) item < -200) {
                        sb.append(' ');
                    }
                }
                shown = sb.toString();
            }
            if (op.equals("Tj") || op.equals("'") || op.equals("\"")) {
                shown = ((Text) last).text;
            }
            if (shown != null) {
                Run run = new Run(shown, tm[4], tm[5], fontSize * (float) Math.hypot(tm[2], tm[3]));
                runs.add(run);
                paint.setTextSize(run.size);
                tm = tm.clone();
                tm[4] += paint.measureText(shown);
            }
            args.clear();
        }
        return runs;
    }

    /** One shown string: where its baseline starts and its size, in PDF units. */
    private static final class Run {
        final String text;
        final float x;
        final float y;
        final float size;

        Run(String text, float x, float y, float size) {
            this.text = text;
            this.x = x;
            this.y = y;
            this.size = size;
        }
    }

    private static final class Text {
        final String text;

        Text(String text) {
            this.text = text;
        }
    }

    /**
     * Reads content-stream tokens: numbers (Double), names ("/Name"), strings (Text), arrays
     * (List) and operators (String, as are "<<", ">>" and a closing "]").
     */
    private static final class Lexer {
        final Matcher token;
        final String s;
        int pos;

        Lexer(String s) {
            this.s = s;
            token = TOKEN.matcher(s);
        }

        /** The next token, or null at the end. */
        Object next() {
            if (!token.find(pos)) {
                return null;
            }
            pos = token.end();
            String word = token.group();
            if (word.equals("[")) {
                List<Object> list = new ArrayList<Object>();
                for (Object item = next(); item != null && !"]".equals(item); item = next()) {
                    list.add(item);
                }
                return list;
            } else if (word.equals("(")) {
                return literal();
            } else if (token.group(1) != null) {
                String hex = token.group(1).replaceAll("\\s", "") + "0";
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i + 1 < hex.length(); i += 2) {
                    sb.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
                }
                return new Text(sb.toString());
            }
            return "0123456789+-.".indexOf(word.charAt(0)) < 0 ? word : Double.valueOf(word);
        }

        /** Reads a literal string from just after its opening parenthesis. */
        private Text literal() {
            StringBuilder sb = new StringBuilder();
            int depth = 0;
            while (true) {
                char c = s.charAt(pos++);
                if (c == '\\') {
                    c = s.charAt(pos++);
                    int code = "01234567".indexOf(c);
                    if (code >= 0) {
                        for (int i = 0; i < 2 && "01234567".indexOf(s.charAt(pos)) >= 0; i++) {
                            code = code * 8 + s.charAt(pos++) - '0';
                        }
                        c = (char) (code & 0xff);
                    } else if ("nrt".indexOf(c) >= 0) {
                        c = "\n\r\t".charAt("nrt".indexOf(c));
                    }
                } else if (c == '(') {
                    depth++;
                } else if (c == ')' && depth-- == 0) {
                    return new Text(sb.toString());
                }
                sb.append(c);
            }
        }
    }
}
