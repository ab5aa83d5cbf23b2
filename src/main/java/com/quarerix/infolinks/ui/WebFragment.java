package com.quarerix.infolinks.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quarerix.infolinks.Config;
import com.quarerix.infolinks.R;
import com.quarerix.infolinks.network.NetworkUtil;
import com.quarerix.infolinks.network.WebServicesHTTP;
import com.quarerix.infolinks.util.AnalyticsUtils;

public class WebFragment extends Fragment {
    private WebView _webView;
    private String _url;
    private String _logoutUrl;
    /**
     * Application context set in onCreate; the connectivity check and the logout broadcast use it.
     */
    private Context context;
    private View _loadingSpinner;
    private TextView _txtErrorMessage;

     private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            _loadingSpinner.setVisibility(View.VISIBLE);
            _webView.setVisibility(View.INVISIBLE);
            _txtErrorMessage.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Connectivity is checked only after a load finishes. When offline, the page is hidden
            // and the error text shown, and this check comes before the logout branch.
            if (!NetworkUtil.isNetworkConnected(context)) {
                _loadingSpinner.setVisibility(View.INVISIBLE);
                _webView.setVisibility(View.INVISIBLE);
                _txtErrorMessage.setVisibility(View.VISIBLE);
                _txtErrorMessage.setText(getResources().getString(R.string.errorNetworkUnavailable));
            } else if (url.equals(_logoutUrl) || url.equals("infolinks://logout")) {
            } else {
                _loadingSpinner.setVisibility(View.GONE);
                _webView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            // Both logout forms clear every WebView cookie and broadcast
            // Config.INTENT_LOGOUT_ACTION. The resource is not passed to the default handler, and
            // onPageFinished then leaves these visibility settings untouched.
            if (url.equals(_logoutUrl) || url.equals("infolinks://logout")) {
                CookieSyncManager.createInstance(getActivity().getApplicationContext());
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookie();
                _loadingSpinner.setVisibility(View.GONE);
                _webView.setVisibility(View.VISIBLE);
                Intent logoutIntent = new Intent();
                logoutIntent.setAction(Config.INTENT_LOGOUT_ACTION);
                context.sendBroadcast(logoutIntent);
            } else {
                super.onLoadResource(view, url);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith(WebServicesHTTP.resolveAppDomain())
                    || (!url.startsWith("http") && !url.startsWith("https"))) {
                if (url.startsWith(WebServicesHTTP.resolveAppDomain())) {
                    if (url.endsWith(WebServicesHTTP.getReportsRelativeURL())) {
                        Intent intent = new Intent(Config.INTENT_NAVIGATE_TO_TAB_ACTION);
                        intent.putExtra(Config.INTENT_TAG_KEY, "reports");
                        getActivity().sendBroadcast(intent);
                    } else {
                        _webView.loadUrl(url);
                    }
                } else {
                    _webView.loadUrl(url);
                }
                return true;
            } else {
                // Any other http or https link opens through an ACTION_VIEW intent, after which
                // the fragment reloads its own starting URL.
                _loadingSpinner.setVisibility(View.GONE);
                _webView.setVisibility(View.VISIBLE);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
                refreshContent();
                return true;
            }
        }
    };

    /**
     * With this constructor _url starts null and is taken from saved state in onCreateView.
     */
    public WebFragment() {
    }

    public WebFragment(String url) {
        this._url = url;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the starting URL, so any navigation inside the page is lost across
        // pause and resume.
        refreshContent();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved so that a fragment recreated through the no-argument constructor still knows which
        // page to load.
        outState.putString("url", _url);
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
        // The application context outlives the hosting activity and is what the WebView client
        // callbacks use.
        context = getActivity().getApplicationContext();
        AnalyticsUtils.getInstance(getActivity()).trackPageView("/webPage");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so fill-parent layout params are set by hand.
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.fragment_webview_with_spinner, null);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        _txtErrorMessage = v.findViewById(R.id.txtErrorMessage);
        _loadingSpinner = v.findViewById(R.id.loading_spinner);
        _webView = v.findViewById(R.id.webview);
        _webView.setWebViewClient(mWebViewClient);
        if (savedInstanceState != null) {
            _url = savedInstanceState.getString("url");
        }
        // Resolved before onResume's first load so the client callbacks can compare URLs against
        // it.
        _logoutUrl = WebServicesHTTP.getLogoutWebPageURL();
        return v;
    }

    /**
     * Posting to the WebView's queue runs the settings and the load on the UI thread. It always
     * loads the starting _url, not the page currently shown. JavaScript is enabled but may not
     * open windows automatically.
     */
    public void refreshContent() {
        _webView.post(new Runnable() {
            @Override
            public void run() {
                _webView.getSettings().setJavaScriptEnabled(true);
                _webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
                _webView.loadUrl(_url);
            }
        });
    }
}
