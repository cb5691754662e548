/*
 * Shared string constants for web loading: the blank page URL, the http, https and file scheme
 * names, resource file suffixes (each with its leading dot), and the message text for a page that
 * cannot be opened.
 */
package com.quarador.android.ouc.modulebase.base.web.common;

/**
 * scheme 相关常量
 *
 */
public final class SchemeConts {
    public static final String ABOUT_BLANK = "about:blank";

    public static final String HTTP = "http";
    public static final String HTTPS = "https";
    public static final String FILE_PATH = "file";

    public static final String HTML = ".html";
    public static final String PHP = ".php";
    public static final String JS = ".js";
    public static final String CSS = ".css";
    public static final String JPG = ".jpg";
    public static final String JPEG = ".jpeg";
    public static final String PNG = ".png";
    public static final String GIF = ".gif";
    public static final String WEBP = ".webp";

    public static final String WEB_PAGE_CANNOT_OPEN = "网页无法打开";

}
