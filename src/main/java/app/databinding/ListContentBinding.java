/*
 * Declares an abstract layout binding that holds final references to seventeen views from one
 * inflated layout and leaves the binding lifecycle to ViewDataBinding. The protected constructor
 * receives the views in a fixed parameter order and stores them. Callers then reach each view
 * through these public fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.checkbox.MaterialCheckBox;

/**
 * The fields are final and set only in the constructor, so an instance stays tied to the one view
 * tree it was built from. A new inflation needs a new binding.
 */
public abstract class ListContentBinding extends ViewDataBinding {

    // views
    public final TextView titleText;
    public final TextView subtitleText;
    public final AppCompatButton actionButton;
    public final MaterialCheckBox selectCheckBox;
    public final ImageView iconLeft;
    public final ImageView iconRight;
    public final LinearLayout containerTop;
    public final LinearLayout containerBottom;
    public final RecyclerView recyclerList;
    public final RelativeLayout rowOne;
    public final RelativeLayout rowTwo;
    public final TextView textSix;
    public final AppCompatButton secondaryButton;
    public final TextView textSeven;
    public final TextView textEight;
    public final TextView textNine;
    public final TextView textTen;

    /**
     * Each argument is stored in the field of the same name, so swapping two views of the same
     * type goes unnoticed. For example, the two AppCompatButtons could land in actionButton and
     * secondaryButton the wrong way round.
     */
    protected ListContentBinding(Object bindingComponent, View root, int localFieldCount
            , TextView titleText
            , TextView subtitleText
            , AppCompatButton actionButton
            , MaterialCheckBox selectCheckBox
            , ImageView iconLeft
            , ImageView iconRight
            , LinearLayout containerTop
            , LinearLayout containerBottom
            , RecyclerView recyclerList
            , RelativeLayout rowOne
            , RelativeLayout rowTwo
            , TextView textSix
            , AppCompatButton secondaryButton
            , TextView textSeven
            , TextView textEight
            , TextView textNine
            , TextView textTen
    ) {
        // localFieldCount goes to ViewDataBinding unchanged, since this class declares no
        // observable fields of its own.
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.actionButton = actionButton;
        this.selectCheckBox = selectCheckBox;
        this.iconLeft = iconLeft;
        this.iconRight = iconRight;
        this.containerTop = containerTop;
        this.containerBottom = containerBottom;
        this.recyclerList = recyclerList;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.textSix = textSix;
        this.secondaryButton = secondaryButton;
        this.textSeven = textSeven;
        this.textEight = textEight;
        this.textNine = textNine;
        this.textTen = textTen;
    }

}
