/*
 * Binds a phone verification layout that has no variables or click handlers, and exposes six views
 * as public fields. Every view is found through the id table into slots 1 to 6 of a seven-slot
 * array, and only the root's tag is reset before setRootTag and invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;

import com.priratix.R;

public class ActivityVerifyPhoneNumberBinding extends StaticBinding {

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot numbers here must match the indexes the private constructor casts, for example
        // btnVerify at 6; a mismatch fails the cast or binds the wrong view.
        sViewsWithIds.put(R.id.ivBack, 1);
        sViewsWithIds.put(R.id.tvTitle, 2);
        sViewsWithIds.put(R.id.tvDescription, 3);
        sViewsWithIds.put(R.id.otpView, 4);
        sViewsWithIds.put(R.id.tvDidnTReceiveOtp, 5);
        sViewsWithIds.put(R.id.btnVerify, 6);
    }

    public final AppCompatButton btnVerify;
    public final ImageView ivBack;
    public final EditText otpView;
    public final TextView tvDescription;
    public final TextView tvDidnTReceiveOtp;
    public final TextView tvTitle;

    public ActivityVerifyPhoneNumberBinding(DataBindingComponent bindingComponent, View root) {
        // Seven slots: index 0 is not read, and 1 to 6 hold the mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private ActivityVerifyPhoneNumberBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.btnVerify = (AppCompatButton) bindings[6];
        this.ivBack = (ImageView) bindings[1];
        this.otpView = (EditText) bindings[4];
        this.tvDescription = (TextView) bindings[3];
        this.tvDidnTReceiveOtp = (TextView) bindings[5];
        this.tvTitle = (TextView) bindings[2];
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
