// Stand-in for com.contrarywind.interfaces.IPickerViewData (Android-PickerView's wheelview library):
// an item the option picker can show; the picker displays getPickerViewText().
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
