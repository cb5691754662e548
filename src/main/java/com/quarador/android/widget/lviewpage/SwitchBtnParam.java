package com.quarador.android.widget.lviewpage;

/**
 * LViewPager 的一个切换按钮：标题、图片（正常/选中的资源 id）、颜色、尺寸（dp）和对应的页面。
 * 图片相对标题的位置为 Gravity.TOP/BOTTOM/LEFT/RIGHT；尺寸为0时不设置。
 */
public class SwitchBtnParam {
	private FragmentView fragmentView;
	private String title;
	private float titleSize = 14;
	private boolean textBold;
	private int normalTitleColor = 0xFF666666;
	private int selectedTitleColor = 0xFF000000;
	private int normalImg;
	private int selectedImg;
	private int imgToTitle = android.view.Gravity.TOP;
	private int imgWidth;
	private int imgHeight;
	private int imgMarginLeft;
	private int imgMarginTop;
	private int imgMarginRight;
	private int imgMarginBottom;
	private int titlePaddingLeft;
	private int titlePaddingTop;
	private int titlePaddingRight;
	private int titlePaddingBottom;

	public FragmentView getFragmentView() {
		return fragmentView;
	}

	public void setFragmentView(FragmentView fragmentView) {
		this.fragmentView = fragmentView;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public float getTitleSize() {
		return titleSize;
	}

	public void setTitleSize(float titleSize) {
		this.titleSize = titleSize;
	}

	public boolean getTextBold() {
		return textBold;
	}

	public void setTextBold(boolean textBold) {
		this.textBold = textBold;
	}

	public int getNormalTitleColor() {
		return normalTitleColor;
	}

	public void setNormalTitleColor(int normalTitleColor) {
		this.normalTitleColor = normalTitleColor;
	}

	public int getSelectedTitleColor() {
		return selectedTitleColor;
	}

	public void setSelectedTitleColor(int selectedTitleColor) {
		this.selectedTitleColor = selectedTitleColor;
	}

	public int getNormalImg() {
		return normalImg;
	}

	public void setNormalImg(int normalImg) {
		this.normalImg = normalImg;
	}

	public int getSelectedImg() {
		return selectedImg;
	}

	public void setSelectedImg(int selectedImg) {
		this.selectedImg = selectedImg;
	}

	public int getImgToTitle() {
		return imgToTitle;
	}

	public void setImgToTitle(int imgToTitle) {
		this.imgToTitle = imgToTitle;
	}

	public int getImgWidth() {
		return imgWidth;
	}

	public void setImgWidth(int imgWidth) {
		this.imgWidth = imgWidth;
	}

	public int getImgHeight() {
		return imgHeight;
	}

	public void setImgHeight(int imgHeight) {
		this.imgHeight = imgHeight;
	}

	public int getImgMarginLeft() {
		return imgMarginLeft;
	}

	public void setImgMarginLeft(int imgMarginLeft) {
		this.imgMarginLeft = imgMarginLeft;
	}

	public int getImgMarginTop() {
		return imgMarginTop;
	}

	public void setImgMarginTop(int imgMarginTop) {
		this.imgMarginTop = imgMarginTop;
	}

	public int getImgMarginRight() {
		return imgMarginRight;
	}

	public void setImgMarginRight(int imgMarginRight) {
		this.imgMarginRight = imgMarginRight;
	}

	public int getImgMarginBottom() {
		return imgMarginBottom;
	}

	public void setImgMarginBottom(int imgMarginBottom) {
		this.imgMarginBottom = imgMarginBottom;
	}

	public int getTitlePaddingLeft() {
		return titlePaddingLeft;
	}

	public void setTitlePaddingLeft(int titlePaddingLeft) {
		this.titlePaddingLeft = titlePaddingLeft;
	}

	public int getTitlePaddingTop() {
		return titlePaddingTop;
	}

	public void setTitlePaddingTop(int titlePaddingTop) {
		this.titlePaddingTop = titlePaddingTop;
	}

	public int getTitlePaddingRight() {
		return titlePaddingRight;
	}

	public void setTitlePaddingRight(int titlePaddingRight) {
		this.titlePaddingRight = titlePaddingRight;
	}

	public int getTitlePaddingBottom() {
		return titlePaddingBottom;
	}

	public void setTitlePaddingBottom(int titlePaddingBottom) {
		this.titlePaddingBottom = titlePaddingBottom;
	}
}
