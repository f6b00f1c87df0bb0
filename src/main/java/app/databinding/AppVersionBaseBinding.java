/*
 * Abstract base holding a nullable StringResponsePresenter with a public getter; the setter is
 * left to subclasses, and the class adds no views.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;

import app.login.StringResponsePresenter;

public abstract class AppVersionBaseBinding extends StaticBinding {

    @Nullable
    protected StringResponsePresenter viewModel;

    protected AppVersionBaseBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    @Nullable
    public StringResponsePresenter getViewModel() {
        return viewModel;
    }

    public abstract void setViewModel(@Nullable StringResponsePresenter viewModel);
}
