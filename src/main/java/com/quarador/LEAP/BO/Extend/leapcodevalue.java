package com.quarador.LEAP.BO.Extend;

/**
 * 代码表中的一个值（com.quarador.android.Global 按代码缓存）。
 */
public class leapcodevalue {
}
