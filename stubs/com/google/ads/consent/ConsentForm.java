// Stand-in for the consent SDK's consent form: no consent server, a local dialog offers the chosen options.
// No anonymous classes here (ConsentForm$3 is a class file of its own); lambdas and named nested classes only.
package com.google.ads.consent;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.util.Linkify;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.net.URL;

public class ConsentForm {
    public enum LoadState {
        NOT_READY,
        LOADING,
        LOADED
    }

    public LoadState loadState = LoadState.NOT_READY;
    public ConsentFormListener listener;
    public Context context;
    public Dialog dialog;
    public WebView webView;
    public final URL privacyUrl;

    ConsentForm(Builder builder) {
        this.context = builder.context;
        this.listener = builder.listener;
        this.privacyUrl = builder.privacyUrl;
        this.webView = new FormWebView(context);
        this.webView.setVisibility(View.GONE);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(48, 48, 48, 48);
        layout.addView(webView);

        TextView text = new TextView(context);
        text.setTextColor(Color.BLACK);
        text.setAutoLinkMask(Linkify.WEB_URLS);
        text.setText("Ads keep this app free. Choose which ads you would like to see.\n\nPrivacy policy: " + privacyUrl);
        layout.addView(text);

        // The options are local buttons in a plain dialog, whereas the SDK's form shows them in a
        // web page.
        if (builder.personalizedOption) {
            layout.addView(optionButton("Personalised ads", ConsentStatus.PERSONALIZED));
        }
        if (builder.nonPersonalizedOption) {
            layout.addView(optionButton("Non-personalised ads", ConsentStatus.NON_PERSONALIZED));
        }

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(layout);
    }

    Button optionButton(String label, ConsentStatus status) {
        Button button = new Button(context);
        button.setText(label);
        button.setOnClickListener(view -> choose(status));
        return button;
    }

    void choose(ConsentStatus status) {
        dialog.dismiss();
        if (listener != null) {
            // Always Boolean.FALSE, because this form offers no ad-free choice. The SDK's form
            // reports whether the user picked one.
            listener.onConsentFormClosed(status, Boolean.FALSE);
        }
    }

    /** Hidden web view: a load is reported as finished on the main looper, no real page needed. */
    public class FormWebView extends WebView {
        public FormWebView(Context context) {
            super(context);
        }

        @Override
        public void loadUrl(String url) {
            super.loadUrl(url);
            new Handler(Looper.getMainLooper()).post(() -> {
                ConsentForm form = ConsentForm.this;
                form.loadState = LoadState.LOADED;
                if (form.listener != null) {
                    form.listener.c();
                }
            });
        }
    }

    public static class Builder {
        final Context context;
        final URL privacyUrl;
        ConsentFormListener listener;
        boolean personalizedOption;
        boolean nonPersonalizedOption;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            this.personalizedOption = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            this.nonPersonalizedOption = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
