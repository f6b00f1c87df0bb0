/*
 * Declares an abstract binding for a social login screen. It holds final references to eighteen
 * views and a nullable SocialLoginPresenter. getViewModel reads the presenter, and subclasses set
 * it through setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import app.login.SocialLoginPresenter;
import com.google.android.material.checkbox.MaterialCheckBox;

public abstract class SelectableItemBinding extends ViewDataBinding {

    // views
    public final CardView cardTop;
    public final CardView cardBottom;
    public final MaterialCheckBox checkBox;
    public final CoordinatorLayout coordinatorRoot;
    public final ImageView imageStart;
    public final ImageView imageEnd;
    public final LinearLayout containerLayout;
    public final RelativeLayout rlAuth0Login;
    public final RelativeLayout rlAuth0Logout;
    public final RelativeLayout rlLoginViewGoogle;
    public final RelativeLayout rlOtherOptions;
    public final RelativeLayout rowFive;
    public final RelativeLayout rowSix;
    public final TextView textOne;
    public final TextView textTwo;
    public final TextView textThree;
    public final TextView textFour;
    public final TextView textFive;

    /**
     * Stays null until a presenter is stored, so callers of getViewModel must handle null.
     */
    @Nullable
    protected SocialLoginPresenter viewModel;

    /**
     * The arguments arrive in the order the fields are declared. A swap between two views of the
     * same type is not caught.
     */
    protected SelectableItemBinding(Object bindingComponent, View root, int localFieldCount
            , CardView cardTop
            , CardView cardBottom
            , MaterialCheckBox checkBox
            , CoordinatorLayout coordinatorRoot
            , ImageView imageStart
            , ImageView imageEnd
            , LinearLayout containerLayout
            , RelativeLayout rowOne
            , RelativeLayout rowTwo
            , RelativeLayout rowThree
            , RelativeLayout rowFour
            , RelativeLayout rowFive
            , RelativeLayout rowSix
            , TextView textOne
            , TextView textTwo
            , TextView textThree
            , TextView textFour
            , TextView textFive
    ) {
        super(bindingComponent, root, localFieldCount);
        this.cardTop = cardTop;
        this.cardBottom = cardBottom;
        this.checkBox = checkBox;
        this.coordinatorRoot = coordinatorRoot;
        this.imageStart = imageStart;
        this.imageEnd = imageEnd;
        this.containerLayout = containerLayout;
        // The first four RelativeLayout parameters are stored under other names: rowOne goes to
        // rlAuth0Login, rowTwo to rlAuth0Logout, rowThree to rlLoginViewGoogle and rowFour to
        // rlOtherOptions. rowFive and rowSix keep their names.
        this.rlAuth0Login = rowOne;
        this.rlAuth0Logout = rowTwo;
        this.rlLoginViewGoogle = rowThree;
        this.rlOtherOptions = rowFour;
        this.rowFive = rowFive;
        this.rowSix = rowSix;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
        this.textFive = textFive;
    }

    @Nullable
    public SocialLoginPresenter getViewModel() {
        return viewModel;
    }

    /**
     * Abstract, so anything a call does beyond storing the presenter depends on the subclass.
     */
    public abstract void setViewModel(@Nullable SocialLoginPresenter viewModel);

}
