/*
 * Base binding that gives callers an ImageView and a RelativeLayout and holds a presenter as its
 * variable. A subclass constructor sets the two views once. Because StaticBinding.setVariable
 * always returns false, the presenter goes in only through the subclass's setViewModel;
 * getViewModel just reads the field.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import app.login.NotificationPresenter;

public abstract class SettingBaseBinding extends StaticBinding {

    public final ImageView ivIcon3;
    public final RelativeLayout rlSlide2;
    @Nullable
    protected NotificationPresenter viewModel;

    protected SettingBaseBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView ivIcon3
            , RelativeLayout rlSlide2
    ) {
        super(bindingComponent, root, localFieldCount);
        this.ivIcon3 = ivIcon3;
        this.rlSlide2 = rlSlide2;
    }

    @Nullable
    public NotificationPresenter getViewModel() {
        return viewModel;
    }

    public abstract void setViewModel(@Nullable NotificationPresenter viewModel);
}
