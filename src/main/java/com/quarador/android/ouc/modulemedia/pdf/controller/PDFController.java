/*
 * Lays a title bar, a bottom page bar, a loading and error panel and an optional study hint over a
 * PDFView, and turns taps and seek-bar drags into page jumps or listener callbacks.
 * addPDFController must run first: it inflates the overlay, adds it over the PDFView, looks up the
 * child views and registers this object as their click and seek listener, and recycler undoes
 * that. The owner then pushes state in through setProgress, buffering, exception, showStudyView
 * and setTitle. mShowing and mLoading are shared between those calls and show/hide, so the bars,
 * the catalog entry and the study hint stay consistent whichever call comes last.
 */
package com.quarador.android.ouc.modulemedia.pdf.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulemedia.R;

/**
 * des:pdf 控制器
 */
public class PDFController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private static final String TAG = "PDFController";
    private final LayoutInflater mInflater;
    /**
     * All of these views stay null until addPDFController has run, and the study hint text stays
     * null until the hint stub is inflated, which is why most methods null-check them.
     */
    private TextView mTvProgress, mTvStudyHint, mTvTitle, mTvReset, mTvErrorHint;
    private SeekBar mPb;
    private View mPre, mNext, mClose, mStudyView, mTvCatelog, mBottomBar, mTitleBar, mLoadingView;
    private View mControllerView;
    /**
     * The page picked by the last user drag of the seek bar, 0-based; onStopTrackingTouch jumps to
     * it.
     */
    private int mProgressChangePage = 0;
    /**
     * Starts true, so the first tap on the PDF hides the bars.
     */
    private boolean mShowing = true;
    private boolean mLoading = false;
    private boolean mShowStudyView;
    private PDFView mPDFView;
    /**
     * Total page count from the last setProgress call; next() uses it as its upper bound and the
     * drag label prints it.
     */
    private int mPageCount;
    private ControllerListener mCallback;
    /**
     * One reused buffer for the "n/total" labels; each use clears it first.
     */
    private final StringBuilder mStr = new StringBuilder();

    public interface ControllerListener {
        void clickCatelog();

        void clickClosePage();

        void clickReset();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public PDFController(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Order matters: regEvent only hooks up the views that initController has already found, so
     * registering first would leave every view without a listener.
     */
    public void addPDFController(PDFView pdfView) {
        initController(pdfView);
        regEvent(true);
    }

    /**
     * curr is 0-based and total is a count, so curr 2 of 10 shows "3/10" and sets the seek bar to
     * max 9, progress 2. A one-page document would give max 0, so it is set to 0/0 directly.
     * buffering's call with (-1, 0) shows "0/0", passes -1 as both max and progress, and sets
     * mPageCount to 0, which stops next() from moving.
     */
    public void setProgress(int curr, int total) {
        this.mStr.setLength(0);
        setTvProgress(this.mStr.append(curr + 1).append("/").append(total).toString());
        if (total == 1) {
            realToProgress(0, 0);
        } else {
            realToProgress(curr, total - 1);
        }
        this.mPageCount = total;
    }

    public void setTitle(String title) {
        if (this.mTvTitle != null) {
            this.mTvTitle.setText(title);
        }
    }

    public void setControllerListener(ControllerListener listener) {
        this.mCallback = listener;
    }

    /**
     * Clears any error text and hides the retry button, then shows or hides the spinner and the
     * backdrop together. INVISIBLE keeps the catalog entry's space in the title bar while loading,
     * unlike the GONE used in smoothTransition.
     */
    public void buffering(boolean show) {
        resetState(false, "");
        loadState(show);
        hazeState(show);
        this.mLoading = show;
        if (this.mShowing) {
            // It only changes the catalog entry while the bars are shown.
            this.mTvCatelog.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        }
        if (show) {
            setProgress(-1, 0);
        }
    }

    /**
     * Ends loading and shows or clears the error panel with the reason text. On an error the
     * catalog entry is made visible again if the bars are showing, because buffering may have
     * hidden it.
     */
    public void exception(boolean show, String reason) {
        loadState(false);
        resetState(show, reason);
        hazeState(show);
        this.mLoading = false;
        if (show && this.mShowing) {
            this.mTvCatelog.setVisibility(View.VISIBLE);
        }
    }

    public boolean isShowing() {
        return this.mShowing;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            this.mProgressChangePage = progress;
            this.mStr.setLength(0);
            setTvProgress(this.mStr.append(progress + 1).append("/").append(this.mPageCount).toString());
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Jumps to the page stored by the last user drag; if the user only touched the bar without
        // moving it, the page stored earlier is used, or 0 if there was none.
        this.mPDFView.jumpTo(this.mProgressChangePage);
    }

    /**
     * Listeners are cleared first, while the view fields still point at the views. Then the
     * overlay and the PDFView are detached from their parents and any running fling is stopped;
     * the fields themselves are kept.
     */
    public void recycler() {
        regEvent(false);
        if (this.mControllerView != null) {
            ViewParent controllerParent = this.mControllerView.getParent();
            if (controllerParent != null) {
                ((ViewGroup) controllerParent).removeView(this.mControllerView);
            }
        }
        if (this.mStr != null) {
            this.mStr.setLength(0);
        }
        if (this.mPDFView != null) {
            ViewParent pdfParent = this.mPDFView.getParent();
            if (pdfParent != null) {
                ((ViewGroup) pdfParent).removeView(this.mPDFView);
            }
            this.mPDFView.stopFling();
        }
    }

    /**
     * The hint is wanted when passed or hasQesRelate is true, and passed picks which string is
     * shown. The stub is inflated only while the bars are showing; otherwise show() inflates it
     * later. If the stub has not been inflated yet, this call sets no text.
     */
    public void showStudyView(boolean passed, boolean hasQesRelate) {
        this.mShowStudyView = passed || hasQesRelate;
        if (this.mShowing) {
            if (this.mShowStudyView) {
                initStudyHintView();
                if (this.mStudyView != null) {
                    this.mStudyView.setVisibility(View.VISIBLE);
                }
            } else {
                if (this.mStudyView != null) {
                    this.mStudyView.setVisibility(View.GONE);
                }
            }
        }
        if (this.mTvStudyHint != null) {
            if (this.mShowStudyView) {
                this.mTvStudyHint.setText(AppUtil.getString(passed ? R.string.modulemedia_string_pdf_pass : R.string.modulemedia_string_pdf_pass_hasqa));
            } else {
                this.mTvStudyHint.setText("");
            }
        }
    }

    /**
     * The title and bottom bars are registered with this listener too, but their ids match no
     * branch here, so a tap on a bar does nothing and does not toggle the overlay.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.modulestudy_pdfview) {
            if (this.mShowing) {
                hide();
            } else {
                show();
            }
        } else if (id == R.id.modulestudy_ll_next_pdf) {
            next();
        } else if (id == R.id.modulestudy_ll_pre_pdf) {
            prev();
        } else if (id == R.id.modulestudy_ll_back_pdf_view) {
            if (this.mCallback != null) {
                this.mCallback.clickClosePage();
            }
        } else if (id == R.id.modulestudy_ll_catalog_pdf_view) {
            if (this.mCallback != null) {
                this.mCallback.clickCatelog();
            }
        } else if (id == R.id.tv_exception_btn) {
            if (this.mCallback != null) {
                this.mCallback.clickReset();
            }
        }
    }

    private void resetState(boolean show, String infor) {
        if (this.mTvErrorHint != null) {
            this.mTvErrorHint.setText(infor);
        }
        if (this.mTvReset != null) {
            this.mTvReset.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void loadState(boolean show) {
        if (this.mLoadingView != null) {
            this.mLoadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * While loading or on error the overlay gets an opaque background from the color resource and
     * covers the page; otherwise it is transparent and the PDF shows through.
     */
    private void hazeState(boolean show) {
        if (this.mControllerView != null) {
            this.mControllerView.setBackgroundColor(AppUtil.getColor(show ? R.color.modulebase_color_fff : android.R.color.transparent));
        }
    }

    /**
     * True only once initTitleBar and initBottomBar have found both bars, that is, after
     * addPDFController.
     */
    private boolean isAnchor() {
        return this.mBottomBar != null && this.mTitleBar != null;
    }

    private void setTvProgress(String progress) {
        if (this.mTvProgress != null) {
            this.mTvProgress.setText(progress);
        }
    }

    private void realToProgress(int curr, int total) {
        if (this.mPb != null) {
            this.mPb.setMax(total);
            this.mPb.setProgress(curr);
        }
    }

    /**
     * The study hint is visible only when the bars are being shown and showStudyView asked for it.
     * The catalog entry is set only on show, and stays GONE if the bars reappear mid-load.
     */
    private void smoothTransition(boolean show) {
        if (isAnchor()) {
            this.mBottomBar.setVisibility(show ? View.VISIBLE : View.GONE);
            this.mTitleBar.setVisibility(show ? View.VISIBLE : View.GONE);
            if (this.mStudyView != null) {
                this.mStudyView.setVisibility((!show || !this.mShowStudyView) ? View.GONE : View.VISIBLE);
            }
            if (show) {
                // The catalog entry stays hidden while loading.
                this.mTvCatelog.setVisibility(this.mLoading ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * A single 200 ms fade, 0 to 1 on show or 1 to 0 on hide, is attached to both bars and to the
     * hint if it is wanted, so they all fade together.
     */
    private void controllerVisibleState(boolean show) {
        if (isAnchor()) {
            AlphaAnimation aa = null;
            if (show) {
                aa = alphaTo(200, 0, 1);
            } else {
                aa = alphaTo(200, 1, 0);
            }
            this.mBottomBar.setAnimation(aa);
            this.mTitleBar.setAnimation(aa);
            if (this.mStudyView != null && this.mShowStudyView) {
                this.mStudyView.setAnimation(aa);
            }
            aa.start();
        }
    }

    /**
     * The mShowing guard makes repeated show calls do nothing. The hint stub is inflated before
     * smoothTransition so the hint view exists when its visibility is set.
     */
    private void show() {
        if (!this.mShowing && isAnchor()) {
            initStudyHintView();
            smoothTransition(true);
            controllerVisibleState(true);
            this.mShowing = true;
        }
    }

    private void hide() {
        if (this.mShowing && isAnchor()) {
            smoothTransition(false);
            controllerVisibleState(false);
            this.mShowing = false;
        }
    }

    private AlphaAnimation alphaTo(int duration, int sta, int end) {
        AlphaAnimation aa = new AlphaAnimation(sta, end);
        aa.setDuration(duration);
        return aa;
    }

    /**
     * Does nothing on the first page (index 0); otherwise asks the PDFView for an animated jump
     * one page back.
     */
    private void prev() {
        if (this.mPDFView != null) {
            int currPage = this.mPDFView.getCurrentPage();
            if (currPage > 0) {
                this.mPDFView.jumpTo(currPage - 1, true);
            }
        }
    }

    /**
     * The last valid index is mPageCount - 1; with 10 pages, index 9 stops here. With mPageCount 0
     * after buffering, no index passes.
     */
    private void next() {
        if (this.mPDFView != null) {
            int currPage = this.mPDFView.getCurrentPage();
            if (currPage < this.mPageCount - 1) {
                this.mPDFView.jumpTo(currPage + 1, true);
            }
        }
    }

    /**
     * The overlay is inflated without being attached and is then added through thisAttachToWindow.
     * The bar and panel lookups below depend on mControllerView being set here.
     */
    private void initController(PDFView pdfView) {
        this.mControllerView = this.mInflater.inflate(R.layout.modulemedia_controller_pdf, this.mPDFView, false);
        thisAttachToWindow(pdfView);
        initTitleBar();
        initBottomBar();
        initLoadingView();
    }

    private void initTitleBar() {
        this.mTitleBar = this.mControllerView.findViewById(R.id.modulestudy_rl_titlebar_pdf);
        this.mClose = this.mTitleBar.findViewById(R.id.modulestudy_ll_back_pdf_view);
        this.mTvTitle = (TextView) this.mTitleBar.findViewById(R.id.modulestudy_tv_title_paf_view);
        this.mTvCatelog = this.mTitleBar.findViewById(R.id.modulestudy_ll_catalog_pdf_view);
    }

    private void initBottomBar() {
        this.mBottomBar = this.mControllerView.findViewById(R.id.modulestudy_rl_bottombar_pdf);
        this.mPre = this.mBottomBar.findViewById(R.id.modulestudy_ll_pre_pdf);
        this.mNext = this.mBottomBar.findViewById(R.id.modulestudy_ll_next_pdf);
        this.mPb = (SeekBar) this.mBottomBar.findViewById(R.id.modulestudy_pb_pdf);
        this.mTvProgress = (TextView) this.mBottomBar.findViewById(R.id.modulestudy_tv_progress_pdf);
    }

    private void initLoadingView() {
        this.mLoadingView = this.mControllerView.findViewById(R.id.ll_loading);
        this.mTvErrorHint = (TextView) this.mControllerView.findViewById(R.id.tv_infor);
        this.mTvReset = (TextView) this.mControllerView.findViewById(R.id.tv_exception_btn);
    }

    /**
     * Inflates the ViewStub at most once: after inflate() the stub is gone from the hierarchy, so
     * a second lookup would find nothing, and the null check on mStudyView prevents that.
     */
    private void initStudyHintView() {
        if (this.mShowStudyView) {
            if (this.mStudyView == null) {
                ViewStub viewStub = (ViewStub) this.mControllerView.findViewById(R.id.modulestudy_vs_hint);
                this.mStudyView = viewStub.inflate();
                this.mTvStudyHint = (TextView) this.mStudyView.findViewById(R.id.modulestudy_tv_hint);
            }
        }
    }

    private void thisAttachToWindow(PDFView pdfView) {
        if (pdfView != null) {
            // The controller covers the whole PDFView.
            pdfView.addView(this.mControllerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        // Stored even when null, so prev, next, regEvent and recycler all skip the PDFView.
        this.mPDFView = pdfView;
    }

    /**
     * Passing false sets every listener to null, which recycler uses to release this controller
     * from the views.
     */
    private void regEvent(boolean eventReg) {
        if (this.mPDFView != null) {
            this.mPDFView.setOnClickListener(eventReg ? this : null);
        }
        if (this.mNext != null) {
            this.mNext.setOnClickListener(eventReg ? this : null);
        }
        if (this.mPre != null) {
            this.mPre.setOnClickListener(eventReg ? this : null);
        }
        if (this.mClose != null) {
            this.mClose.setOnClickListener(eventReg ? this : null);
        }
        if (this.mTvCatelog != null) {
            this.mTvCatelog.setOnClickListener(eventReg ? this : null);
        }
        if (this.mTvReset != null) {
            this.mTvReset.setOnClickListener(eventReg ? this : null);
        }
        if (this.mPb != null) {
            this.mPb.setOnSeekBarChangeListener(eventReg ? this : null);
        }
        if (this.mTitleBar != null) {
            this.mTitleBar.setOnClickListener(eventReg ? this : null);
        }
        if (this.mBottomBar != null) {
            this.mBottomBar.setOnClickListener(eventReg ? this : null);
        }
    }
}
