// Stand-in for Android-PickerView's com.bigkoo.pickerview.listener.OnOptionsSelectListener: told
// the chosen index at each level when the user confirms the option picker.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /** options3 is 0 when the picker has only two levels; v is the confirm button. */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
