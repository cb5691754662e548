/*
 * Holds one index advertisement: its image source, its link target and the time it was cached. It
 * is stored as JSON by ADCacheHelper.
 */
package com.quarador.android.ouc.advertisement.admanager;

public class ADIndexbean {
    private String adssrc;
    private String adshref;
    /**
     * Milliseconds from System.currentTimeMillis() when the ad was cached.
     */
    private long saveTime;

    public String getAdssrc() {
        return adssrc;
    }

    public void setAdssrc(String adssrc) {
        this.adssrc = adssrc;
    }

    public String getAdshref() {
        return adshref;
    }

    public void setAdshref(String adshref) {
        this.adshref = adshref;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }


}
