/*
 * Hosts one web page inside the app's activity framework. onCreate configures a WebView and picks
 * the first page from an intent extra, saved state or a string resource, then attaches the chrome
 * and view clients defined below. The view client decides for each navigation whether the WebView
 * loads the URL or hands it to another app, recording the target so a later about:blank can replay
 * it. The chrome client answers location prompts, parking the callback and origin in shared fields
 * until onRequestPermissionsResult settles them. Page start and finish events flip the loading
 * flag and expand or collapse the refresh menu item.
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
import android.widget.LinearLayout;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;

public class Custompage932316 extends AndromoActivity
{
    /**
     * Shared by all instances; isParentReachable asks it about this activity under the "material"
     * key.
     */
    private static AndromoActivity.ParentReachability parentChecker = new AndromoActivity.ParentReachability();
    /**
     * Both permissions are requested together under request code 1, the same code
     * onRequestPermissionsResult checks before settling a pending prompt.
     */
    private static String[] locationPermissions = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };
    /**
     * -1 means the style has not been resolved yet; onCreate fills it from FeedHelper only in that
     * case.
     */
    int styleId = -1;
    private int unusedId = -1;
    /**
     * When true, handleUrl sends every ordinary URL that is not blocked out of the WebView, and
     * sms links skip launchExternalUri and take that route instead.
     */
    private boolean overrideNavigation = true;
    /**
     * Set in onPageStarted and cleared in onPageFinished; onCreateOptionsMenu reads it so a menu
     * built mid-load still shows the loading state.
     */
    private boolean loading = false;
    /**
     * Null until the options menu is inflated, so every use checks it first.
     */
    MenuItem refreshItem;
    /**
     * While false, the WebView's geolocation setting is never turned on and every location prompt
     * is denied at once.
     */
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;
    WebView webView;
    /**
     * The most recent non-blank URL whose load started; refresh reloads it and showRetryDialog
     * compares failing URLs against it.
     */
    private String lastUrl;
    /**
     * True between onResume and onPause; the retry dialog is only shown while it is set.
     */
    private boolean resumed;
    /**
     * Set together with pendingGeoOrigin when a prompt needs a runtime permission request; both
     * are cleared only in onRequestPermissionsResult.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return this.getString(R.string.Custompage932316_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Custom Page";
    }

    @Override
    protected boolean isParentReachable()
    {
        return Custompage932316.parentChecker.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    @Override
    protected boolean isDetailActivity()
    {
        return false;
    }

    protected void setContentView()
    {
        this.setContentView(R.layout.webview_main);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The -1 check keeps a style that is already set from being looked up again.
        if (this.styleId == -1) {
            this.styleId = FeedHelper.getStyleId(this);
        }
        this.setToolbarTitle(R.string.Custompage932316_activity_title);
        // The sync manager must exist before onResume, onPause and onPageFinished call getInstance
        // on it.
        CookieSyncManager.createInstance(this);
        this.webView = (WebView)this.findViewById(R.id.webView1);
        this.webView.setWebChromeClient(new PageChromeClient());
        if (this.geolocationEnabled) {
            this.webView.getSettings().setGeolocationEnabled(true);
        }
        this.webView.setWebViewClient(new PageWebViewClient());
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setLightTouchEnabled(true);
        this.webView.getSettings().setDatabaseEnabled(true);
        // The path is built from the package name, so a package "a.b" stores databases under
        // "/data/data/a.b/databases/".
        this.webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
        this.webView.getSettings().setDomStorageEnabled(true);
        // From API 21, third-party cookies are off unless enabled here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
        }
        // Plugin state is only set on API levels above ECLAIR_MR1.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        // The zoom-related settings all follow zoomEnabled, while the on-screen zoom buttons stay
        // hidden, so zooming is by gesture only.
        this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setSupportZoom(this.zoomEnabled);
        this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
        this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);
        this.webView.setDownloadListener(new DownloadListener() {
            // An app matching the MIME type gets the download first, with the browser as the
            // fallback.
            public final void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimetype, final long contentLength) {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimetype);
                try {
                    Custompage932316.this.startActivity(intent);
                }
                catch (ActivityNotFoundException e) {
                    DeviceFeatures.openUrl(Custompage932316.this.webView.getContext(), url);
                }
            }
        });
        // The start page has three sources in priority order: the navigation extra, then saved
        // WebView state, then the configured start URL. A null or empty extra counts as absent.
        String navigationPage = "";
        final Intent intent = this.getIntent();
        if (intent != null) {
            navigationPage = intent.getStringExtra("media.thirdday.bible_quote_wallpapers_1.NAVIGATION_PAGE");
        }
        if (navigationPage != null && !navigationPage.equals("")) {
            this.webView.loadUrl("file:///android_asset/Custompage932316" + navigationPage);
        }
        else if (savedInstanceState != null) {
            this.webView.restoreState(savedInstanceState);
        }
        else {
            this.webView.loadUrl(this.getString(R.string.Custompage932316_webview_content));
        }
        // onDelayedAdLoad repeats this same load into the same layout.
        AdLoader.load(this, (LinearLayout)this.findViewById(R.id.contentAdLayout), AdUnits.CONTENT, false);
    }

    public boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // If a page is already loading when the menu is built, the item is expanded at once so it
        // matches the page state.
        this.refreshItem = menu.findItem(R.id.refresh);
        if (this.loading) {
            this.updateRefreshMenuItem();
        }
        return super.onCreateOptionsMenu(menu);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.load(this, (LinearLayout)this.findViewById(R.id.contentAdLayout), AdUnits.CONTENT, false);
    }

    public void onResume() {
        super.onResume();
        // Goes through reflection so that a WebView lacking the method does not break the
        // lifecycle call.
        this.callWebViewMethod("onResume");
        // Cookie syncing runs only while the activity is in the foreground; onPause stops it.
        CookieSyncManager.getInstance().startSync();
        this.resumed = true;
    }

    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Only a request-code-1 result with both pending fields set belongs to a location prompt;
        // any other result goes to the superclass.
        if (requestCode != 1 || this.pendingGeoCallback == null || this.pendingGeoOrigin == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // Location counts as granted only if every entry is PERMISSION_GRANTED. An empty result
        // array counts as denied.
        int granted = 1;
        // For example, grantResults {GRANTED, DENIED} stops at index 1 with granted 0, so the
        // origin is refused.
        if (grantResults.length > 0) {
            final int length = grantResults.length;
            int j = 0;
            while (j < length) {
                if (grantResults[j] != PackageManager.PERMISSION_GRANTED) {
                    granted = 0;
                    break;
                }
                ++j;
            }
        }
        else {
            granted = 0;
        }
        // retain is false, so the WebView asks again on the next prompt. Clearing both fields
        // keeps a later result from reusing a callback that has already been answered.
        this.pendingGeoCallback.invoke(this.pendingGeoOrigin, granted != 0, false);
        this.pendingGeoCallback = null;
        this.pendingGeoOrigin = null;
    }

    public void onPause() {
        super.onPause();
        this.callWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        this.resumed = false;
    }

    public void onStop() {
        super.onStop();
    }

    /**
     * An expanded action view is how the refresh item shows that a page is loading; onPageFinished
     * collapses it again.
     */
    protected final void updateRefreshMenuItem() {
        if (this.refreshItem != null) {
            MenuItemCompat.expandActionView(this.refreshItem);
        }
    }

    // Invokes a no-argument WebView method by name, ignoring it when unavailable
    private void callWebViewMethod(final String methodName) {
        if (this.webView != null) {
            try {
                // getMethod with no parameter types finds only a public no-argument method; the
                // swallowed exceptions make a missing or failing method a silent no-op.
                WebView.class.getMethod(methodName).invoke(this.webView);
            }
            catch (NoSuchMethodException e) {}
            catch (IllegalAccessException e) {}
            catch (InvocationTargetException e) {}
        }
    }

    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.webView != null) {
            // onCreate restores this saved state when no navigation extra is present.
            this.webView.saveState(outState);
        }
    }

    public void onDestroy() {
        super.onDestroy();
        if (this.webView != null) {
            // The field may already be null if the render process died, which the check covers.
            this.webView.destroy();
        }
    }

    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back steps through WebView history before leaving the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.refresh: {
                if (this.webView != null) {
                    // Reloading lastUrl rather than calling reload means that after the retry path
                    // has put about:blank in the view, refresh returns to the failed page.
                    if (this.lastUrl != null) {
                        this.webView.loadUrl(this.lastUrl);
                    }
                    else {
                        this.webView.reload();
                    }
                }
                // The item is consumed even when the WebView is gone.
                return true;
            }
            default: {
                return super.onOptionsItemSelected(menuItem);
            }
        }
    }
