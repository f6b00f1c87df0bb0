/*
 * Concrete version binding with no views: setVariable routes BR.viewModel to setViewModel, which
 * only stores the presenter in the base class field.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.login.StringResponsePresenter;
import com.priratix.BR;

public class AppVersionBinding extends AppVersionBaseBinding {

    public AppVersionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other variable id returns false; a null value is accepted and stored.
        if (BR.viewModel == variableId) {
            setViewModel((StringResponsePresenter) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable StringResponsePresenter viewModel) {
        this.viewModel = viewModel;
    }
}
