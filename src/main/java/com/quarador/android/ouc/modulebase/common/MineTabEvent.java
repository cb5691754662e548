package com.quarador.android.ouc.modulebase.common;

/**
 * 该类用于存放Me的tab下的一些event
 */

public class MineTabEvent {
}