/**
 * Handles the WebView's browser-level requests: storage quota growth and location prompts.
 */
private class PageChromeClient extends WebChromeClient {
        @Override
        public void onExceededDatabaseQuota(final String url, final String databaseIdentifier, final long currentQuota, final long estimatedSize, final long totalUsedQuota, final WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimated size, so a database estimated at 5 MB gets a 10 MB quota.
            quotaUpdater.updateQuota(2L * estimatedSize);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if (geolocationEnabled) {
                // If both location permissions are already held, the origin is allowed right away
                // without being remembered.
                if (ContextCompat.checkSelfPermission(Custompage932316.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Custompage932316.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    callback.invoke(origin, true, false);
                    return;
                }
                // The callback and origin are stored before any request so that
                // onRequestPermissionsResult or the dialog can answer the prompt later.
                pendingGeoCallback = callback;
                pendingGeoOrigin = origin;
                // If neither permission needs a rationale, the system request goes out at once;
                // otherwise a dialog explains the request first.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(Custompage932316.this, Manifest.permission.ACCESS_FINE_LOCATION) && !ActivityCompat.shouldShowRequestPermissionRationale(Custompage932316.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    ActivityCompat.requestPermissions(Custompage932316.this, Custompage932316.locationPermissions, 1);
                    return;
                }
                final String rationale = getString(R.string.location_permission_request);
                final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int which) {
                        // OK issues the same code-1 request as the direct path; Cancel refuses the
                        // origin immediately.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE: {
                                ActivityCompat.requestPermissions(Custompage932316.this, Custompage932316.locationPermissions, 1);
                                return;
                            }
                            case DialogInterface.BUTTON_NEGATIVE: {
                                pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                break;
                            }
                        }
                    }
                };
                // Dismissing the dialog without a button refuses the origin, the same as Cancel.
                new AlertDialog.Builder(Custompage932316.this).setMessage(rationale).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(final DialogInterface dialog) {
                        pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                    }
                }).create().show();
                return;
            }
            callback.invoke(origin, false, false);
        }
    }

    /**
     * Decides how each navigation is handled, tracks page loading for the refresh item, and turns
     * load errors into a retry dialog.
     */
    private class PageWebViewClient extends WebViewClient {
        /**
         * Holds the target of the latest routing decision, including URLs handed to other apps;
         * the about:blank branch of handleUrl replays it.
         */
        String lastNavigatedUrl;

        PageWebViewClient() {
            this.lastNavigatedUrl = "";
        }

        private void showRetryDialog(final WebView webView, final String url) {
            // Only a failure for the page recorded in lastUrl clears the view; failures for other
            // URLs are ignored. The dialog appears only while the activity is resumed and not
            // finishing.
            if (lastUrl != null && lastUrl.equals(url)) {
                webView.loadUrl("about:blank");
                if (resumed && !isFinishing()) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(Custompage932316.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public final void onClick(final DialogInterface dialog, final int which) {
                            // Retry reads lastUrl when it is clicked, not when the dialog was
                            // built.
                            if (lastUrl != null) {
                                webView.loadUrl(lastUrl);
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public final void onClick(final DialogInterface dialog, final int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        }

        // Routes special schemes to other apps; returns true when the WebView must not load the URL itself
        private boolean handleUrl(final WebView webView, final Uri uri) {
            final String scheme = uri.getScheme();
            final String url = uri.toString();
            // App URIs are always consumed; if no app opens them, a toast names the display form
            // of the URI.
            if (UriHelper.isAppUri(uri)) {
                if (!DeviceFeatures.tryOpenInApp(Custompage932316.this, uri)) {
                    Toast.makeText(Custompage932316.this.getApplicationContext(), Custompage932316.this.getString(R.string.failed_to_open_url, UriHelper.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
                }
                lastNavigatedUrl = uri.toString();
                return true;
            }
            else {
                if ("tel".equals(scheme)) {
                    // tel links open the dialer with the number taken from the URI rather than
                    // placing a call; a toast reports a missing dialer.
                    this.launchIntent(Intent.ACTION_DIAL, IntentFactory.create(UriHelper.getPhoneNumber(uri), 5432), R.string.dialer_not_available);
                    return true;
                }
                // sms links only take this route when overrideNavigation is false; otherwise they
                // fall through to the override branch.
                if (!overrideNavigation && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                    this.launchExternalUri(IntentFactory.create(uri, 5432), scheme);
                    return true;
                }
                if ("mailto".equals(scheme)) {
                    this.launchIntent(Intent.ACTION_VIEW, IntentFactory.create(uri, 5418), R.string.no_email_clients_configured);
                    return true;
                }
                if ("geo".equals(scheme)) {
                    this.launchIntent(Intent.ACTION_VIEW, IntentFactory.create(uri, 5418), R.string.no_app_found_to_open_map_location);
                    return true;
                }
                if ("market".equals(scheme)) {
                    this.launchIntent(Intent.ACTION_VIEW, IntentFactory.create(uri, 5432), R.string.no_app_found_to_open_market_link);
                    return true;
                }
                if ("vnd.youtube".equals(scheme)) {
                    this.launchIntent(Intent.ACTION_VIEW, IntentFactory.create(uri, 5383), R.string.no_app_found_to_open_url);
                    return true;
                }
                // With override on, only blocked URLs load in the WebView (returns false). Every
                // other URL is converted and opened outside it, and the method returns true even
                // when opening fails.
                if (Custompage932316.this.overrideNavigation) {
                    String convertedUrl = null;
                    Uri convertedUri = null;
                    try {
                        if (UriHelper.isBlocked(uri)) {
                            this.lastNavigatedUrl = url;
                            return false;
                        }
                        convertedUri = IntentFactory.convert(uri);
                        convertedUrl = convertedUri.toString();
                        try {
                            DeviceFeatures.openUrl(webView.getContext(), convertedUrl);
                        }
                        catch (ActivityNotFoundException e) {
                            Toast.makeText(Custompage932316.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                        }
                        this.lastNavigatedUrl = convertedUrl;
                    }
                    catch (Exception e) {
                        if (UriHelper.isBlocked(uri)) {
                            Toast.makeText(Custompage932316.this.getApplicationContext(), Custompage932316.this.getString(R.string.failed_to_open_url, UriHelper.formatDisplayUrl(UriHelper.getDisplayUrl(uri))), Toast.LENGTH_SHORT).show();
                            this.lastNavigatedUrl = url;
                        }
                        else if (convertedUri != null) {
                            Toast.makeText(Custompage932316.this.getApplicationContext(), Custompage932316.this.getString(R.string.failed_to_open_url, UriHelper.getDisplayUrl(convertedUri)), Toast.LENGTH_SHORT).show();
                            this.lastNavigatedUrl = convertedUrl;
                        }
                        else {
                            Toast.makeText(Custompage932316.this.getApplicationContext(), Custompage932316.this.getString(R.string.failed_to_open_url, UriHelper.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
                            this.lastNavigatedUrl = url;
                        }
                    }
                    return true;
                }
                // The WebKit asset URL always loads inside the WebView.
                if ("file:///android_asset/webkit/".equals(url)) {
                    return false;
                }
                // An about:blank navigation replays lastNavigatedUrl: a special scheme goes back
                // through handleUrl, anything else is loaded into the WebView. For example, after
                // a mailto link, a blank navigation opens the mail app again.
                if ("about:blank".equalsIgnoreCase(url)) {
                    final Uri lastUri = Uri.parse(this.lastNavigatedUrl);
                    boolean specialScheme = false;
                    if (lastUri != null) {
                        final String lastScheme = lastUri.getScheme();
                        if ("andromo".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme) || "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme)) {
                            specialScheme = true;
                        }
                        else if ("sms".equals(lastScheme) || "smsto".equals(lastScheme)) {
                            specialScheme = true;
                        }
                    }
                    if (specialScheme) {
                        this.handleUrl(webView, lastUri);
                    }
                    else {
                        webView.loadUrl(this.lastNavigatedUrl);
                    }
                    return true;
                }
                // An ordinary URL is remembered and left for the WebView to load.
                this.lastNavigatedUrl = url;
                return false;
            }
        }

        /**
         * The URI is recorded before the attempt, so a failed launch is still replayable;
         * handleUrl ignores the return value.
         */
        private boolean launchExternalUri(final Uri uri, final String scheme) {
            this.lastNavigatedUrl = uri.toString();
            try {
                final Intent intent = DeviceFeatures.createIntent(uri, scheme);
                Custompage932316.this.startActivity(intent);
                return true;
            }
            catch (Exception e) {
                Toast.makeText(Custompage932316.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * Records the URI before starting the intent; a messageId of 0 suppresses the failure
         * toast.
         */
        private boolean launchIntent(final String action, final Uri uri, final int messageId) {
            this.lastNavigatedUrl = uri.toString();
            try {
                final Intent intent = new Intent(action, uri);
                Custompage932316.this.startActivity(intent);
                return true;
            }
            catch (Exception e) {
                if (messageId != 0) {
                    Toast.makeText(Custompage932316.this.getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        public final void onLoadResource(final WebView webView, final String url) {
        }

        /**
         * Clears the loading state, collapses the refresh item and flushes cookies.
         */
        public final void onPageFinished(final WebView webView, final String url) {
            Custompage932316.this.loading = false;
            if (Custompage932316.this.refreshItem != null) {
                MenuItemCompat.collapseActionView(Custompage932316.this.refreshItem);
            }
            CookieSyncManager.getInstance().sync();
            // Clearing history on the blank page keeps Back from returning to the page blanked
            // after an error.
            if (url.equals("about:blank")) {
                webView.clearHistory();
            }
        }

        public final void onPageStarted(final WebView webView, final String url, final Bitmap favicon) {
            // about:blank is not recorded, so lastUrl keeps the failed page for refresh and Retry.
            if (!url.equals("about:blank")) {
                lastUrl = url;
            }
            loading = true;
            updateRefreshMenuItem();
        }

        /**
         * Both error callbacks route the failing URL to showRetryDialog.
         */
        public final void onReceivedError(final WebView webView, final int errorCode, final String description, final String failingUrl) {
            this.showRetryDialog(webView, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        public final void onReceivedError(final WebView webView, final WebResourceRequest webResourceRequest, final WebResourceError webResourceError) {
            this.showRetryDialog(webView, webResourceRequest.getUrl().toString());
        }

        /**
         * Destroys the WebView and nulls the field; returning true tells the system the loss was
         * handled so the app process keeps running. Later uses of webView are guarded by null
         * checks.
         */
        public final boolean onRenderProcessGone(final WebView webView, final RenderProcessGoneDetail renderProcessGoneDetail) {
            if (Custompage932316.this.webView != null) {
                Custompage932316.this.webView.destroy();
                Custompage932316.this.webView = null;
            }
            return true;
        }

        public final WebResourceResponse shouldInterceptRequest(final WebView webView, final String url) {
            return super.shouldInterceptRequest(webView, url);
        }

        @TargetApi(Build.VERSION_CODES.N)
        public final boolean shouldOverrideUrlLoading(final WebView webView, final WebResourceRequest webResourceRequest) {
            return this.handleUrl(webView, webResourceRequest.getUrl());
        }

        /**
         * Non-empty URLs are parsed and routed through handleUrl; a null or empty URL is recorded
         * and the load is consumed.
         */
        public final boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
            if (url != null && !url.equals("")) {
                return this.handleUrl(webView, Uri.parse(url));
            }
            this.lastNavigatedUrl = url;
            return true;
        }
    }
}
