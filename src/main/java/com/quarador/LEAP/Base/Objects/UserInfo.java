package com.quarador.LEAP.Base.Objects;

/**
 * 当前登录用户的信息（com.quarador.android.Global 保存）。
 */
public class UserInfo {
}
