/*
 * Shows one gallery page. The factory puts the asset path, title and caption in the fragment's
 * arguments and sets the caption state and manager as plain fields. onCreateView reads the
 * arguments, starts loading the picture, registers the picture for the activity's context menu and
 * applies the caption state without animation. The host may call setCaptionsVisible at any time:
 * before the view exists it only records the flag, afterwards it also shows or hides the panel.
 */
package media.thirdday.bible_quote_wallpapers_1;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * One page of a photo screen: the picture, with its title and caption when captions are shown.
 */
public class PhotoViewerFragment extends Fragment {

    private CaptionManager captionManager;
    private View captionPanel;
    private boolean captionsVisible;

    /**
     * The three strings go into the arguments bundle, which the fragment framework keeps with the
     * fragment; the caption flag and manager are held only in fields.
     */
    public static PhotoViewerFragment newInstance(final String assetPath, final String title, final String caption, final boolean captionsVisible, final CaptionManager captionManager) {
        final PhotoViewerFragment fragment = new PhotoViewerFragment();
        final Bundle args = new Bundle();
        args.putString("assetPath", assetPath);
        args.putString("title", title);
        args.putString("caption", caption);
        fragment.setArguments(args);
        fragment.captionsVisible = captionsVisible;
        fragment.captionManager = captionManager;
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        final Bundle args = getArguments();
        final String assetPath = args.getString("assetPath");
        final PhotoView photoView = (PhotoView) view.findViewById(R.id.photo);
        // The tag lets the callback drop a late result meant for another picture.
        photoView.setTag(assetPath);
        BitmapLoader.load(getResources(), assetPath, new TagCheckedImageCallback(photoView, assetPath));
        // Long-press offers the screen's context menu (wallpaper, share).
        getActivity().registerForContextMenu(photoView);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString("title"));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString("caption"));
        captionPanel = view.findViewById(R.id.caption_panel);
        // No animation when the page is first built, so the panel simply starts in its current
        // state.
        setCaptionsVisible(captionsVisible, false);
        return view;
    }

    public void setCaptionsVisible(final boolean visible, final boolean animate) {
        captionsVisible = visible;
        // Before onCreateView the panel is null; the flag set above is then applied when the view
        // is created.
        if (captionPanel != null) {
            captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
            // Only showing fades, and only when asked and a manager supplies the duration; hiding
            // is immediate. Alpha is reset to 0 first, so the fade always starts from invisible.
            if (visible && animate && captionManager != null) {
                captionPanel.setAlpha(0f);
                captionPanel.animate().alpha(1f).setDuration(captionManager.fadeDuration);
            }
        }
    }
}
