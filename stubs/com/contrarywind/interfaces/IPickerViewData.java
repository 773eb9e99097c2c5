/*
 * Stand-in for Android-PickerView 4.1.9 (com.contrarywind.interfaces), written from the app's calls: an item
 * that gives the text the picker shows for it (other items show their toString()).
 */
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
