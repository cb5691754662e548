/*
 * Static checks that call throwStrictAPIStandard when an activity start or a receiver registration
 * goes around the project's routing helpers, gated by the OPENED_STRICT switch.
 */
package com.quarador.android.ouc.modulebase.base.assist;

import android.content.Intent;

/*
* 严格模式下的API使用规范校验
*/
public final class StrictConsts {

    private static final boolean STRICT = false;

    /**
     * Public and mutable; while it is false, none of the checks below reach
     * throwStrictAPIStandard.
     */
    public static boolean OPENED_STRICT;

    /**
     * 违反规范时的处理，目前为空实现
     *
     * @param cause cause
     */
    private static void throwStrictAPIStandard(String cause) {
    }

    /**
     * 启动Activity需要带有JumpRouter2参数
     */
    public static void checkStartActivity(Intent intent) {
        // An intent without the JumpRouter2 extra, or with that extra set to false, counts as a
        // violation.
        if (OPENED_STRICT && !intent.getBooleanExtra("JumpRouter2", false)) {
            throwStrictAPIStandard("please use 'JumpRouter2' jump startActivity");
        }
    }

    /*-----------------------------广播检查--------------------------------*/
    public static void checkRegisterReceiver() {
        if (OPENED_STRICT) {
            throwStrictAPIStandard("please use ReceiverUtil 'registerReceiver'");
        }
    }

    public static void checkUnregisterReceiver() {
        if (OPENED_STRICT) {
            throwStrictAPIStandard("please use ReceiverUtil 'unregisterReceiver'");
        }
    }

    /*---------------------------Exception Catch----------------------------*/
    public static void releaseExceptionCatch(Exception exception) {
    }
}
