/*
 * Part of the small working replacement of the country-code picker (not served): one country,
 * its region code (ISO 3166), its calling code and its name.
 */
package com.rilixtech.widget.countrycodepicker;

import java.util.Locale;

public class Country {

    final String iso;
    final int phoneCode;
    final String name;

    Country(String iso, int phoneCode) {
        this.iso = iso;
        this.phoneCode = phoneCode;
        this.name = new Locale("", iso).getDisplayCountry();
    }
}
