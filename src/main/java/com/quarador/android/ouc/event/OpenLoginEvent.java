/*
 * Carries one mutable open flag, which is false until setIsOpen changes it.
 */
package com.quarador.android.ouc.event;

public class OpenLoginEvent {
    
    private boolean isOpen = false;
    
    public boolean isOpen() {
        return isOpen;
    }
    
    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }
}
