/*
 * Base for an email form binding: it keeps the verify button and email input passed in by a
 * subclass constructor, and a presenter that the subclass's setViewModel stores for click
 * handling.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;

import app.login.SecondaryContactPresenter;

public abstract class AbstractEmailBinding extends ViewDataBinding {

    public final AppCompatButton btnVerify;
    public final EditText emailEditText;
    protected SecondaryContactPresenter viewModel;

    protected AbstractEmailBinding(Object _bindingComponent, View _root, int _localFieldCount
            , AppCompatButton submitButton
            , EditText emailEditText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnVerify = submitButton;
        this.emailEditText = emailEditText;
    }

    /**
     * EmailBindingImpl stores the presenter here and requests a rebind.
     */
    public abstract void setViewModel(SecondaryContactPresenter viewModel);
}
