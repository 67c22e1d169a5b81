/*
 * Shows a web page in a WebView inside an activity, and decides for each navigation whether the
 * WebView loads it or another app gets it. onCreate configures the WebView, attaches the chrome
 * and web clients, and loads the start page from a navigation extra, saved state or a string
 * resource. AppWebClient updates shared state as pages load: currentUrl feeds the refresh item and
 * the retry dialog, loading drives the refresh indicator, and lastUrl lets a jump to about:blank
 * return to the previous link. A geolocation prompt holds its callback in pendingLocationCallback
 * until the permission dialog or onRequestPermissionsResult answers it.
 */
package media.thirdday.bible_quote_wallpapers_1;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Website_1595368775_90b9c8eb84 extends AndromoActivity {

    /**
     * Answers page requests for extra web storage and for location access.
     */
    final class AppChromeClient extends WebChromeClient {

        private AppChromeClient() {}

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the size the page asked for, e.g. an estimate of 5 MB raises the quota
            // to 10 MB.
            quotaUpdater.updateQuota(2 * estimatedSize);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if (geolocationEnabled) {
                // Geolocation is enabled, check the runtime permissions
                if (ContextCompat.checkSelfPermission(Website_1595368775_90b9c8eb84.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(Website_1595368775_90b9c8eb84.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                    // We already have permission to access location
                    callback.invoke(origin, true, false);
                } else {
                    // Kept for the dialog buttons and for onRequestPermissionsResult, which
                    // delivers the answer only while both are non-null.
                    pendingLocationCallback = callback;
                    pendingLocationOrigin = origin;

                    // The rationale dialog appears only when the system says the user has refused
                    // one of these permissions before; otherwise the system prompt opens at once.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Website_1595368775_90b9c8eb84.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                            ActivityCompat.shouldShowRequestPermissionRationale(Website_1595368775_90b9c8eb84.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {

                        final String explanation = getString(R.string.location_permission_request);
                        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        request();
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        // Cancel and dismissing the dialog both deny the origin
                                        // without asking the system.
                                        pendingLocationCallback.invoke(pendingLocationOrigin, false, false);
                                        break;
                                }
                            }
                        };

                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Website_1595368775_90b9c8eb84.this);
                        dialogBuilder
                                .setMessage(explanation)
                                .setPositiveButton(android.R.string.ok, onClickListener)
                                .setNegativeButton(android.R.string.cancel, onClickListener)
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        pendingLocationCallback.invoke(pendingLocationOrigin, false, false);
                                    }
                                })
                                .create()
                                .show();
                    } else {
                        // No rationale needed, request the permission directly
                        request();
                    }
                }
            } else {
                // Geolocation not allowed, always deny
                callback.invoke(origin, false, false);
            }
        }

        private void request() {
            // Request code 1 is the one onRequestPermissionsResult matches to route the result to
            // the pending callback.
            ActivityCompat.requestPermissions(Website_1595368775_90b9c8eb84.this, locationPermissions, 1);
        }
    }

    /**
     * Routes navigations, tracks the loading state and turns load errors for the current page into
     * a retry dialog.
     */
    final class AppWebClient extends WebViewClient {
        /**
         * URL last handled or handed to another app; a page jump to about:blank sends the user
         * back to it.
         */
        String lastUrl = "";
        private AppWebClient() {}

        private void showConnectionError(final WebView webView, String url) {
            // Only a failure of the page in currentUrl counts, so a failed image or script does
            // not blank the page; the blank page covers the WebView's error page.
            if (currentUrl != null && currentUrl.equals(url)) {
                webView.loadUrl("about:blank");
                // No dialog is built while the activity is paused or closing.
                if (resumed && !isFinishing()) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Website_1595368775_90b9c8eb84.this);
                    dialogBuilder.setTitle("No Internet connection");
                    dialogBuilder.setMessage("Please check your connection and try again.");
                    dialogBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            if (currentUrl != null) {
                                // Retry reloads currentUrl, which onPageStarted never sets to
                                // about:blank, so the real page comes back.
                                webView.loadUrl(currentUrl);
                            }
                        }
                    });
                    dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
                    dialogBuilder.create().show();
                }
            }
        }

        /**
         * Records the URL first so it is kept even when no app can take the intent; any exception
         * from building or starting the intent becomes a toast and false.
         */
        private boolean startExternalIntent(Uri uri, String scheme) {
            lastUrl = uri.toString();
            try {
                Intent intent = DeviceFeatures.createIntent(uri, scheme);
                startActivity(intent);
                return true;
            } catch (Exception ignored) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            }
            return false;
        }

        /**
         * Returns true when the WebView must not load the URI itself. Checks run in order: app
         * URIs, tel, sms and smsto (only while useAppLinks is off), mailto, geo, market and
         * vnd.youtube each go to another app, then every other URL goes out when useAppLinks is on
         * and stays in the WebView otherwise.
         */
        private boolean handleUrl(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String url = uri.toString();
            if (UriHelper.isAppUri(uri)) {
                if (DeviceFeatures.tryOpenInApp(Website_1595368775_90b9c8eb84.this, uri)) {
                    // launched successfully
                } else {
                    // failed
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
                }
                lastUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call.
                startIntentWithFallback(Intent.ACTION_DIAL, IntentFactory.create(UriHelper.getPhoneNumber(uri), 5432), R.string.dialer_not_available);
                return true;
            } else if (!useAppLinks && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                startExternalIntent(IntentFactory.create(uri, 5432), scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.create(uri, 5418), R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.create(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.create(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.create(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            } else if (useAppLinks) {
                // All other URLs are opened outside the WebView
                Uri realUri = null;
                String realUrl = null;
                try {
                    // A blocked URI returns false here, which lets the WebView load it in place.
                    if (UriHelper.isBlocked(uri)) {
                        lastUrl = url;
                        return false;
                    }

                    // Normalize Uri
                    realUri = IntentFactory.convert(uri);
                    realUrl = realUri.toString();

                    try {
                        // A missing app only shows a toast and still counts as handled; any other
                        // exception from conversion or opening skips to the failure toasts below.
                        DeviceFeatures.openUrl(view.getContext(), realUrl);
                    } catch (ActivityNotFoundException ignored) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = realUrl;
                    return true;
                } catch (Exception ignored) {
                }

                // Failed
                if (UriHelper.isBlocked(uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.formatDisplayUrl(UriHelper.getDisplayUrl(uri))), Toast.LENGTH_SHORT).show();
                    lastUrl = url;
                    return true;
                } else if (realUri != null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.getDisplayUrl(realUri)), Toast.LENGTH_SHORT).show();
                    lastUrl = realUrl;
                    return true;
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
                    lastUrl = url;
                    return true;
                }
            } else {
                // This asset URL stays in the WebView without becoming lastUrl.
                if ("file:///android_asset/webkit/".equals(url)) {
                    return false;
                } else {
                    // A page jumping to about:blank is sent back to lastUrl instead: special
                    // schemes are dispatched again through handleUrl, e.g. a lastUrl of tel:123
                    // reopens the dialer, and anything else is loaded in the WebView.
                    if ("about:blank".equalsIgnoreCase(url)) {

                        Uri lastUri = Uri.parse(lastUrl);
                        boolean lastUrlSpecial = false;
                        if (lastUri != null) {
                            String lastScheme = lastUri.getScheme();
                            if ("andromo".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme) || "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme) || "sms".equals(lastScheme) || "smsto".equals(lastScheme)) {
                                lastUrlSpecial = true;
                            }
                        }
                        if (lastUrlSpecial) {
                            handleUrl(view, lastUri);
                        } else {
                            view.loadUrl(lastUrl);
                        }
                        return true;
                    } else {
                        // Ordinary URLs load in the WebView and become the target for a later
                        // about:blank.
                        lastUrl = url;
                        return false;
                    }
                }
            }
        }

        /**
         * The URL is recorded before the attempt; on failure the toast is skipped when
         * errorResourceId is 0.
         */
        private boolean startIntentWithFallback(String intentAction, Uri realUri, int errorResourceId) {
            lastUrl = realUri.toString();
            try {
                Intent intent = new Intent(intentAction, realUri);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                if (errorResourceId != 0) {
                    Toast.makeText(getApplicationContext(), errorResourceId, Toast.LENGTH_SHORT).show();
                }
            }
            return false;
        }

        @Override
        public void onLoadResource(final WebView view, final String url) {
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            // Ends the loading state set in onPageStarted and collapses the refresh item; cookies
            // are written to storage after each page.
            loading = false;
            if (refreshItem != null) {
                MenuItemCompat.collapseActionView(refreshItem);
            }
            CookieSyncManager.getInstance().sync();
            if (url.equals("about:blank")) {
                // Once the blank error page has loaded, the back list is cleared, so canGoBack
                // becomes false and Back leaves the activity.
                view.clearHistory();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap icon) {
            // about:blank is skipped so refresh and retry still target the last real page.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }
            loading = true;
            showLoadingIndicator();
        }

        @Override
        public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
            // Both error callbacks end in showConnectionError, which ignores failures of anything
            // but the current page.
            showConnectionError(view, failingUrl);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            String failingUrl = request.getUrl().toString();
            showConnectionError(view, failingUrl);
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // A crashed renderer leaves this WebView unusable, so it is destroyed and the field
            // cleared; returning true keeps the app process alive. Back, refresh, pause, resume,
            // save and destroy check webView for null first.
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
            return handleUrl(view, request.getUrl());
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // Null or empty URLs are consumed without loading and recorded as lastUrl.
            if (url == null || url.equals("")) {
                lastUrl = url;
                return true;
            } else {
                return handleUrl(view, Uri.parse(url));
            }
        }
    }

    /**
     * When set, every URL not matched by an earlier check in handleUrl is opened outside the
     * WebView.
     */
    private boolean useAppLinks = false;
    /**
     * True between onPageStarted and onPageFinished; lets onCreateOptionsMenu show the indicator
     * for a page that started before the menu existed.
     */
    private boolean loading = false;
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;
    WebView webView;
    MenuItem refreshItem;
    /**
     * Last non-blank page started; target of the refresh item and the retry button.
     */
    private String currentUrl;

    /**
     * Static, so one instance serves every activity of this class.
     */
    private static AndromoActivity.ParentReachability parentReachability = new AndromoActivity.ParentReachability();
    private GeolocationPermissions.Callback pendingLocationCallback = null;
    private String pendingLocationOrigin = null;
    private static String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * True between onResume and onPause; gates the connection error dialog.
     */
    private boolean resumed;
    /**
     * Read from FeedHelper once in onCreate while still -1.
     */
    int mode = -1;
    private int pendingCode = -1;

    /**
     * Calls a public no-argument WebView method by name through reflection; when the method is
     * missing, inaccessible or throws, the call is skipped without notice. Does nothing once
     * webView is null.
     */
    private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                Method m = WebView.class.getMethod(methodName);
                m.invoke(webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }

    /**
     * Expanding the refresh item's action view acts as the loading indicator; before the menu
     * exists this does nothing.
     */
    protected final void showLoadingIndicator() {
        if (refreshItem != null) {
            MenuItemCompat.expandActionView(refreshItem);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Website_1595368775_90b9c8eb84_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Website";
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        return parentReachability.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (mode == -1) {
            mode = FeedHelper.getMode(this);
        }

        setToolbarTitle(R.string.Website_1595368775_90b9c8eb84_activity_title);

        String navigationPage = "";

        // Must run before the CookieSyncManager.getInstance calls in onPageFinished, onPause and
        // onResume.
        CookieSyncManager.createInstance(this);
        webView = (WebView) findViewById(R.id.webView1);
        webView.setWebChromeClient(new AppChromeClient());
        // Location access for pages is switched on only together with the prompt handling in
        // AppChromeClient.
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new AppWebClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Web SQL databases are kept under the app's own data directory.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop, pages served over HTTPS may load some HTTP content, and third-party
            // cookies are accepted.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        // One flag drives all zoom settings; the on-screen buttons stay hidden while pinch zoom
        // works.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // A download is first offered to an app for its MIME type. If none exists, the URL
                // goes to DeviceFeatures.openUrl.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(i);
                    return;
                } catch (ActivityNotFoundException ignored) {
                    // Fall through
                }
                DeviceFeatures.openUrl(webView.getContext(), url);
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            navigationPage = intent.getStringExtra("media.thirdday.bible_quote_wallpapers_1.NAVIGATION_PAGE");
        }

        if (navigationPage != null && !navigationPage.equals("")) {
            String startPage = "file:///android_asset/Website_1595368775_90b9c8eb84" + navigationPage;
            webView.loadUrl(startPage);
        } else {
            if (savedInstanceState != null) {
                // Restores the back and forward list written by onSaveInstanceState; the first
                // launch loads the start URL from resources instead.
                webView.restoreState(savedInstanceState);
            } else {
                webView.loadUrl(getString(R.string.Website_1595368775_90b9c8eb84_webview_content));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // Kept for the loading indicator, which page callbacks may have requested before this
        // point.
        refreshItem = menu.findItem(R.id.refresh);
        if (loading) {
            showLoadingIndicator();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // webView is null here after a renderer crash, which already destroyed it.
            webView.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history before it leaves the activity.
        if ((keyCode != KeyEvent.KEYCODE_BACK) || (webView == null) || (!webView.canGoBack())) {
            return super.onKeyDown(keyCode, event);
        } else {
            webView.goBack();
            return true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.refresh) {
            if (webView != null) {
                // Refresh loads currentUrl rather than reloading, so after a failed load it leaves
                // the blank page and retries the real one; reload is the fallback before any page
                // has started.
                if (currentUrl != null) {
                    webView.loadUrl(currentUrl);
                } else {
                    webView.reload();
                }
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        invokeWebViewMethod("onPause");
        // Cookie syncing stops while paused and restarts in onResume.
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Access is granted only when the result is non-empty and every permission was granted; an
        // empty result, as from an interrupted request, denies. The pending pair is then cleared
        // so a later result cannot reuse it.
        if ((requestCode == 1) && (pendingLocationCallback != null) && (pendingLocationOrigin != null)) {
            boolean allow = false;
            if ((grantResults.length > 0)) {
                allow = true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        allow = false;
                        break;
                    }
                }
            }
            pendingLocationCallback.invoke(pendingLocationOrigin, allow, false);
            pendingLocationCallback = null;
            pendingLocationOrigin = null;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            // Saves the WebView's back and forward list for restoreState in onCreate; skipped once
            // the WebView is gone.
            webView.saveState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
