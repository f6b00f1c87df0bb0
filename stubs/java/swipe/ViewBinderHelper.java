/*
 * Replacement of the SwipeRevealLayout library's ViewBinderHelper (not served): keeps each row's
 * open or closed state by the id it is bound with, so that a recycled row shows the state of the
 * item it now holds, and with setOpenOnlyOne closes the other rows when one opens.
 */
package swipe;

import com.priratix.custome.swiperecycleview.SwipeRevealLayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ViewBinderHelper {

    private final Map<String, SwipeRevealLayout> layouts = new HashMap<>();
    private final Set<String> openIds = new HashSet<>();
    private boolean openOnlyOne;

    public void bind(SwipeRevealLayout layout, final String id) {
        layout.setSwipeListener(null);
        layouts.values().remove(layout);
        layouts.put(id, layout);
        if (openIds.contains(id)) {
            layout.open(false);
        } else {
            layout.close(false);
        }
        layout.setSwipeListener(new SwipeRevealLayout.SwipeListener() {
            @Override
            public void onOpened(SwipeRevealLayout view) {
                openIds.add(id);
                if (openOnlyOne) {
                    for (Map.Entry<String, SwipeRevealLayout> e : layouts.entrySet()) {
                        if (!e.getKey().equals(id)) {
                            e.getValue().close(true);
                        }
                    }
                }
            }

            @Override
            public void onClosed(SwipeRevealLayout view) {
                openIds.remove(id);
            }
        });
    }

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }
}
