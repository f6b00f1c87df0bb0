/*
 * Declares an abstract binding for a phone entry screen. It keeps a verify button, a country code
 * picker and a phone EditText, plus a nullable MobileLoginPresenter that subclasses supply through
 * setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;

import app.login.MobileLoginPresenter;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

public abstract class PhoneInputBinding extends ViewDataBinding {

    // views
    public final AppCompatButton btnVerify;
    public final CountryCodePicker ccp;
    public final EditText phoneInput;
    @Nullable
    protected MobileLoginPresenter viewModel;

    protected PhoneInputBinding(Object bindingComponent, View root, int localFieldCount
            , AppCompatButton buttonSubmit
            , CountryCodePicker countryCodePicker
            , EditText phoneInput
    ) {
        super(bindingComponent, root, localFieldCount);
        // The parameter names differ from the field names: buttonSubmit is stored in btnVerify and
        // countryCodePicker in ccp.
        this.btnVerify = buttonSubmit;
        this.ccp = countryCodePicker;
        this.phoneInput = phoneInput;
    }

    public abstract void setViewModel(@Nullable MobileLoginPresenter viewModel);

}
