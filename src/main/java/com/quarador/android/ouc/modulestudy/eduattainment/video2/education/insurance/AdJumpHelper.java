/*
 * Opens an ad destination by splitting one semicolon-separated string into url, title and params
 * and passing them to JumpRouter2. Any parts that are missing are passed on as empty strings.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.video2.education.insurance;

import android.content.Context;

import com.quarador.android.ouc.modulebase.jump.JumpRouter2;

public class AdJumpHelper {

        /**
         * 广告界面跳转
         */
        public static void jumpAd(Context context, String packageName) {

            // String.split drops trailing empty parts, so "page;Promo" gives url "page", title
            // "Promo" and params "", and ";;" gives one empty element, so all three stay "".
            String[] split = packageName.split(";");
            String url = "";
            String title = "";
            String params = "";
            // Parts after the third are ignored, so "a;b;c;d" passes params "c".
            if (split.length > 2) {
                url = split[0];
                title = split[1];
                params = split[2];
            } else if (split.length > 1) {
                url = split[0];
                title = split[1];
            } else if (split.length > 0) {
                url = split[0];
            }

            JumpRouter2.jump(context, url, title, params);
        }
}
