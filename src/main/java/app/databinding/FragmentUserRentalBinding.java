/*
 * An abstract holder for a rentals list screen's views: a content container, an empty-state text,
 * a progress bar, two RecyclerViews and a swipe-refresh layout. It also holds a PagedListPresenter
 * variable that subclasses store through setViewModel and callers read back through getViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.pagedlist.PagedListPresenter;

public abstract class FragmentUserRentalBinding extends StaticBinding {

    public final RelativeLayout contentView;
    public final TextView emptyView;
    public final ProgressBar loadingView;
    public final RecyclerView rentalsRecycler;
    public final RecyclerView skeletonRecycler;
    public final SwipeRefreshLayout swipeRefresh;
    /**
     * This is null until a subclass's setViewModel stores a presenter; getViewModel returns it as
     * is, so callers must handle null.
     */
    @Nullable
    protected PagedListPresenter viewModel;

    /**
     * The arguments are assigned by position. The two RecyclerViews share a type, so swapping them
     * compiles but mixes up rentalsRecycler and skeletonRecycler.
     */
    protected FragmentUserRentalBinding(Object bindingComponent, View root, int localFieldCount
            , RelativeLayout contentView
            , TextView emptyView
            , ProgressBar loadingView
            , RecyclerView rentalsRecycler
            , RecyclerView skeletonRecycler
            , SwipeRefreshLayout swipeRefresh
    ) {
        super(bindingComponent, root, localFieldCount);
        this.contentView = contentView;
        this.emptyView = emptyView;
        this.loadingView = loadingView;
        this.rentalsRecycler = rentalsRecycler;
        this.skeletonRecycler = skeletonRecycler;
        this.swipeRefresh = swipeRefresh;
    }

    @Nullable
    public PagedListPresenter getViewModel() {
        return viewModel;
    }

    public abstract void setViewModel(@Nullable PagedListPresenter viewModel);
}
