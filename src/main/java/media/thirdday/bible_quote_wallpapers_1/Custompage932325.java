/*
 * Hosts a WebView page in a toolbar activity. onCreate configures the WebView and picks the first
 * page from an intent extra, then saved state, then a string resource. Navigation requests go
 * through PageClient.handleUrl, which hands phone, mail, map, store, video and other schemes to
 * outside apps and lets ordinary URLs load in place; lastUrl keeps the latest target so an
 * about:blank request can replay it. ChromeClient answers storage-quota and geolocation prompts,
 * parking a prompt in the pending fields until onRequestPermissionsResult completes it under
 * request code 1. Page start and finish events drive the loading flag and the refresh action view,
 * and lifecycle methods forward pause and resume to the WebView.
 */
package media.thirdday.bible_quote_wallpapers_1;

import android.Manifest;
import android.annotation.SuppressLint;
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

public class Custompage932325 extends AndromoActivity {
	/**
	 * Requested together under request code 1. onRequestPermissionsResult grants the pending
	 * prompt only if every returned result is granted.
	 */
	private static String[] locationPermissions = {
		Manifest.permission.ACCESS_FINE_LOCATION,
		Manifest.permission.ACCESS_COARSE_LOCATION
	};

	/**
	 * Set true in onResume and false in onPause. showErrorDialog builds its dialog only while this
	 * is true and the activity is not finishing.
	 */
	private boolean resumed;
	WebView webView;
	/**
	 * Last URL that began loading, other than about:blank, which onPageStarted skips. Refresh
	 * loads it, and showErrorDialog reacts only to failures of this URL.
	 */
	private String pageUrl;
	/**
	 * When true, handleUrl converts and hands off any URL not caught by the earlier scheme checks,
	 * unless it is blocked. The sms branch and the about:blank replay are reached only when it is
	 * false.
	 */
	private boolean handleUnknownSchemes = true;
	/**
	 * True from onPageStarted until onPageFinished. onCreateOptionsMenu reads it because the menu
	 * can be built after a load has already started.
	 */
	private boolean loading = false;
	/**
	 * Gates both the WebView geolocation setting in onCreate and whether ChromeClient answers a
	 * prompt at all; when false, every prompt is denied.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * One flag drives the five zoom and viewport settings in onCreate together.
	 */
	private boolean zoomEnabled = true;
	/**
	 * Set together when a geolocation prompt needs a runtime permission request. Both must be
	 * non-null for onRequestPermissionsResult to consume a code 1 result.
	 */
	private GeolocationPermissions.Callback pendingLocationCallback = null;
	private String pendingLocationOrigin = null;

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Custompage932325_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Custom Page";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	/**
	 * Static, so a single instance is shared by every instance of this activity.
	 */
	private static AndromoActivity.ParentReachability parentReachability = new AndromoActivity.ParentReachability();

	@Override
	protected boolean isParentReachable() {
		return parentReachability.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Custompage932325_activity_title);
		
		// Creates the sync manager before onResume, onPause and onPageFinished call getInstance()
		// on it.
		CookieSyncManager.createInstance(this);

