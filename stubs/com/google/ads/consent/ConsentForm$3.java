// Stand-in for the consent SDK's show listener of the consent form dialog.
package com.google.ads.consent;

import android.content.DialogInterface;

public class ConsentForm$3 implements DialogInterface.OnShowListener {
    final ConsentForm form;

    public ConsentForm$3(ConsentForm form) {
        this.form = form;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Nothing to do: the stand-in form is already laid out when shown.
    }
}
