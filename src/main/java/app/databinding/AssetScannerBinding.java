/*
 * Abstract binding for an asset scanner layout: ten view fields and a nullable
 * AssetScannerViewModel, which subclasses store through setModel. Like ActivityHomeBinding it
 * extends ViewDataBinding directly, and its protected constructor assigns the views in parameter
 * order. The variable id is BR.model, not BR.viewModel as in the other bindings here, so code that
 * sets it by id must use BR.model.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.scanner.AssetScannerViewModel;
import com.priratix.BR;

public abstract class AssetScannerBinding extends ViewDataBinding {

    public final FrameLayout contentFrame;
    public final EditText edtAssetID;
    public final TextView iconInfo;
    public final TextView buttonSecondary;
    public final RelativeLayout rlInfo;
    public final RelativeLayout rlMainView;
    public final ImageView buttonPrimary;
    public final TextView tvTitleDec;
    public final TextView tvTitleOR;
    public final TextView tvTorch;
    /**
     * Not assigned in this class; it stays null until a subclass's setModel stores a value.
     */
    @Nullable
    protected AssetScannerViewModel viewModel;

    protected AssetScannerBinding(Object bindingComponent, View root, int localFieldCount
            , FrameLayout contentFrame
            , EditText edtAssetID
            , TextView iconInfo
            , TextView buttonSecondary
            , RelativeLayout rlInfo
            , RelativeLayout rlMainView
            , ImageView buttonPrimary
            , TextView tvTitleDec
            , TextView tvTitleOR
            , TextView tvTorch
    ) {
        super(bindingComponent, root, localFieldCount);
        this.contentFrame = contentFrame;
        this.edtAssetID = edtAssetID;
        this.iconInfo = iconInfo;
        this.buttonSecondary = buttonSecondary;
        this.rlInfo = rlInfo;
        this.rlMainView = rlMainView;
        this.buttonPrimary = buttonPrimary;
        this.tvTitleDec = tvTitleDec;
        this.tvTitleOR = tvTitleOR;
        this.tvTorch = tvTorch;
    }

    public abstract void setModel(@Nullable AssetScannerViewModel viewModel);

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true only for BR.model; a non-null value of the wrong type throws
        // ClassCastException.
        if (BR.model == variableId) {
            setModel((AssetScannerViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
