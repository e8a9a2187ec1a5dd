/*
 * Supplies APEZProvider with the authority under which it serves expansion zip files.
 */
package com.mi.AthleanX;

import com.android.vending.expansion.zipfile.APEZProvider;

public class EHZipUriProvider extends APEZProvider {
	@Override
    public String getAuthority() {
		return "com.mi.AthleanX.EHZipUriProvider";
    }
}
