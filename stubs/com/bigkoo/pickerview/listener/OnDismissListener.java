/*
 * Stands in for Android-PickerView's OnDismissListener (com.contrarywind:Android-PickerView, served
 * by no registry): told when the picker closes (the argument is the picker).
 */
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {

    void onDismiss(Object o);
}
