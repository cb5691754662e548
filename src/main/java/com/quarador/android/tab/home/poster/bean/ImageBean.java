/*
 * Holds one poster's fields as received from the poster list service, all as strings except the QR
 * flag. The fragment builds one per result row and hands the list to the adapter. The adapter
 * reads the area name, share count, new flag and thumbnail URL, and the other fields travel with
 * the bean.
 */
package com.quarador.android.tab.home.poster.bean;

public class ImageBean {

    private String goodsid;
    private String needscore;
    /**
     * Parsed with a default of 0 when the row has no isqrcode value.
     */
    private int isqrcode;
    private String showpicurl;
    private String detailpicurl;
    private String areaname;
    private String rankvalue;
    private String backpicurl;
    private String showsharenum;
    /**
     * The adapter shows the new tag only when this equals "1".
     */
    private String isnew;
    /**
     * Stays null when the service sends an empty or missing description, since the fragment sets
     * it only for non-empty text.
     */
    private String sharedesc;

    public String getSharedesc() {
        return sharedesc;
    }

    public void setSharedesc(String sharedesc) {
        this.sharedesc = sharedesc;
    }

    public int getIsqrcode() {
        return isqrcode;
    }

    public void setIsqrcode(int isqrcode) {
        this.isqrcode = isqrcode;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public String getBackpicurl() {
        return backpicurl;
    }

    public void setBackpicurl(String backpicurl) {
        this.backpicurl = backpicurl;
    }

    public String getShowpicurl() {
        return showpicurl;
    }

    public void setShowpicurl(String showpicurl) {
        this.showpicurl = showpicurl;
    }

    public String getDetailpicurl() {
        return detailpicurl;
    }

    public void setDetailpicurl(String detailpicurl) {
        this.detailpicurl = detailpicurl;
    }

    public String getNeedscore() {
        return needscore;
    }

    public void setNeedscore(String needscore) {
        this.needscore = needscore;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getRankvalue() {
        return rankvalue;
    }

    public void setRankvalue(String rankvalue) {
        this.rankvalue = rankvalue;
    }

    public String getShowsharenum() {
        return showsharenum;
    }

    public void setShowsharenum(String showsharenum) {
        this.showsharenum = showsharenum;
    }

    public String getIsnew() {
        return isnew;
    }

    public void setIsnew(String isnew) {
        this.isnew = isnew;
    }
}
