package swipe;

import com.priratix.custome.swiperecycleview.SwipeRevealLayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps each list row's swipe state under its id, so a recycled row shows the state of the item it
 * is bound to; with openOnlyOne, opening a row closes the others.
 */
public class ViewBinderHelper {

    private final Set<String> openIds = new HashSet<>();
    private final Map<String, SwipeRevealLayout> layouts = new HashMap<>();
    private boolean openOnlyOne;

    public void bind(final SwipeRevealLayout layout, final String id) {
        layouts.values().remove(layout);
        layouts.put(id, layout);
        layout.setSwipeListener((view, opened) -> {
            if (!opened) {
                openIds.remove(id);
                return;
            }
            if (openOnlyOne) {
                for (String other : openIds) {
                    SwipeRevealLayout row = layouts.get(other);
                    if (row != null && row != view) {
                        row.close(true);
                    }
                }
                openIds.clear();
            }
            openIds.add(id);
        });
        if (openIds.contains(id)) {
            layout.open(false);
        } else {
            layout.close(false);
        }
    }

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }
}
