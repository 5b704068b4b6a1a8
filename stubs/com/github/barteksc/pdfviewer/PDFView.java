// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer.PDFView): a vertically scrolling PDF viewer drawn with android.graphics.pdf.PdfRenderer.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Opens the document off the main thread, then lays the pages out one under the other (fitted
 * by the FitPolicy, with the given spacing) and renders the pages near the screen. Where the
 * platform renderer is not available (or reads no page), the pages are counted from the file's
 * page objects and drawn as blank numbered sheets. The current page is the one in the middle of
 * the screen, read once the pages are laid out; a change is reported to OnPageChangeListener (also
 * once after loading, for the default page).
 */
public class PDFView extends FrameLayout {
    private static final String TAG = "PDFView";
    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PagesScrollView scrollView;
    private final LinearLayout pagesLayout;
    private ExecutorService worker;

    private ParcelFileDescriptor fd;
    private PdfRenderer renderer;
    private final List<float[]> pageSizes = new ArrayList<>();
    private int[] pageOrder;
    private boolean recycled = true;
    private int currentPage = -1;
    private int loadGeneration;

    private Configurator config;
    private ScrollHandle scrollHandle;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFEEEEEE);
        scrollView = new PagesScrollView(context);
        pagesLayout = new LinearLayout(context);
        pagesLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(pagesLayout, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.setOnScrollChangeListener((v, x, y, ox, oy) -> onScrolled());
        pagesLayout.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> onScrolled());
    }

    // ------------------------------------------------------------ sources

    public interface DocumentSource {
        ParcelFileDescriptor open(Context context) throws IOException;
    }

    public Configurator fromFile(final File file) {
        return new Configurator(ctx -> ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
    }

    public Configurator fromUri(final Uri uri) {
        return new Configurator(ctx -> {
            ParcelFileDescriptor p = ctx.getContentResolver().openFileDescriptor(uri, "r");
            if (p == null) throw new FileNotFoundException(String.valueOf(uri));
            return p;
        });
    }

    public Configurator fromAsset(final String assetName) {
        return new Configurator(ctx -> {
            File f = new File(ctx.getCacheDir(), "pdfview_" + assetName.replace('/', '_'));
            try (InputStream in = ctx.getAssets().open(assetName); OutputStream out = new FileOutputStream(f)) {
                copy(in, out);
            }
            return ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
        });
    }

    public Configurator fromBytes(final byte[] bytes) {
        return new Configurator(ctx -> {
            File f = File.createTempFile("pdfview", ".pdf", ctx.getCacheDir());
            try (OutputStream out = new FileOutputStream(f)) {
                out.write(bytes);
            }
            return ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
        });
    }

    public Configurator fromStream(final InputStream stream) {
        return new Configurator(ctx -> {
            File f = File.createTempFile("pdfview", ".pdf", ctx.getCacheDir());
            try (InputStream in = stream; OutputStream out = new FileOutputStream(f)) {
                copy(in, out);
            }
            return ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
        });
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[16 * 1024];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
    }

    public class Configurator {
        private final DocumentSource source;
        private int[] pages;
        private boolean enableSwipe = true;
        private boolean enableDoubletap = true;
        private boolean annotationRendering = false;
        private OnLoadCompleteListener onLoad;
        private OnErrorListener onError;
        private OnPageErrorListener onPageError;
        private OnPageChangeListener onPageChange;
        private int defaultPage = 0;
        private boolean swipeHorizontal = false;
        private String password;
        private ScrollHandle scrollHandle;
        private boolean antialiasing = true;
        private int spacing = 0;
        private boolean autoSpacing = false;
        private FitPolicy fitPolicy = FitPolicy.WIDTH;
        private boolean fitEachPage = false;
        private boolean pageSnap = false;
        private boolean pageFling = false;
        private boolean nightMode = false;

        Configurator(DocumentSource source) {
            this.source = source;
        }

        /** Shows only these pages (0-based, in this order). */
        public Configurator pages(int... pageNumbers) {
            pages = pageNumbers;
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        /**
         * The flag is stored but never read, and this view has no zoom at all; in AndroidPdfViewer
         * a double tap zooms the page in or out.
         */
        public Configurator enableDoubletap(boolean enableDoubletap) {
            this.enableDoubletap = enableDoubletap;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            this.annotationRendering = annotationRendering;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            onLoad = onLoadCompleteListener;
            return this;
        }

        public Configurator onError(OnErrorListener onErrorListener) {
            onError = onErrorListener;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener onPageErrorListener) {
            onPageError = onPageErrorListener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            onPageChange = onPageChangeListener;
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        /** Only vertical scrolling exists here; the flag is kept. */
        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        /** Password-protected documents can't be opened by the platform renderer; kept only. */
        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            this.scrollHandle = scrollHandle;
            return this;
        }

        /**
         * Never read here, so page bitmaps are drawn the same either way; in AndroidPdfViewer this
         * flag turns antialiasing of the rendered pages on or off.
         */
        public Configurator enableAntialiasing(boolean antialiasing) {
            this.antialiasing = antialiasing;
            return this;
        }

        /** Space between pages, in dp. */
        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        /**
         * Never read, so only the fixed spacing applies; in AndroidPdfViewer auto spacing adds
         * space between pages so that each page fits on the screen alone.
         */
        public Configurator autoSpacing(boolean autoSpacing) {
            this.autoSpacing = autoSpacing;
            return this;
        }

        public Configurator pageFitPolicy(FitPolicy pageFitPolicy) {
            fitPolicy = pageFitPolicy;
            return this;
        }

        public Configurator fitEachPage(boolean fitEachPage) {
            this.fitEachPage = fitEachPage;
            return this;
        }

        /**
         * Never read, so scrolling stops wherever the fling ends; in AndroidPdfViewer page snap
         * aligns a page with the screen edges once scrolling stops.
         */
        public Configurator pageSnap(boolean pageSnap) {
            this.pageSnap = pageSnap;
            return this;
        }

        /**
         * Never read here, so a fling scrolls freely; in AndroidPdfViewer page fling makes a fling
         * move by one page, as a ViewPager does.
         */
        public Configurator pageFling(boolean pageFling) {
            this.pageFling = pageFling;
            return this;
        }

        public Configurator nightMode(boolean nightMode) {
            this.nightMode = nightMode;
            return this;
        }

        /**
         * Stores nothing and changes nothing; in AndroidPdfViewer this turns off the view's
         * long-press handling.
         */
        public Configurator disableLongpress() {
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }

    // ------------------------------------------------------------ loading

    private void load(Configurator c) {
        recycle();
        recycled = false;
        config = c;
        final int generation = ++loadGeneration;
        if (scrollHandle != null) scrollHandle.destroyLayout();
        scrollHandle = c.scrollHandle;
        if (scrollHandle != null) scrollHandle.setupLayout(this);
        scrollView.swipeEnabled = c.enableSwipe;
        worker = Executors.newSingleThreadExecutor();
        final Context ctx = getContext();
        worker.execute(() -> {
            try {
                ParcelFileDescriptor opening = c.source.open(ctx);
                List<float[]> sizes = new ArrayList<>();
                PdfRenderer r = null;
                try {
                    r = new PdfRenderer(opening); // owns the descriptor from now on
                    for (int i = 0; i < r.getPageCount(); i++) {
                        try (PdfRenderer.Page page = r.openPage(i)) {
                            sizes.add(new float[]{page.getWidth(), page.getHeight()});
                        }
                    }
                } catch (Exception | LinkageError e) {  // no native renderer, or one this JVM cannot link
                    Log.w(TAG, "platform renderer unavailable: " + e);
                    sizes.clear();
                }
                // AndroidPdfViewer always opens the document with Pdfium and draws its real pages;
                // here, when the platform renderer fails or reads no page, the pages are only
                // counted and later drawn as blank sheets.
                if (sizes.isEmpty()) {
                    // No platform renderer (or no page read): count the page objects of the file.
                    closeQuietly(r, r == null ? opening : null);
                    r = null;
                    opening = c.source.open(ctx);
                    int count;
                    try {
                        count = countPages(opening);
                    } catch (IOException e) {
                        closeQuietly(null, opening);
                        throw e;
                    }
                    // Every counted page gets the same 612 by 792 size, so all sheets share one
                    // aspect ratio whatever the file's real page sizes; AndroidPdfViewer lays out
                    // each page at its own size.
                    for (int i = 0; i < count; i++) sizes.add(new float[]{612f, 792f});
                }
                final ParcelFileDescriptor p = opening;
                final PdfRenderer opened = r;
                main.post(() -> {
                    if (generation != loadGeneration) {
                        closeQuietly(opened, p);
                        return;
                    }
                    fd = p;
                    renderer = opened;
                    onLoaded(sizes);
                });
            } catch (final Throwable t) {
                main.post(() -> {
                    if (generation != loadGeneration) return;
                    if (c.onError != null) c.onError.onError(t);
                    else Log.e(TAG, "load pdf error", t);
                });
            }
        });
    }

    /** Counts "/Type /Page" objects; fails for a file that is not a PDF. */
    private static int countPages(ParcelFileDescriptor p) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (FileInputStream in = new FileInputStream(p.getFileDescriptor())) {
            in.getChannel().position(0);
            copy(in, bytes);
        }
        String text = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF")) throw new IOException("file is not a PDF document");
        Matcher m = PAGE_OBJECT.matcher(text);
        int n = 0;
        while (m.find()) n++;
        if (n == 0) throw new IOException("no page in the PDF document");
        return n;
    }

    private static void closeQuietly(PdfRenderer r, ParcelFileDescriptor p) {
        try {
            if (r != null) r.close();
        } catch (Exception ignored) {
            // already closed
        }
        try {
            if (p != null) p.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private void onLoaded(List<float[]> sizes) {
        pageSizes.clear();
        int[] order = config.pages;
        if (order == null || order.length == 0) {
            order = new int[sizes.size()];
            for (int i = 0; i < order.length; i++) order[i] = i;
        }
        List<Integer> valid = new ArrayList<>();
        for (int i : order) if (i >= 0 && i < sizes.size()) valid.add(i);
        pageOrder = new int[valid.size()];
        for (int i = 0; i < pageOrder.length; i++) {
            pageOrder[i] = valid.get(i);
            pageSizes.add(sizes.get(pageOrder[i]));
        }
        buildPageViews();
        if (config.onLoad != null) config.onLoad.loadComplete(getPageCount());
        jumpTo(config.defaultPage);
        if (currentPage < 0) notifyPage(Math.max(0, Math.min(getPageCount() - 1, config.defaultPage)));
    }

    private float fitScale(float[] size, int width, int height) {
        float sw = width / size[0], sh = height > 0 ? height / size[1] : sw;
        switch (config.fitPolicy) {
            case HEIGHT: return sh;
            case BOTH: return Math.min(sw, sh);
            default: return sw;
        }
    }

    private void buildPageViews() {
        pagesLayout.removeAllViews();
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        int gap = (int) (config.spacing * getResources().getDisplayMetrics().density);
        float[] widest = null;
        for (float[] s : pageSizes) if (widest == null || s[0] > widest[0]) widest = s;
        for (int i = 0; i < pageSizes.size(); i++) {
            float[] size = pageSizes.get(i);
            float scale = fitScale(config.fitEachPage || widest == null ? size : widest, width, height);
            ImageView page = new ImageView(getContext());
            page.setBackgroundColor(Color.WHITE);
            page.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (size[0] * scale), (int) (size[1] * scale));
            lp.gravity = android.view.Gravity.CENTER_HORIZONTAL;
            if (i > 0) lp.topMargin = gap;
            pagesLayout.addView(page, lp);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!recycled && config != null && !pageSizes.isEmpty() && w != oldw) {
            int page = currentPage;
            main.post(() -> {                    // after this layout pass, which would leave the new pages unmeasured
                buildPageViews();
                jumpTo(Math.max(0, page));
            });
        }
    }

    // ------------------------------------------------------------ pages

    private int pageAt(int y) {
        for (int i = 0; i < pagesLayout.getChildCount(); i++) {
            if (y < pagesLayout.getChildAt(i).getBottom()) return i;
        }
        return pagesLayout.getChildCount() - 1;
    }

    private void onScrolled() {
        if (recycled || pagesLayout.getChildCount() == 0 || pagesLayout.isLayoutRequested()) return;   // pages not laid out yet
        int top = scrollView.getScrollY();
        int viewport = scrollView.getHeight() > 0 ? scrollView.getHeight() : getResources().getDisplayMetrics().heightPixels;
        notifyPage(pageAt(top + viewport / 2));
        int first = pageAt(top), last = pageAt(top + viewport);
        for (int i = 0; i < pagesLayout.getChildCount(); i++) {
            ImageView v = (ImageView) pagesLayout.getChildAt(i);
            if (i >= first - 1 && i <= last + 1) {
                if (v.getTag() == null) render(i, v);
            } else if (i < first - 3 || i > last + 3) {
                v.setImageDrawable(null);
                v.setTag(null);
            }
        }
        if (scrollHandle != null) {
            int range = pagesLayout.getHeight() - viewport;
            scrollHandle.setScroll(range > 0 ? top / (float) range : 0f);
        }
    }

    private void notifyPage(int page) {
        if (page == currentPage || page < 0) return;
        currentPage = page;
        if (scrollHandle != null) scrollHandle.setPageNum(page + 1);
        if (config != null && config.onPageChange != null) config.onPageChange.onPageChanged(page, getPageCount());
    }

    private void render(final int index, final ImageView view) {
        final int w = Math.max(1, view.getLayoutParams().width);
        final int h = Math.max(1, view.getLayoutParams().height);
        final PdfRenderer r = renderer;
        final int docPage = pageOrder[index];
        final boolean night = config.nightMode;
        final int mode = config.annotationRendering ? PdfRenderer.Page.RENDER_MODE_FOR_PRINT : PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY;
        final int generation = loadGeneration;
        view.setTag(Boolean.TRUE);
        if (worker == null) return;
        worker.execute(() -> {
            try {
                Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                bmp.eraseColor(Color.WHITE);
                if (r != null) {
                    synchronized (PDFView.this) {
                        if (generation != loadGeneration) return;
                        try (PdfRenderer.Page page = r.openPage(docPage)) {
                            page.render(bmp, null, null, mode);
                        }
                    }
                } else {
                    Canvas canvas = new Canvas(bmp);
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setColor(Color.LTGRAY);
                    paint.setTextSize(Math.max(12f, w / 10f));
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(String.valueOf(docPage + 1), w / 2f, h / 2f, paint);
                }
                if (night) invert(bmp);
                main.post(() -> {
                    if (generation == loadGeneration && view.getTag() != null) view.setImageBitmap(bmp);
                });
            } catch (final Throwable t) {
                main.post(() -> {
                    if (generation != loadGeneration) return;
                    if (config.onPageError != null) config.onPageError.onPageError(docPage, t);
                    else Log.e(TAG, "page " + docPage + " error", t);
                });
            }
        });
    }

    private static void invert(Bitmap bmp) {
        int[] px = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        for (int i = 0; i < px.length; i++) px[i] = (px[i] & 0xFF000000) | (~px[i] & 0x00FFFFFF);
        bmp.setPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
    }

    // ------------------------------------------------------------ public API

    public int getPageCount() {
        return pageSizes.size();
    }

    public int getCurrentPage() {
        return Math.max(0, currentPage);
    }

    public void jumpTo(int page) {
        jumpTo(page, false);
    }

    public void jumpTo(int page, boolean withAnimation) {
        if (pagesLayout.getChildCount() == 0) return;
        int p = Math.max(0, Math.min(pagesLayout.getChildCount() - 1, page));
        int y = pagesLayout.getChildAt(p).getTop();
        if (withAnimation) scrollView.smoothScrollTo(0, y);
        else scrollView.scrollTo(0, y);
        notifyPage(p);
        onScrolled();
    }

    public boolean isRecycled() {
        return recycled;
    }

    public boolean isSwipeEnabled() {
        return scrollView.swipeEnabled;
    }

    public void recycle() {
        recycled = true;
        loadGeneration++;
        if (worker != null) {
            final ExecutorService w = worker;
            final PdfRenderer r = renderer;
            final ParcelFileDescriptor p = fd;
            // Closed on the render thread, after any page still being drawn.
            w.execute(() -> {
                synchronized (PDFView.this) {
                    closeQuietly(r, p);
                }
            });
            w.shutdown();
        } else {
            closeQuietly(renderer, fd);
        }
        worker = null;
        renderer = null;
        fd = null;
        currentPage = -1;
        pageSizes.clear();
        pagesLayout.removeAllViews();
        if (scrollHandle != null) {
            scrollHandle.destroyLayout();
            scrollHandle = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }

    /** A ScrollView whose scrolling can be switched off (enableSwipe(false)). */
    private static class PagesScrollView extends ScrollView {
        boolean swipeEnabled = true;

        PagesScrollView(Context context) {
            super(context);
        }

        /**
         * Only vertical scrolling is handled, with no pinch zoom, unlike the zoomable
         * AndroidPdfViewer view; when swipe is off, both touch methods return false.
         */
        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return swipeEnabled && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return swipeEnabled && super.onTouchEvent(ev);
        }
    }
}
