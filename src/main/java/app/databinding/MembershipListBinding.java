/*
 * Base binding for a membership list screen. It holds public final references to the top bar with
 * its back, title, logo and skip views, and to the list area with its pull-to-refresh container,
 * recycler and empty-state text. MembershipListBindingImpl supplies these views from its mapped
 * slots.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class MembershipListBinding extends ViewDataBinding {

    public final ImageView logoImage;
    public final RecyclerView membershipRecycler;
    public final RelativeLayout memberListLayout;
    public final RelativeLayout topBarLayout;
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final TextView backText;
    public final TextView titleText;
    public final TextView noRecordText;
    public final TextView skipText;

    /**
     * Views arrive in a fixed parameter order, and several share a type, so a subclass that swaps
     * two of them still compiles but wires the wrong view; the field count goes to ViewDataBinding
     * unchanged.
     */
    protected MembershipListBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView logoImage
            , RecyclerView membershipRecycler
            , RelativeLayout memberListLayout
            , RelativeLayout topBarLayout
            , SwipeRefreshLayout swipeRefreshLayout
            , TextView backText
            , TextView titleText
            , TextView noRecordText
            , TextView skipText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.logoImage = logoImage;
        this.membershipRecycler = membershipRecycler;
        this.memberListLayout = memberListLayout;
        this.topBarLayout = topBarLayout;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.backText = backText;
        this.titleText = titleText;
        this.noRecordText = noRecordText;
        this.skipText = skipText;
    }
}
