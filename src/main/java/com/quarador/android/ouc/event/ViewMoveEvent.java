/*
 * Carries one mutable click flag, which is false until setIsClick changes it.
 */
package com.quarador.android.ouc.event;

public class ViewMoveEvent {
    
    private boolean isClick = false;
    
    public boolean isClick() {
        return isClick;
    }
    
    public void setIsClick(boolean click) {
        isClick = click;
    }
}
