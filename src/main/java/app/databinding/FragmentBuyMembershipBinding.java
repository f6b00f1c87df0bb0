/*
 * An abstract holder for a membership-plan screen's views plus a CommonResponsePresenter variable.
 * A concrete subclass finds the views, passes them up through the constructor, and implements the
 * setter that fills buyMemViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.login.CommonResponsePresenter;

public abstract class FragmentBuyMembershipBinding extends StaticBinding {

    public final EditText etSearch;
    public final ImageView ivSearch;
    public final LinearLayout layoutHub;
    public final LinearLayout layoutNoData;
    public final LinearLayout layoutPlan;
    public final ProgressBar progressBar;
    public final RecyclerView rcvBradeTo;
    public final RecyclerView rcvSearchPlan;
    public final SwipeRefreshLayout swipeRefresh;
    /**
     * This is null until a subclass's setter stores a presenter, so any reader must allow for
     * null.
     */
    @Nullable
    protected CommonResponsePresenter buyMemViewModel;

    /**
     * The views arrive by position and are copied into the same-named fields. There are three
     * LinearLayouts and two RecyclerViews, so swapping two of them still compiles but wires the
     * wrong view to a field. localFieldCount is forwarded unchanged to the base.
     */
    protected FragmentBuyMembershipBinding(Object bindingComponent, View root, int localFieldCount
            , EditText etSearch
            , ImageView ivSearch
            , LinearLayout layoutHub
            , LinearLayout layoutNoData
            , LinearLayout layoutPlan
            , ProgressBar progressBar
            , RecyclerView rcvBradeTo
            , RecyclerView rcvSearchPlan
            , SwipeRefreshLayout swipeRefresh
    ) {
        super(bindingComponent, root, localFieldCount);
        this.etSearch = etSearch;
        this.ivSearch = ivSearch;
        this.layoutHub = layoutHub;
        this.layoutNoData = layoutNoData;
        this.layoutPlan = layoutPlan;
        this.progressBar = progressBar;
        this.rcvBradeTo = rcvBradeTo;
        this.rcvSearchPlan = rcvSearchPlan;
        this.swipeRefresh = swipeRefresh;
    }

    public abstract void setBuyMemViewModel(@Nullable CommonResponsePresenter buyMemViewModel);
}
