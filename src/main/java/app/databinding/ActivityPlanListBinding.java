/*
 * Abstract binding for a plan list screen with a no-record text, a RecyclerView, a
 * SwipeRefreshLayout and an included toolbar binding, each set once by the protected constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class ActivityPlanListBinding extends StaticBinding {

    public final TextView noRecordText;
    public final RecyclerView rcvPlanList;
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final CommonToolbarBinding topBar;

    /**
     * The subclass supplies the views in field order; topBar is a whole CommonToolbarBinding, not
     * a view.
     */
    protected ActivityPlanListBinding(Object bindingComponent, View root, int localFieldCount
            , TextView noRecordText
            , RecyclerView rcvPlanList
            , SwipeRefreshLayout swipeRefreshLayout
            , CommonToolbarBinding topBar
    ) {
        super(bindingComponent, root, localFieldCount);
        this.noRecordText = noRecordText;
        this.rcvPlanList = rcvPlanList;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.topBar = topBar;
    }
}
