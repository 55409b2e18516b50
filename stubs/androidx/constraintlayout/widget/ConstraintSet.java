// Stand-in for the ConstraintLayout library's ConstraintSet: centerHorizontally is approximated
// by RelativeLayout's CENTER_HORIZONTAL (centred in the layout, not against the other view).
package androidx.constraintlayout.widget;

import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ConstraintSet {
    private final List<Integer> centered = new ArrayList<>();

    /**
     * Copies none of the layout's constraints, unlike the library's clone; it only forgets the
     * views centred earlier.
     */
    public void clone(ConstraintLayout layout) {
        centered.clear();
    }

    public void centerHorizontally(int viewId, int toViewId) {
        centered.add(viewId);
    }

    public void applyTo(ConstraintLayout layout) {
        for (int id : centered) {
            View v = layout.findViewById(id);
            if (v == null || !(v.getLayoutParams() instanceof RelativeLayout.LayoutParams)) continue;
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) v.getLayoutParams();
            // horizontal edge rules would win over centring
            int[] edges = {RelativeLayout.LEFT_OF, RelativeLayout.RIGHT_OF, RelativeLayout.ALIGN_LEFT,
                    RelativeLayout.ALIGN_RIGHT, RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_RIGHT,
                    RelativeLayout.START_OF, RelativeLayout.END_OF, RelativeLayout.ALIGN_START,
                    RelativeLayout.ALIGN_END, RelativeLayout.ALIGN_PARENT_START, RelativeLayout.ALIGN_PARENT_END};
            for (int rule : edges) p.removeRule(rule);
            p.addRule(RelativeLayout.CENTER_HORIZONTAL);
            v.setLayoutParams(p);
        }
    }
}
