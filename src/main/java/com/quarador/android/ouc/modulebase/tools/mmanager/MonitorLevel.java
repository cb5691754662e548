/*
 * Integer levels returned by MMemory's check; the higher value means memory use reached its
 * threshold.
 */
package com.quarador.android.ouc.modulebase.tools.mmanager;

public class MonitorLevel {
    public static final int MORE_THAN_THRESHOLD = 0;//计算出来的内存使用等级>=设定的内存使用阈值
    public static final int MORE_NORMAL = -1;//计算出来的内存使用等级<设定的内存使用阈值
}
