/*
 * Carries five independent boolean flags, each false when the object is created and each with its
 * own getter and setter. Setting one flag leaves the others unchanged, so a single instance can
 * mark several of them at once.
 */
package com.quarador.android.ouc.event;

public class MineRefreshEvent {
    
    /**
     * The explicit false is the same default Java gives, so a new instance marks nothing.
     */
    private boolean isHeadIcon = false;
    private boolean isVipIcon = false;
    private boolean isName = false ;
    private boolean isBBye = false;
    private boolean isCustomerModule = false;
    
    public boolean isHeadIcon() {
        return isHeadIcon;
    }
    
    public void setHeadIcon(boolean headIcon) {
        isHeadIcon = headIcon;
    }
    
    public boolean isVipIcon() {
        return isVipIcon;
    }
    
    public void setVipIcon(boolean vipIcon) {
        isVipIcon = vipIcon;
    }
    
    public boolean isName() {
        return isName;
    }
    
    public void setName(boolean name) {
        isName = name;
    }
    
    public boolean isBBye() {
        return isBBye;
    }
    
    public void setBBye(boolean BBye) {
        isBBye = BBye;
    }
    
    public boolean isCustomerModule() {
        return isCustomerModule;
    }
    
    public void setCustomerModule(boolean customerModule) {
        isCustomerModule = customerModule;
    }
}
