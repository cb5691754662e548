/*
 * Hosts a content view inside a two-layer window: an outer LinearLayout placed in the framework's
 * main RelativeLayout with margins and a tinted background, and an inner body layout that holds
 * padding, gravity and the content view. The expected order is init to build the hidden layers,
 * then setLFView to take the content's parameters, modal flag and animation codes, then loadUI to
 * attach everything, then setVisibility to show or hide with a slide. close asks the content,
 * closes its child forms and hides the window, and OnDestroy tears it all down. Geometry fields
 * are recomputed by setFormParameter and pushed to views by updateFormLayout and loadUI. Most
 * methods swallow exceptions and skip work while a layout is null.
 */
package com.quarador.android;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 窗体(window)：在主布局中承载LFView内容视图
 */

public class Form extends LFView {
	/** 窗体层级 */
	private int level = 0;
	/** 上下文 */
	private Context context = null;
	/** 窗体显示层布局 */
	private LinearLayout formLayout = null;
	/** 窗体内容显示层 */
	private LinearLayout bodyLayout = null;
	/** 窗体内容视图 */
	private LFView lfView = null;
	/** 视图主布局 */
	private RelativeLayout mainLayout = null;
	/** 内容对象 */
	private View contentView = null;
	/** 基础参数 */
	private int left = 0;
	private int right = 0;
	private int top = 0;
	private int bottom = 0;
	/** window在整体布局中的位置 */
	private int marginLeft = 0;
	private int marginRight = 0;
	private int marginTop = 0;
	private int marginBottom = 0;
	/** window的宽度和高度 */
	private int width = 0;
	/**
	 * Like width above, -1 (MATCH_PARENT) makes the content fill the body layout; setFormParameter
	 * turns 0 into -1, and changeWinSize leaves -1 as it is.
	 */
	private int height = 0;
	/** 内容距离容器的距离 */
	private int docSpacing = 0;
	private int docLeft = 0;
	/** 透明度 */
	private int alpha = 0;
	/** 背景颜色 */
	private int color = 0;
	/** 是否能改变大小或移动位置 */
	private boolean canMove = true;
	/** 物理键返回时是否关闭window */
	private boolean backKeyClose = false;
	/** 是否可见 */
	private boolean visibleType = true;
	/** 是否为模式window窗口 */
	private boolean modal = false;
	/** 重置时为居中 */
	private int gravity = Gravity.CENTER;
	/** 点击模式窗口外是否关闭窗口 */
	private boolean closeOnOutsideClick = true;
	/** 定时关闭Handle */
	private Handler handler = null;
	/**
	 * Pending task removed from handler by cancelHideTimer; OnDestroy drops both references.
	 */
	private Runnable hideTask = null;
	/** 显示与隐藏动画 */
	private int showAnimation = 0;
	/**
	 * Like showAnimation, a createAnimation code copied from the content view in setLFView; a code
	 * outside 1 to 16 makes the change instant.
	 */
	private int hiddenAnimation = 0;
	/** 显示与隐藏动画时间 */
	private long showAnimationDuration = 5000L;
	private long hiddenAnimationDuration = 5000L;

