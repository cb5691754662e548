/*
 * Overrides the Intent-based toTarget of BaseTarget with an empty body, so calls routed through
 * this target start no navigation here.
 */
package com.quarador.android.ouc.modulebase.jump.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quarador.android.ouc.modulebase.jump.core.BaseTarget;

/**
 * 系统内置的跳转目标
 */
public class SystemRouterTarget extends BaseTarget {

    @Override
    public void toTarget(Context from, Intent intent, Bundle params, int requestCode) {
    }
}
