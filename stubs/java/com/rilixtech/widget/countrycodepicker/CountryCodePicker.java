/*
 * Small working replacement of the country-code picker (not served): it shows the chosen
 * country's calling code, offers every country of libphonenumber in a list on a tap, and checks
 * the number typed into the registered field with libphonenumber.
 */
package com.rilixtech.widget.countrycodepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class CountryCodePicker extends AppCompatTextView {

    public interface OnCountryChangeListener {
        void onCountrySelected(Country selectedCountry);
    }

    private final PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
    private Country selectedCountry;
    private TextView phoneNumberView;
    private OnCountryChangeListener onCountryChangeListener;

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The library's own XML attributes, such as a default country, are not read here: the
        // first country comes from the device locale and falls back to US when libphonenumber does
        // not support that region.
        String region = Locale.getDefault().getCountry();
        select(country(phoneNumberUtil.getSupportedRegions().contains(region) ? region : "US"));
        setOnClickListener(v -> showCountryList());
    }

    public void registerPhoneNumberTextView(TextView textView) {
        phoneNumberView = textView;
    }

    public String getSelectedCountryCodeWithPlus() {
        return "+" + selectedCountry.phoneCode;
    }

    public void setOnCountryChangeListener(OnCountryChangeListener listener) {
        onCountryChangeListener = listener;
    }

    /** True when the calling code and the registered field's text make a valid number. */
    public boolean isValid() {
        if (phoneNumberView == null) {
            return false;
        }
        try {
            return phoneNumberUtil.isValidNumberForRegion(
                    phoneNumberUtil.parse(getSelectedCountryCodeWithPlus() + phoneNumberView.getText().toString().trim(),
                            selectedCountry.iso),
                    selectedCountry.iso);
        } catch (NumberParseException e) {
            return false;
        }
    }

    private Country country(String iso) {
        return new Country(iso, phoneNumberUtil.getCountryCodeForRegion(iso));
    }

    private void select(Country country) {
        selectedCountry = country;
        setText(country.iso + " +" + country.phoneCode);
    }

    private void showCountryList() {
        List<Country> countries = new ArrayList<>();
        for (String iso : phoneNumberUtil.getSupportedRegions()) {
            countries.add(country(iso));
        }
        Collections.sort(countries, (a, b) -> a.name.compareTo(b.name));
        String[] labels = new String[countries.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = countries.get(i).name + " (+" + countries.get(i).phoneCode + ")";
        }
        new AlertDialog.Builder(getContext()).setItems(labels, (dialog, which) -> {
            select(countries.get(which));
            if (onCountryChangeListener != null) {
                onCountryChangeListener.onCountrySelected(selectedCountry);
            }
        }).show();
    }
}
