/*
 * Empty class with no fields, so posting it carries no data.
 */
package com.quarador.android.ouc.plugins.aboutme.event;

public class WxBindEvent {
}
