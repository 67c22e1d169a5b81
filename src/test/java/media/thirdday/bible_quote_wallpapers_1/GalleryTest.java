/*
 * Robolectric tests that run each of three gallery screens through the same steps. GALLERIES
 * lists, for each, the screen class, its asset folder and the resource ids of its file and title
 * arrays, and asset() joins folder and file name. open() starts a screen at index 1; helpers then
 * work its toolbar menu or long-press its picture for the context menu, and read the chooser
 * intent the screen started. Sharing must send a readable content URI of the picture; setting a
 * wallpaper must ask for write permission first, then save a copy under Pictures/Bible Quotes and
 * pass its media store row to an attach chooser. Further tests cover the permission rationale and
 * denial, a device with no chooser app, a failed copy and a device that takes no wallpaper.
 */
package media.thirdday.bible_quote_wallpapers_1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Each row: screen class, asset folder prefix, file-name array id, title array id; tests index
     * rows by g.
     */
    private static final Object[][] GALLERIES = {
            {Gallery58022_Content.class, "Gallery58022/gallery_0/", R.array.Gallery58022_photo_files, R.array.Gallery58022_photo_titles},
            {Gallery228568_Content.class, "Gallery228568/gallery_11/", R.array.Gallery228568_photo_files, R.array.Gallery228568_photo_titles},
            {Photogallery_1595961611_bf2f098015_Content.class, "Photogallery_1595961611_bf2f098015/gallery_7/",
                    R.array.Photogallery_1595961611_bf2f098015_photo_files, R.array.Photogallery_1595961611_bf2f098015_photo_titles}};
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * FileProvider caches its roots statically, while each test has its own files directory. The
     * host's media store refuses inserts that name a file path and, unlike a device, indexes no
     * file an app writes under Pictures; so the copies the galleries save are indexed beforehand.
     */
    @Before
    public void setUp() throws Exception {
        // The cache is a static field, so it is cleared to make FileProvider rebuild its roots
        // from this test's context.
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // One row per name a save can take, so the copies the tests expect are found in the media
        // store.
        for (String name : new String[]{"wallpaper.png", "wallpaper1.png", "wallpaper2.png"}) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            // The file path is added by update, after the row exists.
            Uri row = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            values.put(MediaStore.Images.Media.DATA, new File(pictures(), name).getAbsolutePath());
            app.getContentResolver().update(row, values, null, null);
        }
    }

    @Test public void faithGalleryShowsSharesAndSetsWallpaper() throws Exception { useGallery(0); }

    @Test public void hopeGalleryShowsSharesAndSetsWallpaper() throws Exception { useGallery(1); }

    @Test public void loveGalleryShowsSharesAndSetsWallpaper() throws Exception { useGallery(2); }

    /** Opens at index_position 1, swipes to 2, shares and sets it as wallpaper through both menus. */
    private void useGallery(int g) throws Exception {
        // Each gallery opens at index 1 and is swiped to 2, so the page shown has to follow the
        // swipe.
        AndromoActivity a = open(g);
        PhotoViewPager pager = (PhotoViewPager) a.findViewById(R.id.pager);
        assertShown(a, g, 1);
        pager.beginFakeDrag();
        // Dragging left by one page width plus the margin moves exactly one page forward.
        pager.fakeDragBy(-(pager.getWidth() + pager.getPageMargin()));
        pager.endFakeDrag();
        assertShown(a, g, 2);
        String asset = asset(g, 2);

        // The toolbar item and the context menu item must each start the same share chooser.
        optionsItem(a, R.id.share);
        assertShareChooser(a, asset);
        contextItem(a, "Share");
        assertShareChooser(a, asset);

        // Without the permission the first tap only requests it; no chooser may start yet.
        optionsItem(a, R.id.set_as_wallpaper);
        assertEquals(WRITE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        assertNoChooser(a);
        shadowOf(app).grantPermissions(WRITE);
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        // Granting the request resumes the pending save, which writes wallpaper.png and starts the
        // chooser.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertWallpaperChooser(a, "wallpaper.png", asset);
        // The second save, from the context menu, is expected under the next name, wallpaper1.png.
        contextItem(a, "Set as wallpaper");
        assertWallpaperChooser(a, "wallpaper1.png", asset);
    }

    @Test
    public void rationaleAsksBeforeRequestingAndDenialDoesNothing() {
        for (int g = 0; g < GALLERIES.length; g++) {
            AndromoActivity a = open(g);
            // With the rationale flag set, a dialog must explain the permission before any request
            // is made.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
            optionsItem(a, R.id.set_as_wallpaper);
            android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(a.getString(R.string.file_save_permission_request),
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            // Declining the dialog must leave no permission request behind.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
            assertNull(shadowOf(a).getLastRequestedPermission());
            optionsItem(a, R.id.set_as_wallpaper);
            ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
            assertEquals(WRITE, request.requestedPermissions[0]);
            // A denial and then an empty result, as an interrupted request delivers, must each
            // start nothing.
            a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
            a.onRequestPermissionsResult(request.requestCode, new String[0], new int[0]);
            idle();
            assertNoChooser(a);
            // Nothing may have been saved when permission was never given.
            assertFalse(new File(pictures(), "wallpaper.png").exists());
        }
    }

    @Test
    public void withNoAppForTheChooserSetsWallpaperDirectlyAndToastsOnChange() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        // With activity checking on, starting an intent that no app resolves fails, so the screen
        // must set the wallpaper itself.
        shadowOf(app).checkActivities(true);
        WallpaperManager wallpapers = WallpaperManager.getInstance(app);
        for (int g = 0; g < GALLERIES.length; g++) {
            AndromoActivity a = open(g);
            ShadowToast.reset();
            // A wallpaper change not caused by this screen must not toast.
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            idle();
            assertEquals(0, ShadowToast.shownToastCount());
            optionsItem(a, R.id.set_as_wallpaper);
            // Nothing is started; the wallpaper is set directly.
            assertNull(shadowOf(a).getNextStartedActivity());
            // The system wallpaper must equal the picture on page 1, the one opened.
            assertTrue(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM)
                    .sameAs(BitmapFactory.decodeStream(a.getAssets().open(asset(g, 1)))));
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            idle();
            // The change that follows the screen's own set is the one that toasts.
            assertEquals(a.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
            // A later change must not toast again, so the count stays at one.
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            idle();
            assertEquals(1, ShadowToast.shownToastCount());
        }
    }

    @Test
    public void aPictureThatCannotBeCopiedForSharingStartsNothing() throws Exception {
        // Swapping the files directory for a plain file makes the copy that sharing needs fail.
        File files = app.getFilesDir();
        for (File f : files.listFiles()) f.delete();
        assertTrue(files.delete() && files.createNewFile());
        for (int g = 0; g < GALLERIES.length; g++) {
            AndromoActivity a = open(g);
            optionsItem(a, R.id.share);
            contextItem(a, "Share");
            // Neither share path may start an activity when the copy fails.
            assertNull(shadowOf(a).getNextStartedActivity());
        }
    }

    @Test
    public void aDeviceThatTakesNoWallpaperIsNotOfferedOne() {
        // The wallpaper manager reports that setting a wallpaper is not allowed.
        shadowOf(WallpaperManager.getInstance(app)).setIsSetWallpaperAllowed(false);
        for (int g = 0; g < GALLERIES.length; g++) {
            AndromoActivity a = open(g);
            // The toolbar must then have no wallpaper item at all.
            assertNull(((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.set_as_wallpaper));
            ListView items = contextMenu(a);
            // The context menu must keep only its share item.
            assertEquals(1, items.getCount());
            assertEquals(a.getString(R.string.photo_context_menu_share), items.getItemAtPosition(0).toString());
        }
    }

    private AndromoActivity open(int g) {
        @SuppressWarnings("unchecked")
        Class<AndromoActivity> screen = (Class<AndromoActivity>) GALLERIES[g][0];
        // index_position chooses the page the screen opens on.
        return Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("index_position", 1)).setup().get();
    }

    private String asset(int g, int page) {
        return GALLERIES[g][1] + app.getResources().getStringArray((Integer) GALLERIES[g][2])[page];
    }

    /** The page in view shows the picture and the title of that index, once decoded. */
    private void assertShown(AndromoActivity a, int g, int page) throws Exception {
        PhotoViewPager pager = (PhotoViewPager) a.findViewById(R.id.pager);
        assertEquals(page, pager.getCurrentItem());
        View shown = shownPage(a);
        PhotoView photo = (PhotoView) shown.findViewById(R.id.photo);
        // The picture arrives asynchronously, so the main looper is idled with 5 ms sleeps until
        // it shows, for at most 1000 rounds.
        for (int i = 0; i < 1000 && photo.getDrawable() == null; i++) {
            idle();
            Thread.sleep(5);
        }
        // Compared pixel by pixel with the asset decoded afresh.
        assertTrue(((BitmapDrawable) photo.getDrawable()).getBitmap()
                .sameAs(BitmapFactory.decodeStream(a.getAssets().open(asset(g, page)))));
        // The title shown must be the one at the same index in the gallery's title array.
        assertEquals(app.getResources().getStringArray((Integer) GALLERIES[g][3])[page],
                ((TextView) shown.findViewById(R.id.title)).getText().toString());
    }

    private void assertShareChooser(AndromoActivity a, String asset) throws Exception {
        Intent send = chosen(a, Intent.ACTION_SEND);
        assertEquals("image/*", send.getType());
        // The read grant lets the receiving app open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority is the package name plus ".provider".
        assertEquals(app.getPackageName() + ".provider", stream.getAuthority());
        // The shared stream must hold exactly the asset's bytes.
        assertArrayEquals(bytes(a.getAssets().open(asset)), bytes(app.getContentResolver().openInputStream(stream)));
    }

    /** The copy is saved under that name and the chooser gets its media store row, which reads it. */
    private void assertWallpaperChooser(AndromoActivity a, String name, String asset) throws Exception {
        Intent attach = chosen(a, Intent.ACTION_ATTACH_DATA);
        byte[] picture = bytes(a.getAssets().open(asset));
        assertArrayEquals(picture, Files.readAllBytes(new File(pictures(), name).toPath()));
        assertEquals("image/*", attach.getType());
        // The chooser must get a media store URI, not a file path.
        assertEquals(MediaStore.AUTHORITY, attach.getData().getAuthority());
        // Read through the resolver, that media store row must give the picture's bytes.
        assertArrayEquals(picture, bytes(app.getContentResolver().openInputStream(attach.getData())));
    }

    private static void assertNoChooser(AndromoActivity a) {
        // Drains every started intent; none of them may be a chooser.
        for (Intent started; (started = shadowOf(a).getNextStartedActivity()) != null; ) {
            assertFalse(Intent.ACTION_CHOOSER.equals(started.getAction()));
        }
    }

    private static File pictures() {
        // The saved copies go to the public Pictures folder, in a "Bible Quotes" subfolder.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Bible Quotes");
    }

    private static void optionsItem(AndromoActivity a, int id) {
        // performIdentifierAction returns true only when an item with that id exists and is
        // performed.
        assertTrue(((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0));
        idle();
    }

    /** Long-presses the picture in view and taps the context menu item with that title. */
    private static void contextItem(AndromoActivity a, String title) {
        ListView items = contextMenu(a);
        for (int i = 0; i < items.getCount(); i++) {
            // Every item with the title is clicked; the position also serves as the item id.
            if (title.equals(items.getItemAtPosition(i).toString())) items.performItemClick(null, i, i);
        }
        idle();
    }

    private static ListView contextMenu(AndromoActivity a) {
        assertTrue(shownPage(a).findViewById(R.id.photo).performLongClick());
        idle();
        // The context menu is shown as a dialog whose list holds its items.
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    /** The pager's child that is in view: the one at its scroll position. */
    private static View shownPage(AndromoActivity a) {
        PhotoViewPager pager = (PhotoViewPager) a.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // ViewPager keeps neighbouring pages as children too; the one in view starts at the
            // current scroll offset.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        throw new AssertionError("no page in view");
    }

    private static Intent chosen(AndromoActivity a, String action) {
        // Takes the next started intent off the queue, so calls must come in the order the
        // activities were started.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real intent as its EXTRA_INTENT.
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, inner.getAction());
        return inner;
    }

    private static byte[] bytes(InputStream in) throws Exception {
        try (InputStream s = in) {
            // The stream is closed once read, even when reading throws.
            return s.readAllBytes();
        }
    }

    private static void idle() {
        // Runs every task posted to the main looper, such as menu actions, dialogs, broadcasts and
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
