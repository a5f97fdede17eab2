package com.cyvidex.ApnaBazar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in, for the tests, of the platform's PDF writer behind android.graphics.pdf.PdfDocument, which
 * Robolectric lacks (its native document is never made, so startPage throws "document is closed").
 * Each page's canvas keeps the text and lines the app draws on it, and writeTo writes them as a plain
 * PDF (Helvetica text, stroked lines, text width estimated for centred and right-aligned text), so a
 * test can read what the app printed. Use with @Config(shadows = PdfDocumentShadow.class).
 */
@Implements(PdfDocument.class)
public class PdfDocumentShadow {
    private final List<PageCanvas> pages = new ArrayList<>();

    /** A page: its size, and what was drawn on it as PDF content. */
    static class PageCanvas extends Canvas {
        final int width, height;
        final StringBuilder content = new StringBuilder();

        PageCanvas(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            float size = paint.getTextSize(), w = 0.5f * size * text.length();
            if (paint.getTextAlign() == Paint.Align.CENTER) x -= w / 2;
            if (paint.getTextAlign() == Paint.Align.RIGHT) x -= w;
            StringBuilder s = new StringBuilder();
            for (char c : text.toCharArray()) {
                if (c == '(' || c == ')' || c == '\\') s.append('\\');
                s.append(c < 32 || c > 126 ? '?' : c);
            }
            content.append(String.format(Locale.ROOT, "BT /F1 %.1f Tf %.1f %.1f Td (%s) Tj ET\n", size, x, height - y, s));
        }

        @Override
        public void drawLine(float x1, float y1, float x2, float y2, Paint paint) {
            content.append(String.format(Locale.ROOT, "%.1f %.1f m %.1f %.1f l S\n", x1, height - y1, x2, height - y2));
        }
    }

    @Implementation
    protected long nativeCreateDocument() {
        return 1;
    }

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
        PageCanvas c = new PageCanvas(info.getPageWidth(), info.getPageHeight());
        pages.add(c);
        return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, c), ClassParameter.from(PdfDocument.PageInfo.class, info));
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) kids.append(4 + 2 * i).append(" 0 R ");
        List<String> objects = new ArrayList<>(List.of("<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"));
        for (int i = 0; i < pages.size(); i++) {
            PageCanvas p = pages.get(i);
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + p.width + " " + p.height + "]"
                    + " /Resources << /Font << /F1 3 0 R >> >> /Contents " + (5 + 2 * i) + " 0 R >>");
            byte[] body = p.content.toString().getBytes(StandardCharsets.ISO_8859_1);
            objects.add("<< /Length " + body.length + " >>\nstream\n" + p.content + "endstream");
        }
        write(pdf, "%PDF-1.4\n");
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(pdf.size());
            write(pdf, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
        }
        int xref = pdf.size();
        StringBuilder tail = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int o : offsets) tail.append(String.format(Locale.ROOT, "%010d 00000 n \n", o));
        tail.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        write(pdf, tail.toString());
        out.write(pdf.toByteArray());
    }

    private static void write(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        out.write(b, 0, b.length);
    }
}
