/*
 * Shows one feed article from its arguments. In the in-app mode with a non-empty link the web view
 * loads that page and the fragment offers the options menu, whose refresh item reloads it;
 * otherwise the stored HTML content is rendered locally. Title and date are set as given in both
 * modes.
 */
package media.thirdday.bible_quote_wallpapers_1;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One article: its title, relative date and content, or with openLinkInApp the linked page.
 */
public class RSSContentFragment extends Fragment {

    private ExtendedWebView webView;

    public static RSSContentFragment newInstance(final String title, final String link, final String content, final String pubDate, final boolean openLinkInApp) {
        final RSSContentFragment fragment = new RSSContentFragment();
        final Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("link", link);
        args.putString("content", content);
        args.putString("pubDate", pubDate);
        args.putBoolean("openLinkInApp", openLinkInApp);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.rss_content_fragment, container, false);
        final Bundle args = getArguments();
        final String link = args.getString("link");
        ((TextView) view.findViewById(R.id.title)).setText(args.getString("title"));
        ((TextView) view.findViewById(R.id.date)).setText(args.getString("pubDate"));
        webView = (ExtendedWebView) view.findViewById(R.id.content);
        // The in-app mode needs a link that is neither null nor empty; otherwise the content
        // branch is used even when the flag is set.
        if (args.getBoolean("openLinkInApp") && link != null && !link.equals("")) {
            // The menu, and so the refresh item, is offered only here, when there is a live page
            // to reload.
            setHasOptionsMenu(true);
            webView.loadUrl(link);
        } else {
            // The article's link is the base URL, so relative links and images inside the content
            // resolve against the article's own address.
            webView.loadDataWithBaseURL(link, args.getString("content"), "text/html", "utf-8", null);
        }
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.refresh) {
            // Reloads whatever page the web view currently shows, which may be one the user
            // navigated to from the link.
            webView.reload();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
