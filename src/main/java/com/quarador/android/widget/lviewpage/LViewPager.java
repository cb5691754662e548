/*
 * Builds a tabbed pager with a row of switch buttons and a JazzyViewPager whose pages come from
 * the FragmentView held by each SwitchBtnParam. When showHeart is true the buttons sit in a header
 * above the pager with a sliding indicator line; otherwise they sit in a footer below it. Callers
 * add SwitchBtnParam entries and set the display options, then call createView, which builds the
 * layout tree and the per-page arrays; the buttons themselves are built on the first onDraw, once
 * the width can be divided among them. Button taps and swipes both end in onPageSelected, which
 * moves the indicator, swaps the selected and normal styling through setUI and forwards the event
 * to the registered listener.
 */
package com.quarador.android.widget.lviewpage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the pager's OnPageChangeListener, so it can restyle the buttons before
 * passing each event on.
 */
public class LViewPager extends LinearLayout
		  implements ViewPager.OnPageChangeListener{
	
	private LinearLayout 			mainLayout = null;
	private LinearLayout 			heartLayout = null;
	private LinearLayout 			btnLayout = null;
	/**
	 * A TextView used only for its background color. It exists only when showHeart was true at
	 * createView time, is sized in onDraw, and is shifted by its left margin in onPageSelected.
	 */
	private TextView			 	text_line = null;//选中线
	private JazzyViewPager			jazzyViewPager = null;
	private LinearLayout 			footerLayout = null;
	
	private Context context = null;
	
	/**
	 * Read by initView, onPageSelected and onDraw, so it must be set before createView; it decides
	 * between a header with an indicator and a footer without one.
	 */
	private boolean showHeart = true;//是否显示头部，默认显示头部
	
	/**
	 * Button and page definitions in index order; its size is the adapter's page count and the
	 * divisor for the button width.
	 */
	private List<SwitchBtnParam> switchBtnList = null;
	
	/**
	 * Width of one button in pixels. It stays 0 until the first onDraw and is also the step for
	 * the indicator's left margin.
	 */
	private int width = 0;
	
	/**
	 * One content object per button, copied from switchBtnList when createView runs.
	 */
	private FragmentView[] fragmentLFViews = null;
	
	/**
	 * 当前页面
	 */
	private int currentPage = 0;
	
	private int nextPage = -1;
	
	/**
	 * Runs parallel to switchBtnList: entry i holds the image and title views of button i, so
	 * setUI can restyle them by index.
	 */
	private List<ItemChildView> itemChildViews = null;//存储布局子view的引用
	
	private int moveLineHeght = 3;//移动线高度
	private int moveLineColor = Color.parseColor("#0000FF");//移动线颜色
	
	private int bgColor = Color.parseColor("#FFFFFF");//头部或底部的背景色
	
	/**
	 * Per-page flag so that onCreate and onStart run once per page, even though the adapter may
	 * create and destroy the page's view many times.
	 */
	private boolean[] isCreate = null;
	
	/**
	 * 默认级别为-1
	 */
	private int level = -1;
	
	/**
	 * Applied to the header in initView, so it has effect only when set before createView.
	 */
	private boolean isShowTitleLayout = true;//默认显示头部

	private OnCurrentViewPagerSelectedListener currentViewPagerSelectedListener;
	
	
	/**
	 * Both values are read each time a button is added on the first draw; a height of 0 means the
	 * button fills the row height, and any other value is used as raw pixels.
	 */
	private String mBtnLayoutBackColor = "#FFFFFF";
	private int mBtnLayoutHeight = 0;
	
	public LViewPager(Context context) {
		super(context);
		// LinearLayout skips onDraw by default, and onDraw is where the buttons are built, so
		// drawing has to be enabled.
		setWillNotDraw( false );
		
		this.context = context;
		
		if( switchBtnList == null )
			switchBtnList = new ArrayList<SwitchBtnParam>();
		else
			switchBtnList.clear();
		
		init();
	}

	public LViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw( false );
		
		this.context = context;
		
		if( switchBtnList == null )
			switchBtnList = new ArrayList<SwitchBtnParam>();
		else
			switchBtnList.clear();
		
		init();
	}

	public LViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw( false );
		
		this.context = context;
		
		if( switchBtnList == null )
			switchBtnList = new ArrayList<SwitchBtnParam>();
		else
			switchBtnList.clear();
		
		init();
	}
	
	@Override
	public void dispatchWindowFocusChanged(boolean hasFocus) {
		super.dispatchWindowFocusChanged(hasFocus);
	}
	
	/**
	 * 当前页面
	 * 
	 * @return
	 */
	public int getCurrentPage() {
		return this.currentPage;
	}
	
	public List<SwitchBtnParam> getSwitchBtnList() {
		return this.switchBtnList;
	}
	
	public JazzyViewPager getJazzyViewPager() {
		return this.jazzyViewPager;
	}
	
	public void setShowTitleLayout(boolean show) {
		this.isShowTitleLayout = show;
	}
	
	public void setLevel(int level) {
		this.level = level;
	}

	public void setCurrentViewPagerSelectedListener(
			OnCurrentViewPagerSelectedListener currentViewPagerSelectedListener) {
		this.currentViewPagerSelectedListener = currentViewPagerSelectedListener;
	}

	public int getBgColor() {
		return bgColor;
	}

	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
	}

	public int getMoveLineColor() {
		return moveLineColor;
	}

	public void setMoveLineColor(int moveLineColor) {
		this.moveLineColor = moveLineColor;
	}

	public int getMoveLineHeght() {
		return moveLineHeght;
	}

	public void setMoveLineHeght(int moveLineHeght) {
		this.moveLineHeght = moveLineHeght;
	}
	
	public void setShowHeart(boolean show) {
		this.showHeart = show;
	}
	
	/**
	 * 添加引导按钮
	 * 
	 * @param p
	 */
	public void addSwitchBtn(SwitchBtnParam p) {
		if( switchBtnList != null )
			switchBtnList.add(p);
	}
	/**
	 * 数据初始化
	 */
	public void init() {
		if( itemChildViews == null )
			itemChildViews = new ArrayList<ItemChildView>();
		else
			itemChildViews.clear();
		
		mainLayout = new LinearLayout(context);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		addView( mainLayout , new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
	}
	
	/**
	 * Call only after buttons and display options are configured, since initView reads them once.
	 */
	public void createView() {
		fragmentLFViews = null;
		initView();
	}
	/**
	 * 初始化视图
	 */
	private void initView() {
		if( context == null ) return;
		
		/**
		 * 如果是显示头部
		 */
		if( showHeart ) {
			heartLayout = new LinearLayout(context);
			//heartLayout
			heartLayout.setBackgroundColor(bgColor);
			heartLayout.setOrientation(LinearLayout.VERTICAL);
			if( mainLayout != null )
				mainLayout.addView( heartLayout , new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
			
			//btnLayout
			btnLayout = new LinearLayout( context );
			
			if( heartLayout != null )
				heartLayout.addView( btnLayout , new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT) );
			
			// Hides only the header container; the pager and the indicator logic still behave as
			// in header mode.
			if( !isShowTitleLayout )
				heartLayout.setVisibility(View.GONE);
			else
				heartLayout.setVisibility(View.VISIBLE);
			
			RelativeLayout relativeLayout = new RelativeLayout( context );
			if( heartLayout != null ) {
				LinearLayout.LayoutParams line_param = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
				line_param.setMargins(0, LWFlowUtil.dip2px(context, 0), 0, 0);
				heartLayout.addView( relativeLayout, line_param);
			}

			
			// The indicator has no size yet; onDraw gives it the button width and the line height.
			text_line  = new TextView( context );
			text_line.setBackgroundColor(moveLineColor);
			
			relativeLayout.addView( text_line );
		}
		
		/**
		 * 添加viewpage
		 */
		jazzyViewPager = new JazzyViewPager(context);
		// The arrays this adapter reads are filled at the end of this method, before the pager is
		// laid out and asks for pages.
		jazzyViewPager.setAdapter( new MainAdapter() );
		jazzyViewPager.setPageMargin(30);
		jazzyViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
		jazzyViewPager.setOnPageChangeListener( this );
		
		if( mainLayout != null ){
			LinearLayout.LayoutParams pagerparam = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
			// Weight 1 lets the pager take all the vertical space the header or footer leaves.
			pagerparam.weight = 1.0f;
			mainLayout.addView( jazzyViewPager , pagerparam );
		}
		
		/**
		 * 如果不显示头部,显示底部
		 */
		if( !showHeart ) {
			footerLayout = new LinearLayout(context);
			//footerLayout
			footerLayout.setBackgroundColor(bgColor);
			footerLayout.setOrientation(LinearLayout.HORIZONTAL);
			if( mainLayout != null )
				mainLayout.addView( footerLayout , new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
			
			//btnLayout
			btnLayout = new LinearLayout( context );

			if( footerLayout != null ) 
				footerLayout.addView( btnLayout , new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
			
		}
		
		// With no buttons, fragmentLFViews and isCreate stay null, and the adapter then returns no
		// page views.
		if( switchBtnList != null && switchBtnList.size() > 0 ) {
			fragmentLFViews = new FragmentView[switchBtnList.size()];
			isCreate = new boolean[switchBtnList.size()];
			
			for( int i = 0; i < fragmentLFViews.length; i++ ) {
				fragmentLFViews[i] = switchBtnList.get(i).getFragmentView();
				isCreate[i] = false;
			}
		}
	}
	
	public void setBtnLayoutBackColor( String i ) {
		mBtnLayoutBackColor = i;
	}
	
	public void setBtnLayoutHeight( int i ) {
		mBtnLayoutHeight = i;
	}
	/**
	 * 设置当前切换按钮
	 * 
	 * @param p
	 * @param i
	 */
	private void addSwitchBtn( SwitchBtnParam p , int i ) {
		// Builds the cell for entry i on the first draw. Cell 0 starts with the selected image and
		// color to match currentPage 0; all others start normal.
		if( p == null ) return;
		
		ItemChildView item = new ItemChildView();
		
		int imgToTitle = p.getImgToTitle();
		
		LinearLayout layout = new LinearLayout( context );
		
		layout.setGravity( Gravity.CENTER );
		
		// Only these four gravities are handled; for any other imgToTitle none of the branches
		// below attaches the image or the title, so the cell stays empty.
		if( imgToTitle == Gravity.TOP || imgToTitle == Gravity.BOTTOM  )
			layout.setOrientation( LinearLayout.VERTICAL );
		else if( imgToTitle == Gravity.LEFT || imgToTitle == Gravity.RIGHT  )
			layout.setOrientation( LinearLayout.HORIZONTAL );
		
		// WRAP_CONTENT is kept whenever the configured image size is not positive.
		int imgWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
		int imgHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
		
		int titlePaddingLeft = 0;//标题左边距
		int titlePaddingRight = 0;//标题右边距
		int titlePaddingBottom = 0;//标题下边距
		int titlePaddingTop = 0;//标题上边距
		
		int imgMarginLeft = 0;
		int imgMarginRight = 0;
		
		int imgMarginBottom = 0;
		int imgMarginTop = 0;
		TextView imgTextView = null;
		TextView titleTextview = null;
		
		/**
		 * 如果图片不为0
		 */
		if( p.getNormalImg() > 0 && p.getSelectedImg() > 0 )  {
			imgTextView = new TextView( context );
			if( i == 0 )
				imgTextView.setBackgroundResource( p.getSelectedImg() );
			else
				imgTextView.setBackgroundResource( p.getNormalImg() );
			item.setImageView( imgTextView );
		}
		
		if( p.getTitle() != null && !"".equals(p.getTitle()) ) {
			titleTextview = new TextView( context );
			
			//设置标题缩进的像素
			
			if( p.getTitlePaddingLeft() > 0 )
				titlePaddingLeft = LWFlowUtil.dip2px(context, p.getTitlePaddingLeft());
			
			if( p.getTitlePaddingTop() > 0 )
				titlePaddingTop = LWFlowUtil.dip2px(context, p.getTitlePaddingTop());
			
			if( p.getTitlePaddingRight() > 0 )
				titlePaddingRight = LWFlowUtil.dip2px(context, p.getTitlePaddingRight());
			
			if( p.getTitlePaddingBottom() > 0 )
				titlePaddingBottom = LWFlowUtil.dip2px(context, p.getTitlePaddingBottom());
			
			titleTextview.setPadding( titlePaddingLeft, titlePaddingTop, titlePaddingRight, titlePaddingBottom);
			titleTextview.setText( p.getTitle() );
			// TextView.setTextSize(float) reads the value in sp.
			titleTextview.setTextSize( p.getTitleSize() );
			
			TextPaint paint = titleTextview.getPaint();//返回TextView自身的paint
			if( p.getTextBold() )
				paint.setFakeBoldText( true );
			else 
				paint.setFakeBoldText( false );
			

			if( i == 0 )
				titleTextview.setTextColor( p.getSelectedTitleColor() );//默认第一个选中
			else
				titleTextview.setTextColor( p.getNormalTitleColor() );//未被选中
			
			item.setTextView( titleTextview );//保存到item
		}
		
		/**
		 * 如果是上下结构的
		 */
		//图片在标题上面
		if( imgToTitle == Gravity.TOP ) {
			if( imgTextView != null ) {
				if( p.getImgWidth() > 0 )
					imgWidth = LWFlowUtil.dip2px(context, p.getImgWidth());
				if( p.getImgHeight() > 0 )
					imgHeight = LWFlowUtil.dip2px(context, p.getImgHeight());
				
				if( p.getImgMarginLeft() > 0 )
					imgMarginLeft = LWFlowUtil.dip2px(context, p.getImgMarginLeft());
				if( p.getImgMarginRight() > 0 )
					imgMarginRight = LWFlowUtil.dip2px(context, p.getImgMarginRight());
				
				if( p.getImgMarginTop() > 0 )
					imgMarginTop = LWFlowUtil.dip2px(context, p.getImgMarginTop());
				if( p.getImgMarginBottom() > 0 )
					imgMarginBottom = LWFlowUtil.dip2px(context, p.getImgMarginBottom());
				LinearLayout.LayoutParams img_param = new LinearLayout.LayoutParams(
						imgWidth,
						imgHeight);
				
				img_param.setMargins(imgMarginLeft, imgMarginTop, imgMarginRight, imgMarginBottom);
				layout.addView( imgTextView ,img_param);
			}
			
			if( titleTextview != null ) {
				layout.addView( titleTextview , new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		} else if( imgToTitle == Gravity.BOTTOM ) {//图片在标题的下面
			if( titleTextview != null ) //先布局标题的位置，增加标题
				layout.addView( titleTextview , new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
			
			if( imgTextView != null ) {
				//获取图片尺寸和边距
				if( p.getImgWidth() > 0 )
					imgWidth = LWFlowUtil.dip2px(context, p.getImgWidth());
				if( p.getImgHeight() > 0 )
					imgHeight = LWFlowUtil.dip2px(context, p.getImgHeight());
				
				if( p.getImgMarginLeft() > 0 )
					imgMarginLeft = LWFlowUtil.dip2px(context, p.getImgMarginLeft());
				if( p.getImgMarginRight() > 0 )
					imgMarginRight = LWFlowUtil.dip2px(context, p.getImgMarginRight());
				
				if( p.getImgMarginTop() > 0 )
					imgMarginTop = LWFlowUtil.dip2px(context, p.getImgMarginTop());
				if( p.getImgMarginBottom() > 0 )
					imgMarginBottom = LWFlowUtil.dip2px(context, p.getImgMarginBottom());
				
				LinearLayout.LayoutParams img_param = new LinearLayout.LayoutParams(
						imgWidth,
						imgHeight);
				
				img_param.setMargins(imgMarginLeft, imgMarginTop, imgMarginRight, imgMarginBottom);
				
				layout.addView( imgTextView ,img_param);//添加图片
			}
		} else if( imgToTitle == Gravity.LEFT ) {//图片在标题的左边
			if( imgTextView != null ) {
				//获取图片尺寸和边距
				if( p.getImgWidth() > 0 )
					imgWidth = LWFlowUtil.dip2px(context, p.getImgWidth());
				if( p.getImgHeight() > 0 )
					imgHeight = LWFlowUtil.dip2px(context, p.getImgHeight());
				
				if( p.getImgMarginLeft() > 0 )
					imgMarginLeft = LWFlowUtil.dip2px(context, p.getImgMarginLeft());
				if( p.getImgMarginRight() > 0 )
					imgMarginRight = LWFlowUtil.dip2px(context, p.getImgMarginRight());
				
				if( p.getImgMarginTop() > 0 )
					imgMarginTop = LWFlowUtil.dip2px(context, p.getImgMarginTop());
				if( p.getImgMarginBottom() > 0 )
					imgMarginBottom = LWFlowUtil.dip2px(context, p.getImgMarginBottom());
				
				LinearLayout.LayoutParams img_param = new LinearLayout.LayoutParams(
						imgWidth,
						imgHeight);
				
				img_param.setMargins(imgMarginLeft, imgMarginTop, imgMarginRight, imgMarginBottom);
				
				layout.addView( imgTextView ,img_param);//添加图片
			}
			
			if( titleTextview != null ) {
				layout.addView( titleTextview , new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		} else if( imgToTitle == Gravity.RIGHT ) {//图片在标题的右边
			if( titleTextview != null ) {
				layout.addView( titleTextview , new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			
			if( imgTextView != null ) {
				//获取图片尺寸和边距
				if( p.getImgWidth() > 0 )
					imgWidth = LWFlowUtil.dip2px(context, p.getImgWidth());
				if( p.getImgHeight() > 0 )
					imgHeight = LWFlowUtil.dip2px(context, p.getImgHeight());
				
				if( p.getImgMarginLeft() > 0 )
					imgMarginLeft = LWFlowUtil.dip2px(context, p.getImgMarginLeft());
				if( p.getImgMarginRight() > 0 )
					imgMarginRight = LWFlowUtil.dip2px(context, p.getImgMarginRight());
				
				if( p.getImgMarginTop() > 0 )
					imgMarginTop = LWFlowUtil.dip2px(context, p.getImgMarginTop());
				if( p.getImgMarginBottom() > 0 )
					imgMarginBottom = LWFlowUtil.dip2px(context, p.getImgMarginBottom());
				
				LinearLayout.LayoutParams img_param = new LinearLayout.LayoutParams(
						imgWidth,
						imgHeight);
				
				img_param.setMargins(imgMarginLeft, imgMarginTop, imgMarginRight, imgMarginBottom);
				
				layout.addView( imgTextView ,img_param);//添加图片
			}
		}
		
		// Items are appended in order of i, which keeps itemChildViews aligned with switchBtnList
		// for setUI.
		if( itemChildViews != null )
			itemChildViews.add( item );
		
		// The tag carries the page index. A click turns it back into setCurrentItem, and the
		// resulting onPageSelected does the restyling.
		layout.setTag( i );

		layout.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if( v.getTag() != null ) {
					jazzyViewPager.setCurrentItem(Integer.valueOf( v.getTag().toString() ));
				}
			}
		});
		
		if( btnLayout != null ){
			// Each cell takes the computed width; for example, 360 px each for three buttons on a
			// 1080 px view.
			if( mBtnLayoutHeight == 0 )
					btnLayout.addView( layout , new LinearLayout.LayoutParams(
							width, 
							LinearLayout.LayoutParams.FILL_PARENT ) );
			else
				btnLayout.addView( layout , new LinearLayout.LayoutParams(
						width, 
						mBtnLayoutHeight ) );
			// Color.parseColor throws IllegalArgumentException for an unrecognised string, so
			// mBtnLayoutBackColor must be a valid color.
			btnLayout.setBackgroundColor(Color.parseColor(mBtnLayoutBackColor));
		}
			
	}
	
	/**
	 * 设置当前切换按钮
	 * 
	 * @param i
	 */
	public void setSelectedItem( Integer i ) {
		// Order matters: the old page, still held in currentPage, is cleared before the new one is
		// highlighted, and onPageSelected updates currentPage only after this call returns.
		if( i == null ) return;
		
		//首先 取消当前页面选中状态
		setUI( currentPage  , false );
		setUI( i, true );//设置选中按钮的ui
	}
	
	/**
	 * 设置UI
	 * 
	 * @param i
	 * @param selected
	 */
	public void setUI( int i, boolean selected ) {
		// An index outside either list is ignored, so this does nothing before the first draw has
		// built the buttons.
		if( itemChildViews == null  ) return;
		if( switchBtnList == null ) return;
		
		if( switchBtnList.size() > i ) {
			if( switchBtnList.get( i ) == null ) return;
			
			if( itemChildViews.size() > i ) {
				ItemChildView item = itemChildViews.get( i );
				
				if( item != null ) {
					if( item.getImageView() != null ) {
						if( selected ) {
							item.getImageView().setBackgroundResource( switchBtnList.get( i ).getSelectedImg() );
						} else
							item.getImageView().setBackgroundResource( switchBtnList.get( i ).getNormalImg() );
					}
					
					if( item.getTextView() != null ) {
						if( selected )
							item.getTextView().setTextColor( switchBtnList.get( i ).getSelectedTitleColor() );
						else
							item.getTextView().setTextColor( switchBtnList.get( i ).getNormalTitleColor() );
					}
				}
			}
		}
	}
	
	/**
	 * 刷新
	 */
	public void refresh() {
		// Jumps back to page 0, which fires onPageSelected and restyles the buttons if the page
		// actually changes.
		if( jazzyViewPager != null )
			jazzyViewPager.setCurrentItem( 0 );
	}
	
	/**
	 * 设置当前的
	 * 
	 * @param i
	 */
	protected void setViewPageCurrentItem( Integer i ) {
		// Unboxes the index; a null argument is ignored.
		if( i == null ) return;
		
		int index = i;
		
		if( jazzyViewPager != null )
			jazzyViewPager.setCurrentItem( index );
	}
	
	/**
	 * Shuts each non-null page down in the order onDestroyView, onStop, OnDestroy, then drops the
	 * views and lists. showHeart returns to its default, while width, currentPage and isCreate
	 * keep their values.
	 */
	public void OnDestroy() {
		if( fragmentLFViews != null ) {
			for( int i = 0; i < fragmentLFViews.length; i++ ) {
				if( fragmentLFViews[i] != null ) {
					fragmentLFViews[i].onDestroyView();
					fragmentLFViews[i].onStop();
					fragmentLFViews[i].OnDestroy();
				}
			}
		}
		
		fragmentLFViews = null;
		mainLayout = null;
		heartLayout = null;
		btnLayout = null;
		text_line = null;
		jazzyViewPager = null;
		footerLayout = null;
		context = null;
		showHeart = true;//是否显示头部，默认显示头部
		switchBtnList = null;
		itemChildViews = null;
		currentViewPagerSelectedListener = null;
	}
	
	@Override
	public void onPageScrollStateChanged(int index) {
		// Scroll state and scroll offsets are forwarded unchanged to the listener.
		if( currentViewPagerSelectedListener != null )
			currentViewPagerSelectedListener.onViewPageScrollStateChanged( index );
	}
	
	@Override
	public void onPageScrolled(int index, float v, int size) {
		if( currentViewPagerSelectedListener != null )
			currentViewPagerSelectedListener.onViewPageScrolled( index, v, size );
	}

	@Override
	public void onPageSelected(int index) {
		nextPage = index;		
		if( currentViewPagerSelectedListener != null )
			currentViewPagerSelectedListener.onViewPageSelected( index );
		
		//当前viewpage被滑动后 
		if( showHeart ) {
			if( text_line != null ) {
				// The cast holds because text_line's parent is a RelativeLayout. Example: with
				// width 360 and index 2, the indicator moves to a left margin of 720 px.
				RelativeLayout.LayoutParams relayout_param = (RelativeLayout.LayoutParams)text_line.getLayoutParams();
				relayout_param.leftMargin = width * index;
				text_line.setLayoutParams( relayout_param );
			}
		}
		
		// Restyling uses the old currentPage, so the assignment below must follow it.
		setSelectedItem( nextPage );
		
		currentPage = nextPage;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		//当宽度为0且有切换按钮的时候
		if( width <= 0 && switchBtnList != null && switchBtnList.size() > 0 ) {
			//更改宽度
			width = getWidth() / switchBtnList.size();
			
			if( showHeart ) {
				RelativeLayout.LayoutParams line_param = new  RelativeLayout.LayoutParams(
						width , LWFlowUtil.dip2px(context, moveLineHeght > 0 ? moveLineHeght : 3) );
				text_line.setLayoutParams( line_param );
			}
			
			//首次绘制时添加切换按钮
			if( switchBtnList != null && switchBtnList.size() > 0 ) {
				for( int i=0; i< switchBtnList.size(); i++ ) {
					addSwitchBtn( switchBtnList.get( i ) , i );
				}
			}
		}
		
		super.onDraw( canvas );
	}
	
	/**
	 * 设置viewpagercurrentItem
	 * @param index
	 */
	public void setViewPagerCurrentItem( int index ) {
		// Ignores indexes outside the page array, including every call made before createView has
		// filled it.
		if( index < 0 ) return;
		if( fragmentLFViews != null ) {
			if( fragmentLFViews.length > index )
				if( jazzyViewPager != null )
					jazzyViewPager.setCurrentItem( index );
		}
	}
	
	/**
	 * Supplies one page per switch button, taking each page's view from its FragmentView.
	 */
	private class MainAdapter extends PagerAdapter {
		
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// JazzyViewPager may wrap a page in an OutlineContainer; in that case the page is the
			// wrapper's first child.
			boolean result = arg0 == arg1;
			if (arg0 instanceof OutlineContainer)
				result = ((OutlineContainer) arg0).getChildAt(0)== arg1;
			return result;
		}
		
		@Override  
        public int getCount() {  
			return switchBtnList.size();
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view registered through setObjectForPosition. Only onDestroyView runs
			// here, so the page is not created and started again when it returns.
			container.removeView(jazzyViewPager.findViewFromObject(position));
			
			if( fragmentLFViews != null && fragmentLFViews[position]!= null )  {
				fragmentLFViews[position].onDestroyView();
			}
			
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = null;
			if( isCreate != null ) {
				
				// The first instantiation of a page runs onCreate and onStart and marks the page
				// as created.
				if( !isCreate[position] ) {
					fragmentLFViews[position].onCreate();
					fragmentLFViews[position].onStart();
					isCreate[position] = true;
				}
				
				// A fresh view is requested every time the page is instantiated.
				view = fragmentLFViews[position].onCreateView( context );
							
				// The page fills the pager.
				container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				// Registers the view so that destroyItem can later find it by position.
				jazzyViewPager.setObjectForPosition(view, position);
			}
			// Returns null when createView found no buttons.
			return view;
		}
	}
	
}
