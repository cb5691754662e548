/*
 * Startup hook; fire() creates the serverpro singleton, which loads and monitors connections.
 */
package com.quarador.servre.config.pro;

import com.quarador.LEAP.Base.Config.IInitEvent;

/**
 * serverconfig初始化
 */
public class serverinit implements IInitEvent {
    @Override
    public void fire() {
        serverpro.getinstance();
    }
}
