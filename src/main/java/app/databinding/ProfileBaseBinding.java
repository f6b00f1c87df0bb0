/*
 * An abstract holder for a profile screen's views: a scroll container, a RecyclerView and six
 * LinearLayout rows, set once by the constructor and exposed as public final fields. This class
 * declares no variables.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ProfileBaseBinding extends StaticBinding {

    public final LinearLayout llChangePassword;
    public final LinearLayout llClosedKoloni;
    public final LinearLayout llLogout;
    public final LinearLayout llMyMembership;
    public final LinearLayout llP2;
    public final LinearLayout llSavedCards;
    public final RecyclerView rcvProfileInfo;
    public final NestedScrollView scrBar;

    /**
     * All six LinearLayout parameters share a type, so callers must keep this exact order. A swap
     * compiles, yet binds llLogout, say, to the view meant for llChangePassword.
     */
    protected ProfileBaseBinding(Object bindingComponent, View root, int localFieldCount
            , LinearLayout llChangePassword
            , LinearLayout llClosedKoloni
            , LinearLayout llLogout
            , LinearLayout llMyMembership
            , LinearLayout llP2
            , LinearLayout llSavedCards
            , RecyclerView rcvProfileInfo
            , NestedScrollView scrBar
    ) {
        super(bindingComponent, root, localFieldCount);
        this.llChangePassword = llChangePassword;
        this.llClosedKoloni = llClosedKoloni;
        this.llLogout = llLogout;
        this.llMyMembership = llMyMembership;
        this.llP2 = llP2;
        this.llSavedCards = llSavedCards;
        this.rcvProfileInfo = rcvProfileInfo;
        this.scrBar = scrBar;
    }
}