		webView = (WebView) findViewById(R.id.webView1);
		// Both clients are attached before any loadUrl, so quota, geolocation and navigation
		// callbacks apply from the first page.
		webView.setWebChromeClient(new ChromeClient());
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);	
		}
		webView.setWebViewClient(new PageClient());
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Built from the package name, e.g. package p gives /data/data/p/databases/.
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);

		// Mixed-content mode and third-party cookies for this WebView are set only on Lollipop or
		// newer, where these settings exist.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}

		//noinspection deprecation
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		// Pinch zoom stays on while the on-screen zoom buttons stay hidden. Overview mode and the
		// wide viewport follow the same flag.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		// The WebView does not fetch downloads itself. Each download is offered to other apps
		// through ACTION_VIEW with its MIME type, and if no activity matches, the bare URL goes to
		// DeviceFeatures.openUrl.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse(url), mimetype);
				try {
					startActivity(i);
				} catch (ActivityNotFoundException e) {
					DeviceFeatures.openUrl(webView.getContext(), url);
				}
			}
		});

		// A non-empty extra wins: its value is appended to the asset prefix, so "/a.html" loads
		// Custompage932325/a.html from assets. Without one, saved WebView history is restored. On
		// a fresh start the URL comes from the string resource. Because the extra is checked
		// first, a recreated activity that still carries it reloads that page and does not restore
		// its history.
		String startPage = "";
		Intent intent = getIntent();
		if (intent != null) {
			startPage = intent.getStringExtra("media.thirdday.bible_quote_wallpapers_1.NAVIGATION_PAGE");
		}
		if (startPage != null && !startPage.equals("")) {
			String url = "file:///android_asset/Custompage932325" + startPage;
			webView.loadUrl(url);
		} else if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		} else {
			webView.loadUrl(getString(R.string.Custompage932325_webview_content));
		}

		// Load ads
		LinearLayout layout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.load(this, layout, AdUnits.CONTENT, false);
	}

	private int lastIndex = -1;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {	
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		// Kept so that onPageStarted and onPageFinished can expand and collapse the refresh item.
		refreshItem = menu.findItem(R.id.refresh);
		if (loading) {
			updateRefreshIcon();
		}
		return super.onCreateOptionsMenu(menu);
	}

	int menuState = -1;

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		LinearLayout layout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.load(this, layout, AdUnits.CONTENT, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The WebView may be null here if onRenderProcessGone already destroyed it.
		if (webView != null) {
			webView.destroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through WebView history first. Only when there is no history, or no WebView,
		// does the key go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	MenuItem refreshItem;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {		
		int id = item.getItemId();
		if (id == R.id.refresh) {
			if (webView != null) {
				// pageUrl is preferred over reload() because, after an error, showErrorDialog
				// leaves about:blank showing, and reload() would reload that blank page.
				if (pageUrl != null) {
					webView.loadUrl(pageUrl);
					} else {
						webView.reload();
					}
			}
			// The click is consumed even when the WebView is gone.
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@SuppressLint("NewApi")
	@Override
	public void onPause() {
		super.onPause();
		// Called by name through reflection, so pause and resume reach the WebView only where it
		// exposes a public no-argument method of that name.
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only code 1 with a parked prompt is handled here. Any other result goes to the
		// superclass.
		if (requestCode == 1 && pendingLocationCallback != null && pendingLocationOrigin != null) {
			boolean allGranted = false;

			// An empty result array, as from an interrupted request, counts as denied. For
			// {GRANTED, DENIED} the loop ends on the second entry and gives false. The last
			// argument false means the WebView does not keep the decision for the origin.
			if (grantResults.length > 0) {
				allGranted = true;
				for (int result : grantResults) {
					if (result != PackageManager.PERMISSION_GRANTED) {
						allGranted = false;
						break;
					}
				}
			}

			pendingLocationCallback.invoke(pendingLocationOrigin, allGranted, false);
			// Cleared so a later result cannot invoke a callback that has already been answered.
			pendingLocationCallback = null;
			pendingLocationOrigin = null;
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@SuppressLint("NewApi")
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
			// Saves the back/forward list that onCreate restores when no start-page extra is
			// present.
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
	
	@SuppressLint("NewApi")
	private void invokeWebViewMethod(String methodName) {
		if (webView != null) {
			try {
				WebView.class.getMethod(methodName).invoke(webView);
			} catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
				// The method may not be available on this WebView; ignore
			}
		}
	}
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.webview_main);
	}

	/**
	 * Expands the refresh item's action view while a page loads. onPageFinished collapses it
	 * again.
	 */
	protected final void updateRefreshIcon() {
		if (refreshItem != null) {
			MenuItemCompat.expandActionView(refreshItem);
		}
	}

	final class ChromeClient extends WebChromeClient {
		/**
		 * E.g. an estimated size of 1,000,000 bytes raises the quota to 2,000,000, whatever the
		 * current quota is.
		 */
		@Override
		public void onExceededDatabaseQuota(final String url, String databaseIdentifier, long currentQuota, final long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Allow twice the estimated size.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			if (geolocationEnabled) {
				// With both permissions already held, the origin is granted at once and the
				// decision is not retained.
				if ((ContextCompat.checkSelfPermission(Custompage932325.this,
					Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) &&
					(ContextCompat.checkSelfPermission(Custompage932325.this,
						Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
					callback.invoke(origin, true, false);
				} else {
					// Stored before either branch below, since both the dialog buttons and the
					// permission result answer through these fields.
					pendingLocationCallback = callback;
					pendingLocationOrigin = origin;

					// If the system asks for a rationale for either permission, a dialog is shown
					// first. OK starts the request, while Cancel or dismissing the dialog denies
					// the prompt directly.
					if (ActivityCompat.shouldShowRequestPermissionRationale(Custompage932325.this,
							Manifest.permission.ACCESS_FINE_LOCATION) ||
						ActivityCompat.shouldShowRequestPermissionRationale(Custompage932325.this,
							Manifest.permission.ACCESS_COARSE_LOCATION)) {
						String rationale = getString(R.string.location_permission_request);

						DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Custompage932325.this, locationPermissions, 1);
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										pendingLocationCallback.invoke(pendingLocationOrigin, false, false);
										break;
								}
							}
						};

						DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								pendingLocationCallback.invoke(pendingLocationOrigin, false, false);
							}
						};

						new AlertDialog.Builder(Custompage932325.this)
							.setMessage(rationale)
							.setPositiveButton(android.R.string.ok, onClickListener)
							.setNegativeButton(android.R.string.cancel, onClickListener)
							.setOnCancelListener(cancelListener)
							.create()
							.show();
					} else {
						ActivityCompat.requestPermissions(Custompage932325.this, locationPermissions, 1);
					}
				}
			} else {
				callback.invoke(origin, false, false);
			}
		}
	}

	final class PageClient extends WebViewClient {
		/**
		 * Latest navigation target this client handled. It starts empty and is replayed when
		 * about:blank is requested.
		 */
		String lastUrl = "";

		private void showErrorDialog(final WebView webView, String url) {
			// Errors for URLs other than the current page, such as sub-resources, are ignored. The
			// failed page is swapped for about:blank, and Retry reloads pageUrl.
			if (pageUrl != null && pageUrl.equals(url)) {
				webView.loadUrl("about:blank");
				if (resumed && !isFinishing()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(Custompage932325.this);
					builder.setTitle("No Internet connection");
					builder.setMessage("Please check your connection and try again.");
					builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (pageUrl != null) {
								webView.loadUrl(pageUrl);
							}
						}
					});
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			}
		}

		/**
		 * Records the URI in lastUrl before launching. Any failure shows a toast and returns
		 * false.
		 */
		private boolean launchExternalUri(Uri uri, String scheme) {
			lastUrl = uri.toString();
			try {
				Intent intent = DeviceFeatures.createIntent(uri, scheme);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}	
		}

		/**
		 * Returns true when the URL was taken over and the WebView must not load it, and false to
		 * let the WebView load it. The checks run in order: app URIs, tel, sms (only when unknown
		 * schemes are not handled), mailto, geo, market, vnd.youtube, then the general branch, so
		 * the first match wins.
		 */
		private boolean handleUrl(WebView webView, Uri uri) {
			String scheme = uri.getScheme();
			String url = uri.toString();

			if (UriHelper.isAppUri(uri)) {
				if (!DeviceFeatures.tryOpenInApp(Custompage932325.this, uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
				}
				lastUrl = uri.toString();
				return true;
			}

			if ("tel".equals(scheme)) { 
				// Phone links open the dialer with the number through ACTION_DIAL.
				Uri telUri = IntentFactory.create(UriHelper.getPhoneNumber(uri), 5432);
				startActionWithError(Intent.ACTION_DIAL, telUri, R.string.dialer_not_available);
				return true;
			}
			if (handleUnknownSchemes == false && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				uri = IntentFactory.create(uri, 5432);
				launchExternalUri(uri, scheme);
				return true;
			}
			if ("mailto".equals(scheme)) {
				uri = IntentFactory.create(uri, 5418);
				startActionWithError(Intent.ACTION_VIEW, uri, R.string.no_email_clients_configured);
				return true;
			}
			if ("geo".equals(scheme)) {
				uri = IntentFactory.create(uri, 5418);
				startActionWithError(Intent.ACTION_VIEW, uri, R.string.no_app_found_to_open_map_location);
				return true;
			}
			if ("market".equals(scheme)) {
				uri = IntentFactory.create(uri, 5432);
				startActionWithError(Intent.ACTION_VIEW, uri, R.string.no_app_found_to_open_market_link);
				return true;
			}
			if ("vnd.youtube".equals(scheme)) {
				uri = IntentFactory.create(uri, 5383);
				startActionWithError(Intent.ACTION_VIEW, uri, R.string.no_app_found_to_open_url);
				return true;
			}
			if (handleUnknownSchemes == true) {
				Uri convertedUri = null;
				String convertedUrl = null;
				try {
					// Blocked URIs are not handed off; returning false leaves them to the WebView.
					if (UriHelper.isBlocked(uri)) {
						lastUrl = url;
						return false;
					}
					
					convertedUri = IntentFactory.convert(uri);
					convertedUrl = convertedUri.toString();
					try {
						DeviceFeatures.openUrl(webView.getContext(), convertedUrl);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();	
					}
					lastUrl = convertedUrl;
					return true;
				} catch (Exception e) {
					if (UriHelper.isBlocked(uri)) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.formatDisplayUrl(UriHelper.getDisplayUrl(uri))), Toast.LENGTH_SHORT).show();
						lastUrl = url;
					} else if (convertedUri != null) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.getDisplayUrl(convertedUri)), Toast.LENGTH_SHORT).show();
						lastUrl = convertedUrl;
					} else {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
						lastUrl = url;
					}
					return true;
				}
			} else if ("file:///android_asset/webkit/".equals(url)) {
				// Let the WebView load it
				return false;
			} else if ("about:blank".equalsIgnoreCase(url)) {				
				// Replays the previous target. If its scheme is one of those handed off above, it
				// runs through handleUrl again, and that recursion stops because lastUri is not
				// about:blank. Otherwise it is loaded in the WebView.
				Uri lastUri = Uri.parse(lastUrl);
				boolean hasPendingScheme = false;
				if (lastUri != null) {
					String lastScheme = lastUri.getScheme();
					if ("andromo".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme) || "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme) || "sms".equals(lastScheme) || "smsto".equals(lastScheme)) {
						hasPendingScheme = true;
					}
				}
				if (hasPendingScheme) {
					handleUrl(webView, lastUri);
				} else {
					webView.loadUrl(lastUrl);
				}
				return true;
			} else {
				lastUrl = url;
				return false;
			}
		}

		/**
		 * Sets lastUrl before trying. A message of 0 suppresses the toast on failure.
		 */
		private boolean startActionWithError(String action, Uri uri, int errorMessage) {
			lastUrl = uri.toString();
			try {
				Intent intent = new Intent(action, uri);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				if (errorMessage != 0)
					Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
				return false;
			}	
		}

		/**
		 * Callback used on API 24 and newer; it sends the parsed request URI down the same
		 * handleUrl path.
		 */
		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
			return handleUrl(webView, request.getUrl());
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String url) {
			// A null or empty URL is swallowed, and lastUrl takes that value.
			if (url == null || url.equals("")) {
				lastUrl = url;
				return true;
			}
			Uri uri = Uri.parse(url);
			return handleUrl(webView, uri);
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
			return super.shouldInterceptRequest(webView, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// about:blank is skipped so that pageUrl still names the real page after an error
			// blanks the view.
			if (!url.equals("about:blank")) {
				pageUrl = url;			
			}
			loading = true;
			updateRefreshIcon();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			loading = false;
			if (refreshItem != null) MenuItemCompat.collapseActionView(refreshItem);			
			CookieSyncManager.getInstance().sync();
			// Clearing history after a blank page means onKeyDown finds no earlier entry, so Back
			// leaves the activity.
			if (url.equals("about:blank")) {
				view.clearHistory();
			}
		}

		/**
		 * Both error callbacks pass the failing URL to showErrorDialog, which decides whether it
		 * is the current page.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			showErrorDialog(view, failingUrl);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			showErrorDialog(view, request.getUrl().toString());
		}

		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// This uses the activity's WebView field, not the view argument. Returning true keeps
			// the app process alive. The dead WebView can't be reused, so it is destroyed and the
			// field is cleared; the null checks in refresh, Back, pause, resume and save allow for that.
			if (webView != null) {
				webView.destroy();
				webView = null;
			}
			return true;
		}

		@Override
		public void onLoadResource(WebView webView, String url) {
		}	
	}
}
