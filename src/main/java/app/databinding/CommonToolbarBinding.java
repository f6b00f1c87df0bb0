/*
 * Abstract binding for the shared toolbar layout, holding four views assigned once in the
 * protected constructor; ActivityPlanListBindingImpl and ActivityVerifyEmailStepTwoBinding embed
 * it as a contained child binding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class CommonToolbarBinding extends StaticBinding {

    public final TextView backText;
    public final ImageView btnBack;
    public final TextView titleText;
    public final TextView tvTitle;

    protected CommonToolbarBinding(Object bindingComponent, View root, int localFieldCount
            , TextView backText
            , ImageView btnBack
            , TextView titleText
            , TextView tvTitle
    ) {
        super(bindingComponent, root, localFieldCount);
        this.backText = backText;
        this.btnBack = btnBack;
        this.titleText = titleText;
        this.tvTitle = tvTitle;
    }
}
