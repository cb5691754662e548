/*
 * Supplies the bean that ClockIn tags with a sign type and sends to the service after a successful
 * check-in.
 */
package com.quarador.android.clockin;

import com.quarador.LEAP.Base.Objects.EntityBean;

public interface NotifyClockInListener {
    EntityBean getNotifyBean();
}
