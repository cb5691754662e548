/*
 * Mutable, reusable holder for one jump request. MetaPool fills it from a string array or an
 * EntityBean, getTargetType validates it and picks the target, the target reads its fields, and
 * MetaPool clears it for reuse. The constructor is package-private, so only classes in this
 * package, such as MetaPool, create instances.
 */
package com.quarador.android.ouc.modulebase.jump.core;

import android.os.Parcelable;
import android.text.TextUtils;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

public final class JumpMeta {
    /** 跳转类型 1 : 应用内部  ； 2 ： web跳转  ； 3 外部  */
    private String toWhereType;
    /** 跳转到何地 */
    private String toWhere;
    /** 跳转参数 */
    private String address;
    /** 跳转参数 */
    private String distext;
    /** 附加值 */
    private Parcelable mExtra;

    JumpMeta() {
        PrintLog.e("JumpMeta", "new JumpMeta");
    }

    public String getToWhere() {
        return toWhere;
    }

    public void withParcelable(Parcelable extra){
        mExtra = extra;
    }

    public Parcelable getExtra(){
        return mExtra;
    }

    public String getDistext(){
        return distext;
    }

    public String getAddress(){
        return address;
    }

    String getToWhereType(){
        return toWhereType;
    }

    boolean hasExtras(){
        return mExtra != null;
    }

    boolean hasAddress(){
        return !TextUtils.isEmpty(address);
    }

    boolean hasDistext(){
        return !TextUtils.isEmpty(distext);
    }

    /**
     * Only positions that are present overwrite fields. For example, {"2","page"} sets type "2"
     * and target "page" and leaves address and distext as they were: "" after clear, or null on a
     * new instance. Items past the fourth are ignored, and mExtra is not touched.
     */
    JumpMeta exchange(String[] params){
        if(params != null){
            int len = params.length;
            if(len > 0){
                toWhereType = params[0];
            }

            if(len > 1){
                toWhere = params[1];
            }

            if(len > 2){
                address = params[2];
            }

            if(len > 3){
                distext = params[3];
            }
        }

        return this;
    }

    /**
     * Unlike the array form, every string field is overwritten, with "" for missing keys; a null
     * bean leaves all fields unchanged.
     */
    JumpMeta exchange(EntityBean params){
        if(params != null){
            toWhereType = params.getString(JumpRouter2.KEY.TO_WHERE_TYPE, "");
            toWhere = params.getString(JumpRouter2.KEY.TO_WHERE, "");
            address = params.getString(JumpRouter2.KEY.TO_ADDRESS, "");
            distext = params.getString(JumpRouter2.KEY.TO_DISTEXT, "");
        }
        return this;
    }

    /**
     * Strings become "" rather than null; the has* checks use TextUtils.isEmpty, so both values
     * read as absent.
     */
    void clear(){
        toWhereType = toWhere = address = distext = "";
        mExtra = null;
    }

    /**
     * On failure it shows a toast and returns false, so callers only ever see a null target.
     */
    private boolean verifierJump(){
        if(TextUtils.isEmpty(toWhereType)){
            AlertUtil.showToast("Unknown jump type, towheretype: " + toWhereType);
            return false;
        }
        // Outer jumps may omit towhere. Type "3" with an empty towhere passes, while type "1" with
        // an empty towhere fails.
        if(!TextUtils.equals(toWhereType, JumpRouter2.ToWhereType.OUT)
            && TextUtils.isEmpty(toWhere)){
            AlertUtil.showToast("Unknown jump target towhere : " + toWhere);
            return false;
        }
        return true;
    }

    public BaseTarget getTargetType(){
        if(!verifierJump()) return null;
        BaseTarget target = null;
        // toWhereType cannot be null here because verifierJump rejected empty values, so the
        // string switch cannot throw.
        switch (toWhereType){
            case JumpRouter2.ToWhereType.INNER:
                target = TargetManager.registerTarget(TargetConsts.INNER_TARGET);
                break;
            case JumpRouter2.ToWhereType.OUT:
                target = TargetManager.registerTarget(TargetConsts.OUT_TARGET);
                break;
            case JumpRouter2.ToWhereType.INNER_WEB:
                target = TargetManager.registerTarget(TargetConsts.INNER_WEB_TARGET);
                break;
        }

        // Reached only for a type outside "1", "2" and "3", such as "4". A class that cannot be
        // loaded still yields a cached do-nothing target rather than null.
        if(target == null){
            AlertUtil.showToast("JumpRouter unknown jump type : towheretype: " + this.toWhereType);
        }

        return target;
    }

    @Override
    public String toString() {
        // Leaves out distext and the extra.
        return "JumpMeta{" +
                "toWhereType='" + toWhereType + '\'' +
                ", toWhere='" + toWhere + '\'' +
                ", address='" + address + '\'' +
                '}';
    }
}
