// Stand-in for the WebView's own print renderer (the engine behind WebView.createPrintDocumentAdapter), which does not
// run off a device. A plain renderer: it breaks the page's HTML into pages after each element whose CSS class carries
// "page-break-after: always", and writes one PDF page per piece with its text lines and its local JPEG images.
package android.webkit;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebViewPrintRenderer extends PrintDocumentAdapter {

    private static final Pattern TOKEN = Pattern.compile("<[^>]*>|[^<]+");
    private static final Pattern BREAK_CLASS = Pattern.compile("\\.([\\w-]+)\\s*\\{[^}]*page-break-after\\s*:\\s*always");
    private static final Pattern CLASS = Pattern.compile("class\\s*=\\s*\"?([\\w-]+)");
    private static final Pattern SRC = Pattern.compile("src\\s*=\\s*\"([^\"]*)\"");
    private static final Set<String> VOID = Set.of("img", "br", "meta", "link", "hr", "input", "!doctype");

    /** Each page: lines of text, and "\u0000path" for an image. */
    private final List<List<String>> pages = new ArrayList<>();
    private float width = 612, height = 792;

    public WebViewPrintRenderer(String html) {
        Set<String> breaks = new HashSet<>();
        Matcher m = BREAK_CLASS.matcher(html);
        while (m.find()) breaks.add(m.group(1));
        Deque<Boolean> open = new ArrayDeque<>();
        List<String> page = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        boolean skip = false;
        Matcher t = TOKEN.matcher(html);
        while (t.find()) {
            String tok = t.group();
            if (!tok.startsWith("<")) {
                if (!skip) line.append(unescape(tok.replaceAll("\\s+", " ")));
                continue;
            }
            String name = tok.replaceAll("(?s)^</?\\s*([!\\w]+).*$", "$1").toLowerCase();
            if (name.equals("style") || name.equals("head")) skip = !tok.startsWith("</");
            flush(line, page);
            if (name.equals("img")) {
                Matcher src = SRC.matcher(tok);
                if (src.find() && src.group(1).startsWith("file://")) page.add("\u0000" + unescape(src.group(1)).replaceFirst("^file:/+", "/"));
            } else if (tok.startsWith("</")) {
                if (!open.isEmpty() && open.pop() && !page.isEmpty()) {
                    pages.add(page);
                    page = new ArrayList<>();
                }
            } else if (!VOID.contains(name) && !tok.endsWith("/>")) {
                Matcher c = CLASS.matcher(tok);
                open.push(c.find() && breaks.contains(c.group(1)));
            }
        }
        flush(line, page);
        if (!page.isEmpty()) pages.add(page);
    }

    public int getPageCount() {
        return pages.size();
    }

    private static void flush(StringBuilder line, List<String> page) {
        String text = line.toString().trim();
        if (!text.isEmpty()) page.add(text);
        line.setLength(0);
    }

    private static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal,
                         LayoutResultCallback callback, Bundle extras) {
        PrintAttributes.MediaSize size = newAttributes == null ? null : newAttributes.getMediaSize();
        if (size != null) {
            width = size.getWidthMils() * 72f / 1000f;
            height = size.getHeightMils() * 72f / 1000f;
        }
        callback.onLayoutFinished(new PrintDocumentInfo.Builder("document.pdf")
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).setPageCount(pages.size()).build(), true);
    }

    @Override
    public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor destination, CancellationSignal cancellationSignal,
                        WriteResultCallback callback) {
        try {
            FileOutputStream out = new FileOutputStream(destination.getFileDescriptor());
            out.write(pdf());
            out.flush();
            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
        } catch (IOException e) {
            callback.onWriteFailed(e.getMessage());
        }
    }

    /** A PDF 1.4 file: catalog, page tree, Helvetica, then per page its content stream and JPEG images. */
    private byte[] pdf() throws IOException {
        List<byte[]> objects = new ArrayList<>();
        objects.add(null);
        objects.add(null);
        objects.add(ascii("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>"));
        StringBuilder kids = new StringBuilder();
        for (List<String> page : pages) {
            StringBuilder content = new StringBuilder();
            StringBuilder images = new StringBuilder();
            float y = height - 36;
            for (String item : page) {
                if (item.startsWith("\u0000")) {
                    File file = new File(item.substring(1));
                    byte[] jpeg = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
                    int[] dim = jpeg == null ? null : jpegSize(jpeg);
                    if (dim == null) continue;
                    float scale = Math.min(1f, Math.min(300f / dim[0], 200f / dim[1]));
                    float w = dim[0] * scale, h = dim[1] * scale;
                    y -= h;
                    String space = dim[2] == 1 ? "/DeviceGray" : dim[2] == 4 ? "/DeviceCMYK" : "/DeviceRGB";
                    objects.add(stream("<< /Type /XObject /Subtype /Image /Width " + dim[0] + " /Height " + dim[1]
                            + " /ColorSpace " + space + " /BitsPerComponent 8 /Filter /DCTDecode", jpeg));
                    images.append(" /Im").append(objects.size()).append(' ').append(objects.size()).append(" 0 R");
                    content.append(String.format(java.util.Locale.US, "q %.1f 0 0 %.1f 36 %.1f cm /Im%d Do Q\n", w, h, y, objects.size()));
                    y -= 6;
                } else {
                    for (int i = 0; i < item.length(); i += 110) {
                        y -= 11;
                        String part = item.substring(i, Math.min(item.length(), i + 110));
                        content.append(String.format(java.util.Locale.US, "BT /F1 9 Tf 36 %.1f Td (%s) Tj ET\n", y, pdfText(part)));
                    }
                }
            }
            objects.add(stream("<<", content.toString().getBytes(StandardCharsets.ISO_8859_1)));
            int contentId = objects.size();
            objects.add(ascii("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + width + " " + height + "] /Resources << /Font << /F1 3 0 R >> /XObject <<"
                    + images + " >> >> /Contents " + contentId + " 0 R >>"));
            kids.append(objects.size()).append(" 0 R ");
        }
        objects.set(0, ascii("<< /Type /Catalog /Pages 2 0 R >>"));
        objects.set(1, ascii("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>"));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(ascii("%PDF-1.4\n"));
        long[] offsets = new long[objects.size()];
        for (int i = 0; i < objects.size(); i++) {
            offsets[i] = out.size();
            out.write(ascii((i + 1) + " 0 obj\n"));
            out.write(objects.get(i));
            out.write(ascii("\nendobj\n"));
        }
        int xref = out.size();
        StringBuilder table = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (long offset : offsets) table.append(String.format("%010d 00000 n \n", offset));
        table.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        out.write(ascii(table.toString()));
        return out.toByteArray();
    }

    private static byte[] stream(String dict, byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String head = dict.equals("<<") ? "<< /Length " : dict + " /Length ";
        out.write(ascii(head + data.length + " >>\nstream\n"));
        out.write(data);
        out.write(ascii("\nendstream"));
        return out.toByteArray();
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String pdfText(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '(' || c == ')' || c == '\\') b.append('\\');
            b.append(c < 256 ? c : '?');
        }
        return b.toString();
    }

    /** Width, height and colour components from a JPEG's frame header; null when it is no JPEG. */
    private static int[] jpegSize(byte[] j) {
        if (j.length < 4 || (j[0] & 0xff) != 0xff || (j[1] & 0xff) != 0xd8) return null;
        int i = 2;
        while (i + 9 < j.length && (j[i] & 0xff) == 0xff) {
            int marker = j[i + 1] & 0xff;
            int length = ((j[i + 2] & 0xff) << 8) | (j[i + 3] & 0xff);
            if (marker >= 0xc0 && marker <= 0xcf && marker != 0xc4 && marker != 0xc8 && marker != 0xcc) {
                int h = ((j[i + 5] & 0xff) << 8) | (j[i + 6] & 0xff);
                int w = ((j[i + 7] & 0xff) << 8) | (j[i + 8] & 0xff);
                return w > 0 && h > 0 ? new int[]{w, h, j[i + 9] & 0xff} : null;
            }
            i += 2 + length;
        }
        return null;
    }
}
