/*
 * Thread that inserts one serverlog record into a per-day table on the serverconfig data source,
 * logging any failure instead of rethrowing it.
 */
package com.quarador.servre.config.pro;

import com.quarador.LEAP.Base.Global;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.server.config.bo.serverlog;

public class addLoginfo extends Thread {
    private serverlog log = null;

    public addLoginfo(serverlog log) {
        this.log = log;
    }

    @Override
    public void run() {
        try {
            Global gl = Global.getInstance();
            //添加到日志表，日志表按日期分表，表名后缀为当天的月日(MMdd)
            String crtime = gl.FormatDate(gl.Now(), "MMdd");
            EntityBean ebRet = this.log.CreateEB();
            // MMdd yields four digits, month then day, so each day's rows go to a table named
            // serverlog plus those digits.
            ebRet.setbeanname(String.format("serverlog%s", crtime));
            ebRet.insert(Global.getInstance().getDataSource(serverpro.serverdbname));
        } catch (Exception e) {
            Global.getInstance().LogApp(e);
        }
    }
}
