package com.cyvidex.ApnaBazar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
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
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the native PDF writer behind android.graphics.pdf.PdfDocument, which Robolectric lacks
 * (its document is "closed" from the start). Registered in robolectric.properties. Each page's canvas
 * records the text, lines and bitmaps the app draws, and writeTo writes them as a plain PDF (Helvetica
 * text, stroked lines, RGB images), so a test can read the page texts in the file.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    private final List<PageCanvas> pages = new ArrayList<>();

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
    protected void close() {
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        List<byte[]> objects = new ArrayList<>();
        // 1 catalog, 2 pages, 3-4 fonts, then per page: the page, its content and its images

        StringBuilder kids = new StringBuilder();
        List<byte[]> body = new ArrayList<>();
        int next = 5;
        for (PageCanvas p : pages) {
            int pageObj = next, contentObj = next + 1;
            next += 2 + p.images.size();
            kids.append(pageObj).append(" 0 R ");
            StringBuilder xobj = new StringBuilder();
            for (int i = 0; i < p.images.size(); i++) xobj.append("/Im").append(i).append(' ').append(contentObj + 1 + i).append(" 0 R ");
            body.add(ascii("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + p.w + " " + p.h + "] /Resources << /Font << /F1 3 0 R /F2 4 0 R >>"
                    + " /XObject << " + xobj + ">> >> /Contents " + contentObj + " 0 R >>"));
            body.add(stream("", ascii(p.ops.toString())));
            for (Bitmap b : p.images) body.add(image(b));
        }
        objects.add(ascii("<< /Type /Catalog /Pages 2 0 R >>"));
        objects.add(ascii("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>"));
        objects.add(ascii("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>"));
        objects.add(ascii("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica-Bold /Encoding /WinAnsiEncoding >>"));
        objects.addAll(body);
        pdf.write(ascii("%PDF-1.4\n"));
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(pdf.size());
            pdf.write(ascii((i + 1) + " 0 obj\n"));
            pdf.write(objects.get(i));
            pdf.write(ascii("\nendobj\n"));
        }
        int xref = pdf.size();
        StringBuilder x = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int o : offsets) x.append(String.format(Locale.ROOT, "%010d 00000 n \n", o));
        x.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        pdf.write(ascii(x.toString()));
        out.write(pdf.toByteArray());
    }

    private static byte[] image(Bitmap b) throws IOException {
        ByteArrayOutputStream rgb = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(rgb)) {
            for (int y = 0; y < b.getHeight(); y++) {
                for (int x = 0; x < b.getWidth(); x++) {
                    int c = b.getPixel(x, y);
                    z.write(c >> 16);
                    z.write(c >> 8);
                    z.write(c);
                }
            }
        }
        return stream("/Type /XObject /Subtype /Image /Width " + b.getWidth() + " /Height " + b.getHeight()
                + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode ", rgb.toByteArray());
    }

    private static byte[] stream(String dict, byte[] data) throws IOException {
        ByteArrayOutputStream s = new ByteArrayOutputStream();
        s.write(ascii("<< " + dict + "/Length " + data.length + " >>\nstream\n"));
        s.write(data);
        s.write(ascii("\nendstream"));
        return s.toByteArray();
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A page's canvas: keeps what is drawn as PDF operators (y turned upwards). */
    static class PageCanvas extends Canvas {
        final int w, h;
        final StringBuilder ops = new StringBuilder();
        final List<Bitmap> images = new ArrayList<>();

        PageCanvas(int w, int h) {
            this.w = w;
            this.h = h;
        }

        @Override
        public int getWidth() {
            return w;
        }

        @Override
        public int getHeight() {
            return h;
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            float width = 0; // of the text in Helvetica, roughly: capitals 0.67 em, digits 0.56, spaces 0.28, others 0.5
            for (char c : text.toCharArray()) {
                width += paint.getTextSize() * (Character.isUpperCase(c) ? 0.67f : Character.isDigit(c) ? 0.56f : c == ' ' ? 0.28f : 0.5f);
            }
            if (paint.getTextAlign() == Paint.Align.CENTER) x -= width / 2;
            if (paint.getTextAlign() == Paint.Align.RIGHT) x -= width;
            Typeface t = paint.getTypeface();
            StringBuilder s = new StringBuilder();
            for (char c : text.toCharArray()) {
                if (c == '(' || c == ')' || c == '\\') s.append('\\');
                s.append(c < 256 ? c : '?');
            }
            ops.append(String.format(Locale.ROOT, "BT /F%d %.1f Tf %.1f %.1f Td (%s) Tj ET\n",
                    t != null && t.isBold() ? 2 : 1, paint.getTextSize(), x, h - y, s));
        }

        @Override
        public void drawLine(float x1, float y1, float x2, float y2, Paint paint) {
            ops.append(String.format(Locale.ROOT, "%.1f w %.1f %.1f m %.1f %.1f l S\n", paint.getStrokeWidth(), x1, h - y1, x2, h - y2));
        }

        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            ops.append(String.format(Locale.ROOT, "q %d 0 0 %d %.1f %.1f cm /Im%d Do Q\n", bitmap.getWidth(), bitmap.getHeight(),
                    left, h - top - bitmap.getHeight(), images.size()));
            images.add(bitmap.copy(Bitmap.Config.ARGB_8888, false));
        }
    }
}
