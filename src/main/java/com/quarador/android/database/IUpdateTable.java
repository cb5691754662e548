package com.quarador.android.database;

/**
 * 表结构升级处理（LDBHelper 保留的扩展点，目前没有实现）。
 */
public interface IUpdateTable {
}
