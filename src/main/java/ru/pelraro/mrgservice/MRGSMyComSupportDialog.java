/*
 * A dialog that loads the support page for the app key in a WebView. If loading fails, it shows an
 * alert with the caller's error texts, and that alert's button closes the support dialog. The
 * setters must run before the dialog is first shown: onCreate reads the fullscreen flag and the
 * key only once, while the error texts are read each time an alert is built.
 */
package ru.pelraro.mrgservice;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The support page of the app's key in a web view; a page that fails to load shows the error texts. */
public class MRGSMyComSupportDialog extends Dialog {
    /** The support site; runs and tests may point it at a local server. */
    public static String supportUrl = "https://support.example/";

    private final String _appKey;
    private String _errorTitle;
    private String _errorMessage;
    private String _errorButton;
    /**
     * Defaults to false, which keeps the dialog at its normal window size.
     */
    private boolean _fullscreen;

    public MRGSMyComSupportDialog(final Context context, final String appKey) {
        super(context);
        _appKey = appKey;
    }

    public void setErrorTitle(final String title) {
        _errorTitle = title;
    }

    public void setErrorMessage(final String message) {
        _errorMessage = message;
    }

    public void setErrorButton(final String button) {
        _errorButton = button;
    }

    public void setFullscreen(final boolean fullscreen) {
        _fullscreen = fullscreen;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to come before setContentView, because Android rejects window features once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final WebView webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
                MRGSLog.v("Support page failed: " + errorCode + " " + description);
                // Each reported failure builds and shows a new alert.
                showError();
            }
        });
        setContentView(webView);
        if (_fullscreen) {
            // Both axes are set to MATCH_PARENT after the content is set, so the page fills the
            // screen instead of using the dialog's default size.
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The key is URL-encoded and added as the "key" parameter after any query supportUrl
        // already has. A key of "a b", for example, becomes key=a%20b.
        webView.loadUrl(Uri.parse(supportUrl).buildUpon().appendQueryParameter("key", _appKey).build().toString());
    }

    private void showError() {
        new AlertDialog.Builder(getContext())
                .setTitle(_errorTitle)
                .setMessage(_errorMessage)
                .setPositiveButton(_errorButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // This dismisses the outer support dialog, while the alert's own button
                        // already closes the alert.
                        dismiss();
                    }
                })
                .show();
    }
}
