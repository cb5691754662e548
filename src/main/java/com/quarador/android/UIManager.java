package com.quarador.android;

/**
 * 界面统一设置：字号（sp）。
 */
public class UIManager {

	private static UIManager instance;

	public int FontSize12 = 12;
	public int FontSize15 = 15;
	public int FontSize16 = 16;

	public static synchronized UIManager getInstance() {
		if (instance == null) {
			instance = new UIManager();
		}
		return instance;
	}
}
