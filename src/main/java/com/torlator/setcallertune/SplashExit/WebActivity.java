/*
 * Shows the privacy policy in a WebView with JavaScript enabled. It loads
 * AdManager.privacyPolicyUrl, or a fixed fallback page when that value is null or empty. Load
 * errors appear as a short toast with the error description, and back exits through ExitHelper.
 */
package com.torlator.setcallertune.SplashExit;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.torlator.setcallertune.R;
import com.torlator.setcallertune.activity.ExitHelper;

import ads.AdManager;

import androidx.appcompat.app.AppCompatActivity;

public class WebActivity extends AppCompatActivity {

    public WebView webView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.webView = findViewById(R.id.wvPrivacyPolicy);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Setting a client keeps navigation inside the view; without one, clicked links would be
        // handed to an external browser.
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links stay in the WebView. Any other scheme goes to an external
                // app; a link that no app can handle is dropped.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                // Otherwise allow the OS to handle it
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(WebActivity.this, description, Toast.LENGTH_SHORT).show();
            }
        });
        // The null check comes first, so a null URL never reaches isEmpty.
        if (AdManager.privacyPolicyUrl == null || AdManager.privacyPolicyUrl.isEmpty()) {
            this.webView.loadUrl("http://policy-site.example/policy.html");
        } else {
            this.webView.loadUrl(AdManager.privacyPolicyUrl);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called: ExitHelper finishes this screen.
        ExitHelper.exit(this);
    }
}
