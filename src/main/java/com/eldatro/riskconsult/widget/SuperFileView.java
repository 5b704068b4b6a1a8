/*
 * Hosts a vertical LinearLayout inside a ScrollView and fills it with one view per PDF page or
 * with a single TextView. PDF pages are drawn to bitmaps on a background thread, each page under
 * this view's monitor so that stopDisplay cannot close the PdfRenderer mid-page. The bitmaps are
 * then posted to the main thread and appended in order. A volatile generation counter, bumped by
 * stopDisplay and onDetachedFromWindow, tells the worker loop and its pending posts that their
 * document is no longer current. displayFile touches views, so it runs on the main thread, and it
 * always begins by calling stopDisplay.
 */
package com.eldatro.riskconsult.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * In-app document viewer. {@link #show()} asks the {@link OnGetFilePathListener} for the file,
 * which the host then hands to {@link #displayFile(File)}: PDF pages are rendered one below the
 * other, Word (.docx) and text files are shown as text, anything else as its name with a note.
 * {@link #stopDisplay()} releases the document.
 */
public class SuperFileView extends FrameLayout {

    /**
     * show passes this view to the listener, which answers by calling displayFile on it.
     */
    public interface OnGetFilePathListener {
        void onGetFilePath(SuperFileView mSuperFileView);
    }

    /**
     * Byte cap for reading text and .docx previews, 1 MiB.
     */
    private static final int MAX_TEXT_BYTES = 1024 * 1024;

    private OnGetFilePathListener mOnGetFilePathListener;
    private final ScrollView scrollView;
    private final LinearLayout content;
    /**
     * Carries rendered pages from the worker thread to the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PdfRenderer renderer;
    private ParcelFileDescriptor descriptor;
    private Thread worker;
    /**
     * Incremented whenever the current document is dropped; the worker and its posts compare it
     * with the value captured when rendering began. It is volatile so the worker sees increments
     * made on the main thread.
     */
    private volatile int generation;

    public SuperFileView(@NonNull Context context) {
        this(context, null);
    }

    public SuperFileView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperFileView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scrollView = new ScrollView(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // WRAP_CONTENT height lets the page column grow taller than the view, so it scrolls.
        scrollView.addView(content, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMOnGetFilePathListener(@Nullable OnGetFilePathListener listener) {
        mOnGetFilePathListener = listener;
    }

    /** Asks the listener to supply the file to display. */
    public void show() {
        // Does nothing when no listener is set.
        if (mOnGetFilePathListener != null) mOnGetFilePathListener.onGetFilePath(this);
    }

    public void displayFile(@Nullable File file) {
        // Always clears the previous document first, so passing the same file twice renders it
        // again from scratch.
        stopDisplay();
        // Missing or zero-length files get a message and are never parsed.
        if (file == null || !file.exists() || file.length() == 0) {
            showMessage("文件不存在或已损坏");
            return;
        }
        // The type is chosen from the lower-cased name alone, so report.PDF opens as a PDF; the
        // content is never inspected.
        String name = file.getName().toLowerCase(Locale.ROOT);
        if (name.endsWith(".pdf")) {
            displayPdf(file);
        } else if (name.endsWith(".docx")) {
            try {
                // The .docx and text readers run on the calling thread and read up to about
                // MAX_TEXT_BYTES.
                showText(readDocx(file));
            } catch (IOException e) {
                showMessage("无法打开文件：" + file.getName());
            }
        } else if (name.endsWith(".txt") || name.endsWith(".log") || name.endsWith(".csv")
                || name.endsWith(".json") || name.endsWith(".xml") || name.endsWith(".html")) {
            try {
                showText(readText(file));
            } catch (IOException e) {
                showMessage("无法打开文件：" + file.getName());
            }
        } else {
            showMessage("暂不支持预览该文件：" + file.getName());
        }
    }

    /** Stops rendering and releases the open document. */
    public void stopDisplay() {
        // Bumped first, so a running loop stops at its next check and already posted pages are
        // dropped, even before the renderer is closed.
        generation++;
        if (worker != null) {
            // Interrupting does not end the render loop by itself; the loop stops through the
            // generation check or when it finds renderer null.
            worker.interrupt();
            worker = null;
        }
        // Taking the monitor waits for a page that is being rendered to finish, so the renderer is
        // not closed under page.render.
        synchronized (this) {
            if (renderer != null) {
                renderer.close();
                renderer = null;
            }
            if (descriptor != null) {
                try {
                    descriptor.close();
                } catch (IOException ignored) {
                }
                descriptor = null;
            }
        }
        // Removes the pages, text or message of the previous document.
        content.removeAllViews();
    }

    private void displayPdf(File file) {
        final int pageCount;
        try {
            synchronized (this) {
                // Both fields are set under the same monitor that the worker uses to read them.
                descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                renderer = new PdfRenderer(descriptor);
                pageCount = renderer.getPageCount();
            }
        } catch (Exception e) {
            // Any failure, including a damaged PDF, releases whatever was already opened before
            // the message is shown.
            stopDisplay();
            showMessage("无法打开PDF：" + file.getName());
            return;
        }
        // Captured after the open, so this worker's pages are accepted until the next stopDisplay
        // or detach.
        final int gen = generation;
        // Before the first layout getWidth() is 0, so the display width is used instead; pages are
        // rendered at this width and scaled by their ImageViews.
        int w = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        final int targetWidth = Math.max(w, 1);
        worker = new Thread(() -> {
            // The loop ends as soon as the generation changes, even part way through the document.
            for (int i = 0; i < pageCount && gen == generation; i++) {
                Bitmap bitmap;
                synchronized (SuperFileView.this) {
                    // renderer is null once stopDisplay has run, and returning ends this thread.
                    if (renderer == null) return;
                    PdfRenderer.Page page = renderer.openPage(i);
                    // Keeps the page's aspect ratio, with long arithmetic against overflow and
                    // max(..., 1) against a zero width; for example, a 612x792 page at width 1080
                    // gives a height of 1397.
                    int height = (int) ((long) targetWidth * page.getHeight() / Math.max(page.getWidth(), 1));
                    bitmap = Bitmap.createBitmap(targetWidth, Math.max(height, 1), Bitmap.Config.ARGB_8888);
                    // The renderer leaves transparent areas untouched, so the bitmap is filled
                    // white first to give pages a white background.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    // PdfRenderer allows only one open page at a time, so each page is closed
                    // before the next one is opened.
                    page.close();
                }
                final Bitmap pageBitmap = bitmap;
                handler.post(() -> {
                    // Drops a page rendered for a document that has since been replaced, or for a
                    // view that has been detached.
                    if (gen != generation) return;
                    ImageView iv = new ImageView(getContext());
                    // With width MATCH_PARENT and height WRAP_CONTENT, this makes the view's
                    // height follow the bitmap's aspect ratio.
                    iv.setAdjustViewBounds(true);
                    iv.setImageBitmap(pageBitmap);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    lp.bottomMargin = (int) (4 * getResources().getDisplayMetrics().density);
                    content.addView(iv, lp);
                });
            }
        }, "SuperFileView-pdf");
        worker.start();
    }

    private void showText(CharSequence text) {
        TextView tv = newTextView();
        tv.setText(text);
        // Lets the reader select and copy the previewed text.
        tv.setTextIsSelectable(true);
        content.addView(tv);
    }

    private void showMessage(String message) {
        // Replaces anything already shown, so a message never appears below partial content.
        content.removeAllViews();
        TextView tv = newTextView();
        tv.setGravity(Gravity.CENTER);
        tv.setText(message);
        content.addView(tv);
    }

    private TextView newTextView() {
        TextView tv = new TextView(getContext());
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setTextColor(Color.parseColor("#41484D"));
        tv.setTextSize(15);
        tv.setLineSpacing(0, 1.3f);
        return tv;
    }

    private static String readText(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return readLimited(in);
        }
    }

    /** The paragraphs of a .docx: word/document.xml without its markup. */
    private static CharSequence readDocx(File file) throws IOException {
        try (ZipFile zip = new ZipFile(file)) {
            ZipEntry entry = zip.getEntry("word/document.xml");
            if (entry == null) throw new IOException("no document.xml");
            String xml;
            try (InputStream in = zip.getInputStream(entry)) {
                xml = readLimited(in);
            }
            // Paragraph ends and explicit breaks become newlines and tab tags become tabs, and
            // then all remaining tags are stripped; for example,
            // <w:p><w:r><w:t>A</w:t></w:r></w:p> yields A followed by a newline.
            String text = xml.replaceAll("</w:p>", "\n")
                    .replaceAll("<w:tab/>", "\t")
                    .replaceAll("<w:br/>", "\n")
                    .replaceAll("<[^>]+>", "");
            // fromHtml decodes entities such as &amp; that the XML leaves in the text; newlines
            // are turned into <br> first because HTML parsing would otherwise collapse them into
            // spaces.
            return Html.fromHtml(text.replace("\n", "<br>"), Html.FROM_HTML_MODE_LEGACY);
        }
    }

    private static String readLimited(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // Stops at end of stream or once the cap is reached. The size check comes after each read,
        // so the chunk read when the cap is hit is dropped, and the result can pass the cap by
        // less than one buffer.
        while ((n = in.read(buffer)) > 0 && out.size() < MAX_TEXT_BYTES) {
            out.write(buffer, 0, n);
        }
        // The bytes are always decoded as UTF-8.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the generation changes here, so rendering stops after the current page and queued
        // pages are discarded; the document stays open until stopDisplay.
        generation++;
    }
}
