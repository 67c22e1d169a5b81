/*
 * Tests three WebView screens, one website screen and two bundled custom pages. Each test calls
 * the screens' WebViewClient callbacks, options menu, Back key and download listener directly. It
 * then checks which intents were started, which toasts shown and which dialogs opened. start()
 * sets up an activity and keeps its WebView and client in fields. The shared checks
 * assertLinksToApps and assertMenuBackAndDownload then act on those fields. checkActivities(true)
 * makes Robolectric refuse intents that no known activity handles, which is how the tests reach
 * each screen's toast and fallback paths.
 */
package media.thirdday.bible_quote_wallpapers_1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    /**
     * Base for the download URLs and for the page that fails in the error-dialog test.
     */
    private static final String PAGE = "https://www.example.com/verses";

    /**
     * Overwritten by each start call; the dialog test reuses them across all three screens.
     */
    private ActivityController<? extends Activity> controller;
    private Activity activity;
    private WebView web;
    private WebViewClient client;

    private void start(final Class<? extends Activity> screen, final int contentRes) {
        // setup() takes the activity through create, start, resume and visible before the WebView
        // is read.
        controller = Robolectric.buildActivity(screen).setup();
        activity = controller.get();
        web = (WebView) activity.findViewById(R.id.webView1);
        client = shadowOf(web).getWebViewClient();
        // The screen's first load must be the URL held in its content string resource.
        assertEquals(activity.getString(contentRes), shadowOf(web).getLastLoadedUrl());
    }

    private Intent next() {
        // Takes the next started intent off Robolectric's queue, or null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Every screen hands phone, mail, map, store, video and app links to their apps, or toasts. */
    private void assertLinksToApps() {
        // Each row holds a link, the action its intent must carry, and the toast shown when no app
        // can take it.
        final String[][] links = {
                {"tel:+15550100", Intent.ACTION_DIAL, "Dialer not available"},
                {"mailto:hello@example.com", Intent.ACTION_VIEW, "No email clients configured"},
                {"geo:0,0?q=Jerusalem", Intent.ACTION_VIEW, "No app found to open this map location"},
                {"market://details?id=media.thirdday.bible_quote_wallpapers_1", Intent.ACTION_VIEW, "No app found to open this store link"},
                {"vnd.youtube:abc123", Intent.ACTION_VIEW, "No app found to open this link"},
        };
        for (String[] link : links) {
            // True means the client took the link instead of loading it in the WebView.
            assertTrue(link[0], client.shouldOverrideUrlLoading(web, link[0]));
            final Intent started = next();
            assertEquals(link[0], link[1], started.getAction());
            // Decoding makes the comparison ignore any percent-encoding in the started intent's
            // data.
            assertEquals(link[0], link[0], android.net.Uri.decode(started.getDataString()));
        }
        assertTrue(client.shouldOverrideUrlLoading(web, "andromo://Gallery58022_Content"));
        assertEquals(Gallery58022_Content.class.getName(), next().getComponent().getClassName());

        // From here on, starting an intent nothing resolves throws, so each link must end in its
        // toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (String[] link : links) {
            assertTrue(link[0], client.shouldOverrideUrlLoading(web, link[0]));
            assertEquals(link[0], link[2], ShadowToast.getTextOfLatestToast());
        }
        // An unknown screen name gives a failure toast and starts nothing.
        assertTrue(client.shouldOverrideUrlLoading(web, "andromo://NoSuchScreen"));
        assertEquals("Failed to open andromo://NoSuchScreen", ShadowToast.getTextOfLatestToast());
        assertNull(next());
        // Turned off again so later checks see started intents.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
    }

    /** Refresh reloads the last real page, Back steps back, a download goes to an app by type. */
    private void assertMenuBackAndDownload(final String page) throws Exception {
        // A real page loads, then about:blank starts. Refresh must reload the real page, not the
        // blank one.
        client.onPageStarted(web, page, null);
        client.onPageFinished(web, page);
        client.onPageStarted(web, "about:blank", null);
        shadowOf(activity).clickMenuItem(R.id.refresh);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        // Two history entries give goBack somewhere to go. Back must then call goBack once and
        // land on the first page.
        shadowOf(web).pushEntryToHistory(page);
        shadowOf(web).pushEntryToHistory(page + "#2");
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(page, web.getUrl());

        // A download whose MIME type an app handles is viewed with both its URL and its type set.
        shadowOf(web).getDownloadListener().onDownloadStart(PAGE + "/verses.pdf", "ua", "attachment", "application/pdf", 100);
        final Intent download = next();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(PAGE + "/verses.pdf", download.getDataString());
        assertEquals("application/pdf", download.getType());
        // No app for the type: the browser gets the bare URL.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        final ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        final IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, filter);
        shadowOf(web).getDownloadListener().onDownloadStart(PAGE + "/verses.xyz", "ua", "attachment", "application/x-xyz", 100);
        final Intent fallback = next();
        assertEquals(PAGE + "/verses.xyz", fallback.getDataString());
        assertNull(fallback.getType());
        // The refused typed intent is not queued, so the bare-URL fallback is the only intent
        // started.
        assertNull(next());

        // Once the renderer is gone and its WebView destroyed, Back leaves the screen.
        assertTrue(client.onRenderProcessGone(web, null));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // The count stays 1, so this Back press did not go through the WebView.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }

    @Test
    public void websiteKeepsItsLinksInsideAndHandsSpecialLinksToApps() throws Exception {
        start(Website_1595368775_90b9c8eb84.class, R.string.Website_1595368775_90b9c8eb84_webview_content);
        // The website screen loads other hosts inside the WebView and starts nothing.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://other.example.org/page"));
        assertNull(next());
        assertLinksToApps();
        assertMenuBackAndDownload(PAGE);
    }

    private void assertCustomPage(final Class<? extends Activity> screen, final int contentRes) throws Exception {
        start(screen, contentRes);
        // Custom pages load from an asset folder named after the screen class.
        final String bundle = "file:///android_asset/" + screen.getSimpleName() + "/";
        assertEquals(bundle + "index.html", shadowOf(web).getLastLoadedUrl());
        assertFalse(client.shouldOverrideUrlLoading(web, bundle + "page2.html"));
        assertNull(next());
        // An upper-case scheme still counts as an outside link. The started intent carries the
        // scheme in lower case.
        assertTrue(client.shouldOverrideUrlLoading(web, "HTTPS://www.example.com/"));
        final Intent outside = next();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://www.example.com/", outside.getDataString());
        // With no browser known, the outside link ends in the generic toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(web, "https://www.example.com/"));
        assertEquals("No app found to open this link", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        assertLinksToApps();
        // page2.html is the last real page the refresh check expects.
        assertMenuBackAndDownload(bundle + "page2.html");
    }

    @Test
    public void aboutPageKeepsBundledLinksInsideAndOpensOutsideLinksInTheBrowser() throws Exception {
        assertCustomPage(Custompage932316.class, R.string.Custompage932316_webview_content);
    }

    @Test
    public void helpPageKeepsBundledLinksInsideAndOpensOutsideLinksInTheBrowser() throws Exception {
        assertCustomPage(Custompage932325.class, R.string.Custompage932325_webview_content);
    }

    @Test
    public void mainPageFailureShowsNoInternetDialogWhoseRetryReloadsIt() {
        // Screens and their content resources are paired by index.
        final Class<?>[] screens = {Website_1595368775_90b9c8eb84.class, Custompage932316.class, Custompage932325.class};
        final int[] contents = {R.string.Website_1595368775_90b9c8eb84_webview_content,
                R.string.Custompage932316_webview_content, R.string.Custompage932325_webview_content};
        for (int i = 0; i < screens.length; i++) {
            @SuppressWarnings("unchecked")
            final Class<? extends Activity> screen = (Class<? extends Activity>) screens[i];
            start(screen, contents[i]);
            final Dialog before = ShadowDialog.getLatestDialog();
            client.onPageStarted(web, PAGE, null);
            // An error for a resource other than the page being loaded changes nothing. The URL
            // stays the same and no new dialog opens.
            client.onReceivedError(web, -2, "host lookup", PAGE + "/picture.png");
            assertEquals(activity.getString(contents[i]), shadowOf(web).getLastLoadedUrl());
            assertSame(before, ShadowDialog.getLatestDialog());

            // An error for the main page loads about:blank and shows the no-connection dialog.
            client.onReceivedError(web, -2, "host lookup", PAGE);
            assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
            final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("No Internet connection", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
            client.onPageStarted(web, "about:blank", null);
            client.onPageFinished(web, "about:blank");
            // The history is cleared once the blank page finishes loading.
            assertTrue(shadowOf(web).wasClearHistoryCalled());
            // Retry reloads the page that failed; idling runs the work the click posted.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screen.getSimpleName(), PAGE, shadowOf(web).getLastLoadedUrl());

            // While paused, an error still blanks the page, but no new dialog opens.
            controller.pause();
            client.onReceivedError(web, -2, "host lookup", PAGE);
            assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
            assertSame(dialog, ShadowDialog.getLatestDialog());
        }
    }
}