	/**
	 * Keeps the context because init builds both layout layers from it; no view exists until init
	 * runs.
	 */
	public Form(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Maps an animation code to a slide measured in multiples of the view's own size. Odd codes
	 * slide in to the resting place and even codes slide out of it: 1 and 2 use the left, 3 and 4
	 * the top, 5 and 6 the right, 7 and 8 the bottom, 9 and 10 the top-left, 11 and 12 the
	 * top-right, 13 and 14 the bottom-right, 15 and 16 the bottom-left. For example code 5 starts
	 * one full width to the right and ends at 0. Any other code, 0 included, returns null, which
	 * callers treat as no animation.
	 */
	private TranslateAnimation createAnimation(int showAnimation) {

		try {
			if (1 == showAnimation) {
				return new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f,
						Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
						0, Animation.RELATIVE_TO_SELF, 0);
			} else if (2 == showAnimation) {
				return new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF,
						0, Animation.RELATIVE_TO_SELF, 0);
			} else if (3 == showAnimation) {
				return new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
						-1f, Animation.RELATIVE_TO_SELF, 0);
			} else if (4 == showAnimation) {
				return new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
						0, Animation.RELATIVE_TO_SELF, -1f);
			} else if (5 == showAnimation) {
				return new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f,
						Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
						0, Animation.RELATIVE_TO_SELF, 0);
			} else if (6 == showAnimation) {
				return new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 0);
			} else if (7 == showAnimation) {
				return new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
						1f, Animation.RELATIVE_TO_SELF, 0);
			} else if (8 == showAnimation) {
				return new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 1f);
			} else if (9 == showAnimation) {
				return new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f,
						Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
						-1f, Animation.RELATIVE_TO_SELF, 0);
			} else if (10 == showAnimation) {
				return new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF,
						0, Animation.RELATIVE_TO_SELF, -1f);
			} else if (11 == showAnimation) {
				return new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f,
						Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
						-1f, Animation.RELATIVE_TO_SELF, 0);
			} else if (12 == showAnimation) {
				return new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, -1f);
			} else if (13 == showAnimation) {
				return new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f,
						Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
						1f, Animation.RELATIVE_TO_SELF, 0);
			} else if (14 == showAnimation) {
				return new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 1f);
			} else if (15 == showAnimation) {
				return new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f,
						Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
						1f, Animation.RELATIVE_TO_SELF, 0);
			} else if (16 == showAnimation) {
				return new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF,
						0, Animation.RELATIVE_TO_SELF, 1f);
			}
		} catch (Exception e) {
		}

		return null;
	}

	/**
	 * Removes the pending hideTask only when flag is false and a handler exists; passing true, as
	 * init does, makes this a no-op.
	 */
	private void cancelHideTimer(boolean flag) {
		try {
			if (!flag && handler != null) {
				handler.removeCallbacks(hideTask);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The outer layer's size always comes from the framework's window width and height, not from
	 * the width and height fields, which only size the content in loadUI. Does nothing before init
	 * or after OnDestroy, when either layout is null.
	 */
	private void updateFormLayout() {
		try {
			if (mainLayout != null && formLayout != null) {
				RelativeLayout.LayoutParams formLayoutPara = new RelativeLayout.LayoutParams(
						FrameworkManager.getInstance().getWinwidth(),
						FrameworkManager.getInstance().getWinheight());
				formLayoutPara.setMargins(marginLeft, marginTop, marginRight,
						marginBottom);
				formLayout.setLayoutParams(formLayoutPara);
				mainLayout.updateViewLayout(formLayout, formLayoutPara);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 非0表示窗体大小有修改
	 * 
	 * @param widthVal
	 * @param heightVal
	 */
	public void changeWinSize(int widthVal, int heightVal) {
		// Zero deltas in both directions change nothing and skip the relayout.
		if (0 == widthVal && 0 == heightVal) {
			return;
		}

		// A -1 size means fill the parent and is kept; otherwise the delta is added, e.g. width
		// 300 with widthVal -20 becomes 280. The new size reaches the content only when loadUI
		// next sets its layout params.
		if (width != -1) {
			width += widthVal;
		}
		if (height != -1) {
			height += heightVal;
		}
		updateFormLayout();
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setCanMove(boolean type) {
		this.canMove = type;
	}

	public boolean getCanMove() {
		return canMove;
	}

	@Override
	public void setBackKeyClose(boolean backKeyClose) {
		this.backKeyClose = backKeyClose;
	}

	@Override
	public boolean getBackKeyClose() {
		return backKeyClose;
	}

	/**
	 * 获取容器的宽度
	 * 
	 * @return
	 */
	public int getFormWidth() {
		// Returns 0 when there is no outer layer, before it has been laid out, or if reading it
		// throws.
		try {
			if (formLayout != null) {
				return formLayout.getWidth();
			}
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * 获取容器的高度
	 * 
	 * @return
	 */
	public int getFormHeight() {
		try {
			if (formLayout != null) {
				return formLayout.getHeight();
			}
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * 获取内容的宽度
	 * 
	 * @return
	 */
	public int getBodyWidth() {
		// Measures the content view set by loadUI, not the body layout; 0 until that content
		// exists and is laid out.
		try {
			if (contentView != null) {
				return contentView.getWidth();
			}
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * 获取内容的高度
	 * 
	 * @return
	 */
	public int getBodyHeight() {
		try {
			if (contentView != null) {
				return contentView.getHeight();
			}
		} catch (Exception e) {
		}
		return 0;
	}

	public int getLevel() {
		return level;
	}

	/**
	 * Only stored here; setLFView passes it to each new content view through setFormLevel, so set
	 * it before setLFView.
	 */
	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * 重置Window
	 */
	public void restForm() {
		// A null parameter gives the defaults: framework margins, full-size centered content and
		// opaque white, or the dimmed black look for a modal window.
		setFormParameter(null);
		updateFormLayout();
	}

	public void rest() {
		try {
			if (lfView != null) {
				// Re-reads the current content view's own parameter, undoing changeWinSize and
				// restForm changes.
				setFormParameter(lfView.getFormParameter());
				updateFormLayout();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 初始化
	 */
	@Override
	@SuppressWarnings("deprecation")
	public void init() {
		try {
			// The outer layer is only created when the framework already has a main layout; loadUI
			// attaches it, not init.
			mainLayout = FrameworkManager.getInstance().getMainLayout();
			if (context != null && mainLayout != null) {
				formLayout = new LinearLayout(context);
				if (formLayout != null) {
					formLayout.setOrientation(LinearLayout.VERTICAL);
					formLayout.setGravity(Gravity.CENTER);
					// setOnClickListener marks the layout clickable even with a null listener, so
					// taps on the window are consumed instead of reaching views underneath.
					formLayout.setOnClickListener(null);
					bodyLayout = new LinearLayout(context);
					if (bodyLayout != null) {
						LinearLayout.LayoutParams bodyPara = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
						bodyLayout.setLayoutParams(bodyPara);
						bodyLayout.setOrientation(LinearLayout.VERTICAL);
						bodyLayout.setGravity(Gravity.CENTER);
						formLayout.addView(bodyLayout);
					}
				}
			}
			// Starts from a fresh FormParameter, then keeps the window hidden until setVisibility
			// shows it.
			setFormParameter(new FormParameter());
			formLayout.setVisibility(View.GONE);
			cancelHideTimer(true);
		} catch (Exception e) {
		}
	}

	@Override
	public void OnDestroy() {
		// Order matters: the content is destroyed and children detached before the outer layer is
		// removed from the main layout, and references are cleared only afterwards since
		// removeView still needs both.
		cancelHideTimer(false);
		if (lfView != null)
			lfView.OnDestroy();
		lfView = null;
		if (bodyLayout != null)
			bodyLayout.removeAllViews();
		if (formLayout != null)
			formLayout.removeAllViews();
		if (mainLayout != null)
			mainLayout.removeView(formLayout);
		// With the layouts null, most methods here become no-ops until init runs again.
		contentView = null;
		formLayout = null;
		mainLayout = null;
		bodyLayout = null;
		handler = null;
		hideTask = null;
	}

	/**
	 * Recomputes geometry and color fields from defaults plus para without touching any view, so
	 * updateFormLayout or loadUI must follow. Margins go to the outer layer, left, top, right and
	 * bottom become body padding, and width and height size the content.
	 */
	public void setFormParameter(FormParameter para) {
		try {
			left = 0;
			top = 0;
			right = 0;
			bottom = 0;
			marginLeft = FrameworkManager.getInstance().getFormLeft();
			marginTop = FrameworkManager.getInstance().getFormTop();
			marginRight = FrameworkManager.getInstance().getFormRight();
			marginBottom = FrameworkManager.getInstance().getFormBottom();
			// 重置FormParament时没有手动设置宽高,此时取全屏，避免出现误差
			width = -1;
			height = -1;
			// 重置或初始时为居中
			gravity = Gravity.CENTER;
			color = 0xFFFFFFFF;
			alpha = 0xFF;
			// The modal flag must already be set, as setLFView does first: a modal window gets
			// black at alpha 90 of 255 and no margins, so the dim layer covers the whole main
			// layout.
			if (modal) {
				color = 0xFF000000;
				alpha = 90;
				marginLeft = 0;
				marginTop = 0;
				marginRight = 0;
				marginBottom = 0;
			}
			boolean itemEnable = true;
			// docLeft, docSpacing and canMove change only here, so a null para leaves their
			// earlier values.
			if (para != null) {
				itemEnable = para.getIndentEnable();
				left = para.getLeft();
				top = para.getTop();
				right = para.getRight();
				bottom = para.getBottom();
				width = para.getWidth();
				height = para.getHeight();
				docLeft = para.getDocLeft();
				docSpacing = para.getDocSpacing();
				gravity = para.getGravity();
				// A negative alpha keeps the default alpha and a color of 0 keeps the default
				// color, so a 0 color cannot be chosen through para.
				if (para.getAlpha() >= 0) {
					alpha = para.getAlpha();
				}
				if (para.getColor() != 0) {
					color = para.getColor();
				}
				setCanMove(para.getCanMove());
			}
			// 如果是全屏显示
			if (LinearLayout.LayoutParams.MATCH_PARENT == width || -1 == width) {
				left = 0;
				right = 0;
				marginLeft = 0;
				marginRight = 0;
			}
			if (LinearLayout.LayoutParams.MATCH_PARENT == height
					|| -1 == height) {
				top = 0;
				bottom = 0;
				marginTop = 0;
				marginBottom = 0;
			}
			// Indents are added after the full-screen reset, so they apply even to full-screen
			// content unless para turns them off.
			if (itemEnable) {
				marginLeft = marginLeft
						+ FrameworkManager.getInstance().getFormLeftIndent();
				marginRight = marginRight
						+ FrameworkManager.getInstance().getFormRightIndent();
				marginTop = marginTop
						+ FrameworkManager.getInstance().getFormTopIndent();
				marginBottom = marginBottom
						+ FrameworkManager.getInstance().getFormBottomIndent();
			}
			// A 0 size becomes -1 only after the full-screen check, so it fills the parent but
			// keeps its padding and margins; e.g. width 0 with left 10 ends as width -1 with left
			// padding 10.
			if (width == 0) {
				width = -1;
			}
			if (height == 0) {
				height = -1;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 更新视图
	 */
	@Override
	public void refresh() {
		// Relays out the outer layer first, then lets the content refresh itself.
		try {
			updateFormLayout();
			if (lfView != null) {
				lfView.refresh();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void refreshByTime() {

	}

	@Override
	public LinearLayout getBodyView() {
		// The inner layer that holds the content view and runs the slide animations.
		return bodyLayout;
	}

	public LFView getLFView() {
		return lfView;
	}

	/**
	 * 窗口是否为模式窗口(Model) true为模式窗口
	 * 
	 * @param type
	 */
	private void setModal(boolean type) {
		modal = type;
	}

	/**
	 * 加载UI
	 */
	public void loadUI() {
		// Builds the visible window from the current fields and content view; call it after
		// setLFView, which only records settings.
		try {
			if (formLayout != null) {
				// setBackgroundColor installs the drawable that getBackground then returns, so the
				// color must be set before the alpha.
				formLayout.setBackgroundColor(color);
				formLayout.getBackground().setAlpha(alpha);
			}
			if (mainLayout != null) {
				if (formLayout != null) {
					// Removing before adding keeps a single copy of the layer and makes it the
					// last, topmost child of the main layout.
					mainLayout.removeView(formLayout);
					mainLayout.addView(formLayout);
				}
				bodyLayout.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {

						// Only touches that reach the body layout itself, such as its padding or
						// spots the content does not consume, arrive here. A modal window closes
						// on the finger lift when closeOnOutsideClick is set and returns true to
						// swallow the touch; a non-modal one returns false so it passes on.
						if (modal && closeOnOutsideClick
								&& event.getAction() == MotionEvent.ACTION_UP) {
							close(true);
						}
						// 返回值为true事件不会下传
						return modal;
					}
				});
			}
			if (bodyLayout != null) {
				// Old content is removed and lfView.init runs again on each call, so loadUI
				// rebuilds the content view rather than reusing it.
				bodyLayout.removeAllViews();
				bodyLayout.setGravity(gravity);
				bodyLayout.setPadding(left, top, right, bottom);
				if (lfView != null) {
					lfView.init();
					contentView = lfView.getView();
					if (contentView != null) {
						// A width or height of -1 makes the content fill the body layout inside
						// its padding.
						LinearLayout.LayoutParams contentPara = new LinearLayout.LayoutParams(
								width, height);
						contentView.setLayoutParams(contentPara);
						bodyLayout.addView(contentView);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	public void setLFView(LFView lfView) {
		try {
			// Passing null or the current view changes nothing, so a repeated call does not
			// destroy the current view.
			if (lfView != null) {
				// 表示同一个lfView，直接return掉
				if (this.lfView == lfView) {
					return;
				}
				visibleType = true;
				closeOnOutsideClick = lfView.getCloseFormOnOutsideClick();
				// The modal flag is read before setFormParameter, which uses it to pick the modal
				// background and margins.
				setModal(lfView.getModalFrom());
				if (formLayout != null) {
					formLayout.clearAnimation();
				}
				showAnimation = lfView.getShowAnimation();
				hiddenAnimation = lfView.getHiddenAnimation();
				showAnimationDuration = lfView.getShowAnimationDuration();
				hiddenAnimationDuration = lfView.getHiddenAnimationDuration();
				// The previous content view is destroyed before the new one replaces it; its views
				// stay in the body layout until loadUI clears them.
				if (this.lfView != null) {
					this.lfView.OnDestroy();
				}
				setFormParameter(lfView.getFormParameter());
				this.lfView = lfView;
				// Gives the new content the window's level and copies its back-key setting, which
				// getBackKeyClose then returns.
				this.lfView.setFormLevel(level);
				backKeyClose = this.lfView.getBackKeyClose();
			}
		} catch (Exception e) {
		}

	}

	@Override
	public View getView() {
		// The window draws through its outer layer in the main layout, not through a view of its
		// own.
		return null;
	}

	/**
	 * 设置窗口显示类型
	 * 
	 * @param type
	 */
	public void setVisibleType(boolean type) {
		// While false, setVisibility hides the window whatever it is asked; setLFView resets it to
		// true.
		visibleType = type;
	}

	/**
	 * 设置窗口显示或隐藏
	 * 
	 * @param visibility
	 */
	public void setVisibility(int visibility) {
		try {
			if (formLayout != null) {
				if (!visibleType) {
					formLayout.setVisibility(View.GONE);
				} else {
					if (View.VISIBLE == visibility) {
						// The slide runs on bodyLayout; formLayout is shown at once and hidden when
						// the hide slide ends. Durations stay at 5000 ms until setLFView sets them.
						TranslateAnimation tApply = createAnimation(showAnimation);
						if (tApply != null) {
							tApply.setDuration(showAnimationDuration);
							bodyLayout.startAnimation(tApply);
						} else {
							bodyLayout.clearAnimation();
						}
					} else {

						// Hiding with a slide defers the visibility change to the animation's end
						// and returns early; without a slide the visibility is set at once below.
						TranslateAnimation tApply = createAnimation(hiddenAnimation);
						if (tApply != null) {
							tApply.setDuration(hiddenAnimationDuration);
							final int hiddenVisibility = visibility;
							tApply.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
								}

								@Override
								public void onAnimationRepeat(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									// OnDestroy may clear the outer layer before the slide ends,
									// hence the null check.
									if (formLayout != null) {
										formLayout.setVisibility(hiddenVisibility);
									}
								}
							});
							bodyLayout.startAnimation(tApply);
							return;
						} else {
							bodyLayout.clearAnimation();
						}
					}
					formLayout.setVisibility(visibility);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 获得窗口显示状态
	 * 
	 * @return
	 */
	public int getVisibility() {
		// -1 means there is no outer layer, a value distinct from VISIBLE, INVISIBLE and GONE.
		if (formLayout == null) {
			return -1;
		}
		return formLayout.getVisibility();
	}

	/**
	 * 窗口关闭
	 */
	public void close(boolean isOutsideClick) {
		// An outside click first asks the content with FormClose: a non-null reply whose text is
		// not "true" (Boolean.valueOf ignores case) cancels the close, while a null reply lets it
		// go on. For example Boolean.FALSE or "no" keeps the window open, and "TRUE" closes it.
		try {
			if (lfView != null) {

				if (isOutsideClick) {
					Object result = lfView.LFMsgCall(GlobalEventCode.FormClose); // -10,内部系统消息
					if (result != null) {
						if (!Boolean.valueOf(result.toString())) {
							return;
						}
					}
				}

				lfView.closeChildForm(isOutsideClick); // 先关闭下级子窗体

				// The content is told the close finished but is not destroyed; OnDestroy or the
				// next setLFView releases it.
				lfView.onCloseFinish();
			}
			// Only a VISIBLE window runs the hide path, so closing a hidden or uninitialised
			// window starts no animation.
			if (getVisibility() == View.VISIBLE) {
				setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public FormParameter getFormParameter() {
		// The window takes its parameters from its content view, not from itself.
		return null;
	}

}
