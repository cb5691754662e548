/*
 * Lays a page-reading control overlay over a PDFView and keeps it in step with the viewer.
 * addPDFController must run first: it inflates the overlay, adds it full size inside the PDFView,
 * looks up the child views and then registers this object as click and seek-bar listener. The host
 * then feeds page state through setProgress, buffering, exception and showStudyView, while taps
 * toggle the bars and seek-bar drags or previous/next taps move the viewer. Close, catalog and
 * retry taps go out through ControllerListener, and recycler undoes the listeners and detaches
 * both views.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.video2.education.insurance.videocontroller;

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
import com.quarador.android.ouc.modulestudy.R;

public class PDFController implements View.OnClickListener,SeekBar.OnSeekBarChangeListener {
    private final static String TAG = "PDFController";
    private View mControllerView;

    private View mTitleBar;             //title bar
    private View mClose;                //close
    private TextView mTvTitle;          //title

    private View mBottomBar;            //底部控制栏
    private View mPre;                  //previous
    private View mNext;                 //next
    private TextView mTvProgress;       //进度
    private SeekBar mPb;

    private View mStudyView;
    private TextView mTvStudyHint;
    private View mTvCatelog;

    /**
     * Page chosen by the latest user drag, zero-based; onStopTrackingTouch jumps to it.
     */
    private int mProgressChangePage = 0;
    /**
     * Total pages from the last setProgress call; bounds next() and the drag label, and is 0 while
     * buffering.
     */
    private int mPageCount;
    /**
     * Starts true because the inflated bars start out visible.
     */
    private boolean mShowing = true;
    private boolean mShowStudyView;
    /**
     * Reused for every progress label so each update only clears and refills one builder.
     */
    private final StringBuilder mStr = new StringBuilder();

    private PDFView mPDFView;
    private final LayoutInflater mInflater;

    private View mLoadingView;
    private boolean mLoading;

    private TextView mTvErrorHint;
    private TextView mTvReset;

    private ControllerListener mCallback;
    public PDFController(Context context){
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Listeners are registered only after initController has found the views, since regEvent skips
     * any view that is still null.
     */
    public void addPDFController(PDFView pdfView){
        initController(pdfView);
        regEvent(true);
    }

    /**
     * index is zero-based and all is the page count; for example setProgress(2, 10) shows "3/10",
     * sets the seek bar max to 9 and progress to 2, and stores 10 as the page count.
     */
    public void setProgress(int index,int all){
        mStr.setLength(0);
        setTvProgress(  mStr.append(index + 1).append("/").append(all).toString());

        // With one page the max and progress are 0, so a drag cannot label or jump to a second page.
        if(all == 1){
            realToProgress(0,0);
        }else{
            realToProgress(index,all-1);
        }
        mPageCount = all;
    }

    public void setTitle(String title){
        if(mTvTitle != null){
            mTvTitle.setText(title);
        }
    }

    public void setControllerListener(ControllerListener callback){
        mCallback = callback;
    }

    /*
        是否滑动或者点击更换PDF页
     */
    public void buffering(boolean visible){
        // Enters or leaves the loading state: any error text and retry button are cleared, the
        // spinner and white backdrop follow visible, and the catalog entry is hidden while loading
        // if the bars are shown.
        resetState(false,"");
        loadState(visible);
        hazeState(visible);
        mLoading = visible;
        if(mShowing){
            mTvCatelog.setVisibility(visible?View.INVISIBLE:View.VISIBLE);
        }
        if(visible){
            // setProgress(-1, 0) shows "0/0" and sets the page count to 0, so next() returns early
            // for any current page until real progress arrives.
            setProgress(-1,0);
        }
    }

    /**
     * Shows or clears the error state with msg and the retry button; the spinner is always hidden
     * and the loading flag cleared, so the catalog entry shows again when the bars are visible.
     */
    public void exception(boolean visible,String msg){
        loadState(false);
        resetState(visible,msg);
        hazeState(visible);
        mLoading = false;
        if(visible){
            if(mShowing){
                mTvCatelog.setVisibility(View.VISIBLE);
            }
        }
    }

    public boolean isShowing(){
        return mShowing;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
         // Programmatic updates from setProgress are ignored so they neither move the stored page
         // nor relabel it.
         if(!fromUser){
             return;
         }
         mProgressChangePage = progress;
        mStr.setLength(0);
        // Labels the dragged position one-based against the stored page count, e.g. progress 4
        // with 10 pages reads "5/10".
        setTvProgress(mStr.append(progress + 1).append("/").append(mPageCount).toString());

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Jumps to the page recorded by the most recent user change.
        mPDFView.jumpTo(mProgressChangePage);
    }
    /**
     * Tears down in reverse: listeners are cleared first, then the overlay and the PDFView are
     * removed from their parents and any fling is stopped.
     */
    public void recycler(){
        regEvent(false);
        if(mControllerView != null){
            ViewParent viewParent = mControllerView.getParent();
            if(viewParent != null){
                ((ViewGroup)viewParent).removeView(mControllerView);
            }
        }
        if(mStr != null){
            mStr.setLength(0);
        }
        if(mPDFView != null){
            ViewParent viewParent = mPDFView.getParent();
            if(viewParent != null){
                ((ViewGroup)viewParent).removeView(mPDFView);
            }
            mPDFView.stopFling();
        }
    }

    /**
     * The hint appears when either condition is passed; passedHours picks the hours message over
     * the questions one.
     */
    public void showStudyView(boolean passedHours,boolean passedQ){
        mShowStudyView = passedHours || passedQ;
        // The stub is inflated here so the hint text below can be set even while the controls are
        // hidden.
        initStudyHintView();
        // The hint view follows the bars, so it stays gone while they are hidden and show() brings
        // it back.
        if(!mShowing){
            if(mStudyView != null){
                mStudyView.setVisibility(View.GONE);
            }
        }else{
            if(mShowStudyView){
                if(mStudyView != null){
                    mStudyView.setVisibility(View.VISIBLE);
                }
            }else{
                if(mStudyView != null){
                    mStudyView.setVisibility(View.GONE);
                }
            }
        }
        if(mTvStudyHint != null){
            if(mShowStudyView){
                mTvStudyHint.setText(AppUtil.getString(passedHours?R.string.modulestudy_string_pdf_pass:R.string.modulestudy_string_pdf_pass_hasqa) );
            }else{
                mTvStudyHint.setText("");
            }
        }

    }
    /**
     * A tap on the PDF area toggles the bars; the bars themselves are also registered but their
     * ids match no branch, so tapping them does nothing here.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.modulestudy_pdfview){
            if(mShowing){
                hide();
            }else{
                show();
            }
            return;
        }
        if(id == R.id.modulestudy_ll_next_pdf){
            next();
            return;
        }
        if(id == R.id.modulestudy_ll_pre_pdf){
            prev();
            return;
        }
        if(id == R.id.modulestudy_ll_back_pdf_view){
            if(mCallback != null){
                mCallback.clickClosePage();
            }
            return;
        }
        if(id == R.id.modulestudy_ll_catalog_pdf_view){
            if(mCallback != null){
                mCallback.clickCatelog();
            }
            return;
        }
        if(id == R.id.tv_exception_btn){
            if(mCallback != null){
                mCallback.clickReset();
            }
        }
    }

    /**
     * Sets the error text and the retry button's visibility together.
     */
    private void resetState(boolean visible,String error){
        if(mTvErrorHint != null){
            mTvErrorHint.setText(error);
        }
        if(mTvReset != null){
            mTvReset.setVisibility(visible?View.VISIBLE:View.GONE);
        }
    }

    private void loadState(boolean visible){
        if(mLoadingView != null){
            mLoadingView.setVisibility(visible ? View.VISIBLE:View.GONE);
        }
    }

    private void hazeState(boolean visible){
        if(mControllerView != null){
            // Opaque white while loading or failed, transparent otherwise so the page shows
            // through.
            mControllerView.setBackgroundColor(AppUtil.getColor(visible?R.color.modulebase_color_fff:R.color.transparent));
        }
    }
    /**
     * True only once both bars were found; show, hide and the fade do nothing before that.
     */
    private boolean isAnchor(){
        return mBottomBar != null && mTitleBar != null;
    }
    private void setTvProgress(String text){
        if(mTvProgress != null){
            mTvProgress.setText(text);
        }
    }
    /**
     * The seek bar range is 0..total with index as the current position.
     */
    private void realToProgress(int index,int total){
        if(mPb != null){
            mPb.setMax(total);
            mPb.setProgress(index);
        }
    }
    /**
     * Switches visibility at once; the catalog entry is shown only if no load is in progress.
     */
    private void smoothTransition(boolean isShow){
        if(isAnchor()){
            mBottomBar.setVisibility(isShow?View.VISIBLE:View.GONE);
            mTitleBar.setVisibility(isShow?View.VISIBLE:View.GONE);
            if(mStudyView != null){
                mStudyView.setVisibility(isShow && mShowStudyView ?View.VISIBLE:View.GONE);
            }
            if(isShow){
                mTvCatelog.setVisibility(mLoading?View.GONE:View.VISIBLE);
            }
        }
    }
    /**
     * One 200 ms fade is shared by both bars and, when enabled, the hint view so they animate
     * together.
     */
    private void controllerVisibleState(boolean toVisible){
        if(isAnchor()){
            AlphaAnimation anim = null;
            if ( toVisible) {
                anim = alphaTo(200, 0, 1);
            } else {
                anim = alphaTo(200, 1, 0);
            }
            mBottomBar.setAnimation(anim);
            mTitleBar.setAnimation(anim);
            if(mStudyView != null && mShowStudyView){
                mStudyView.setAnimation(anim);
            }
            anim.start();
        }
    }


    /**
     * initStudyHintView runs first so a hint enabled while hidden is inflated before
     * smoothTransition sets its visibility.
     */
    private void show(){
        if(!mShowing && isAnchor() ) {
            initStudyHintView();
            smoothTransition(true);
            controllerVisibleState(true);
            mShowing = true;
        }

    }

    private void hide() {
        if (mShowing && isAnchor() ) {
            smoothTransition(false);
            controllerVisibleState(false);
            mShowing = false;
        }

    }

    /**
     * Stops at the first page; otherwise animates to the previous one.
     */
    private void prev() {
        if(mPDFView != null){
            int cur = mPDFView.getCurrentPage();
            if(cur <= 0){
                return;
            }
            mPDFView.jumpTo(--cur, true);
        }
    }

    /**
     * Stops at the last page known from setProgress; otherwise animates to the next one.
     */
    private void next() {
        if(mPDFView != null){
            int cur = mPDFView.getCurrentPage();
            if(cur >= mPageCount-1){
                return;
            }
            mPDFView.jumpTo(++cur, true);
        }
    }

    private void initController(PDFView pdfView){
        // Inflated without attaching, so its root layout params are replaced by the full-size
        // params thisAttachToWindow supplies.
        mControllerView = mInflater.inflate(R.layout.modulestudy_controller_pdf,mPDFView,false);
        thisAttachToWindow(pdfView);
        // These lookups all read from mControllerView, so they must follow the inflate above.
        initTitleBar();
        initBottomBar();
        initLoadingView();
    }

    private void initTitleBar(){
        mTitleBar = mControllerView.findViewById(R.id.modulestudy_rl_titlebar_pdf);
        mClose = mTitleBar.findViewById(R.id.modulestudy_ll_back_pdf_view);
        mTvTitle = (TextView) mTitleBar.findViewById(R.id.modulestudy_tv_title_paf_view);
        mTvCatelog = mTitleBar.findViewById(R.id.modulestudy_ll_catalog_pdf_view);
    }

    private void initBottomBar(){
        mBottomBar = mControllerView.findViewById(R.id.modulestudy_rl_bottombar_pdf);
        mPre = mBottomBar.findViewById(R.id.modulestudy_ll_pre_pdf);
        mNext = mBottomBar.findViewById(R.id.modulestudy_ll_next_pdf);
        mPb = (SeekBar) mBottomBar.findViewById(R.id.modulestudy_pb_pdf);
        mTvProgress = (TextView) mBottomBar.findViewById(R.id.modulestudy_tv_progress_pdf);
    }

    private void initLoadingView(){
        mLoadingView = mControllerView.findViewById(R.id.ll_loading);
        mTvErrorHint = (TextView)mControllerView.findViewById(R.id.tv_infor);
        mTvReset = (TextView)mControllerView.findViewById(R.id.tv_exception_btn);
    }
    /**
     * Inflates the hint stub at most once, and only when the hint is wanted; the null check keeps
     * the stub from being inflated again.
     */
    private void initStudyHintView(){
        if(!mShowStudyView){
            return;
        }
        if(mStudyView == null){
            ViewStub vs = (ViewStub) mControllerView.findViewById(R.id.modulestudy_vs_hint);
            mStudyView = vs.inflate();
            mTvStudyHint = (TextView) mStudyView.findViewById(R.id.modulestudy_tv_hint);
        }
    }

    /**
     * Also stores the PDFView, which regEvent, prev, next and the seek-bar jump depend on.
     */
    private void thisAttachToWindow(PDFView pdfView){
        if(pdfView != null){
            pdfView.addView(mControllerView,
                   new  FrameLayout.LayoutParams(
                           ViewGroup.LayoutParams.MATCH_PARENT,
                           ViewGroup.LayoutParams.MATCH_PARENT
                   ));
        }
        mPDFView = pdfView;
    }

    /**
     * Passing true makes this object the listener on every view that was found, and false clears
     * them all; views not found are skipped.
     */
    private void regEvent(boolean reg){
        if(mPDFView != null)
            mPDFView.setOnClickListener(reg ?this:null);

        if(mNext != null)
            mNext.setOnClickListener(reg ? this :null);

        if(mPre != null)
            mPre.setOnClickListener(reg ? this :null);

        if(mClose != null)
            mClose.setOnClickListener(reg ?this:null);

        if(mTvCatelog != null)
            mTvCatelog.setOnClickListener(reg ?this:null);

        if(mTvReset != null){
            mTvReset.setOnClickListener(reg ?this:null);
        }

        if(mPb != null){
            mPb.setOnSeekBarChangeListener(reg ? this : null);
        }

        if(mTitleBar != null){
            mTitleBar.setOnClickListener(reg?this:null);
        }

        if(mBottomBar != null){
            mBottomBar.setOnClickListener(reg?this:null);
        }
    }


    /**
     * The integer alpha bounds become floats, so 0 and 1 mean fully clear and fully opaque.
     */
    private AlphaAnimation alphaTo(int time, int from, int to) {
        AlphaAnimation anim = new AlphaAnimation(from, to);
        anim.setDuration(time);
        return anim;
    }

    /**
     * Lets the host handle actions the overlay cannot do itself: opening the catalog, retrying
     * after an error and closing the page.
     */
    public interface ControllerListener{
        void clickCatelog();
        void clickReset();
        void clickClosePage();
    }
}
