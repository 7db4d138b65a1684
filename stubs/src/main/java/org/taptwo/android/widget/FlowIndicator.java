// Stand-in for taptwo android-viewflow's org.taptwo.android.widget.FlowIndicator: a view that
// shows which of a ViewFlow's items is on screen.
package org.taptwo.android.widget;

import android.view.View;

public interface FlowIndicator {
    /** Called by ViewFlow.setFlowIndicator. */
    void setViewFlow(ViewFlow view);

    /** Called each time the ViewFlow shows another item: view is now shown, at adapter position. */
    void onSwitched(View view, int position);
}
