/*
 * Shows the bundled asset photos in a swipeable pager, with caption toggling, sharing, and
 * set-as-wallpaper actions from the options and context menus. PhotoPagerAdapter builds one
 * PhotoViewerFragment per page from three parallel string arrays. It also keeps weak references to
 * those fragments so a caption toggle can reach pages that already exist. The wallpaper action
 * runs checkStoragePermission and then setWallpaper. setWallpaper either copies the asset into
 * public Pictures storage and offers it through an attach-data chooser, or streams it straight to
 * WallpaperManager. wallpaperPending links a direct write to the wallpaper-changed broadcast,
 * which confirms the write with a toast.
 */
package media.thirdday.bible_quote_wallpapers_1;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery58022_Content extends AndromoActivity implements ViewPager.OnPageChangeListener
{

	private static ParentReachability parentChecker = new ParentReachability();
	PhotoViewPager pager;
	PhotoPagerAdapter pagerAdapter;
	int selectedIndex = -1;
	/**
	 * When true, onCreate moves the pager to the "index_position" extra of the launching intent.
	 */
	private boolean useIntentIndex = true;
	/**
	 * Computed once when the activity is constructed. When false, the wallpaper menu items are
	 * left out or removed, and setWallpaper and setWallpaperViaChooser do nothing.
	 */
	private boolean wallpaperEnabled = !DeviceFeatures.isWallpaperUnsupported();

	@Override
	protected boolean isParentReachable()
	{
		return parentChecker.isReachable(this, "material");
	}

	/**
	 * Context-menu items are all added with item id 0, so onContextItemSelected tells them apart
	 * only by these group ids.
	 */
	private static final int GROUP_SET_AS_WALLPAPER = 1;
	private static final int GROUP_EXPORT = 2;
	private static final int GROUP_SHARE = 3;

	private boolean shareEnabled = true;

	private boolean captionsDefault = false;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it listens for exactly the
	 * activity's lifetime.
	 */
	private final BroadcastReceiver wallpaperSetReceiver = new WallpaperSetReceiver();

	/**
	 * Set just before a direct WallpaperManager write and cleared on IOException or by the next
	 * wallpaper-changed broadcast. The receiver therefore stays silent while no write from this
	 * screen is pending.
	 */
	private boolean wallpaperPending = false;

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return this.getString(R.string.Gallery58022_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo";
	}

	/**
	 * Field initializers run in declaration order, so captionsDefault already holds false here.
	 * onCreate and onRestoreInstanceState later replace this value with the saved one when a saved
	 * state exists.
	 */
	private boolean captionState = captionsDefault;

	@Override
	protected int getDetailOverridesResId()
	{
		// Swaps each unpinned detail style for its pinned counterpart. For example,
		// DetailOverrides_UnpinnedNoImage becomes DetailOverrides_PinnedNoImage. Any other style
		// from the superclass is returned unchanged.
		int ret = super.getDetailOverridesResId();

		if (ret == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
		{
			ret = R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		else if (ret == R.style.DetailOverrides_UnpinnedNoImage)
		{
			ret = R.style.DetailOverrides_PinnedNoImage;
		}

		return ret;
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity()
	{
		return true;
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// Context actions always act on the page currently shown in the pager.
		int index = pager.getCurrentItem();

		if (index != -1)
		{
			switch (item.getGroupId())
			{
				case GROUP_EXPORT:
					break;
				case GROUP_SHARE:
					if (shareEnabled)
					{
						Intent intent = createShareChooser(index);
						if (intent != null)
						{
							startActivity(intent);
						}
					}
					break;
				case GROUP_SET_AS_WALLPAPER:
					if (wallpaperEnabled)
					{
						// Goes through the permission check, which sets the wallpaper at once if
						// storage access is already granted, or otherwise defers to
						// onRequestPermissionsResult.
						checkStoragePermission();
					}
					break;
				default:
					return super.onContextItemSelected(item);

			}

			return true;
		}
		else
		{
			return super.onContextItemSelected(item);
		}
	}


	private int permissionRequestCode;

	private void checkStoragePermission()
	{
		// Request code 2 is the value onRequestPermissionsResult matches.
		permissionRequestCode = 2;
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED)
		{

			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE))
			{

				// Show an expanation to the user *asynchronously* -- don't
				// block
				// this thread waiting for the user's response! After the
				// user
				// sees the explanation, try again to request the
				// permission.
				showPermissionRationale(getString(R.string.file_save_permission_request),
						new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialogInterface, int buttonIndex)
							{

								// Ok button was tapped.
								if (buttonIndex == DialogInterface.BUTTON_POSITIVE)
								{
									// The permission is requested only for the OK button; Cancel
									// leaves the wallpaper unchanged.
									ActivityCompat.requestPermissions(Gallery58022_Content.this,
											new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
											permissionRequestCode);
								}
							}
						});
			}
			else
			{
				// No explanation needed, we can request the permission.
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);

				// The callback method gets the
				// result of the request.

			}

		}
		else
		{
			// Permission is already granted, so the current page is used straight away.
			setWallpaper(pager.getCurrentItem());
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
	{
		switch (requestCode)
		{
			// Result of the storage request from checkStoragePermission. The wallpaper uses
			// whichever page is current when the result arrives. A denied or cancelled request
			// does nothing.
			case 2:
			{
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					setWallpaper(pager.getCurrentItem());
				}
				return;
			}

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Gallery58022_activity_title);

		// A fresh start uses captionsDefault. After recreation the saved "CaptionState" is used,
		// falling back to true if the key is absent.
		captionState = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsDefault;

		captionSettings = CaptionManager.create(this);

		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Lets WallpaperSetReceiver confirm direct wallpaper writes when the system reports the
		// change.
		registerReceiver(wallpaperSetReceiver, filter);

		pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
		pager = (PhotoViewPager) findViewById(R.id.pager);
		// Converts a 16dp gap between pages to pixels for the screen density; for example, density
		// 2.0 gives 32px.
		pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		pager.setAdapter(pagerAdapter);
		// The activity handles page events itself so it can keep captions in sync while swiping.
		pager.setOnPageChangeListener(this);

		if (useIntentIndex)
		{
			int index = -1;

			Bundle extras = this.getIntent().getExtras();
			// Missing extras and a missing key both give -1, which leaves the pager on its default
			// first page.
			index = extras != null ? extras.getInt("index_position", -1) : -1;

			if (index != -1)
			{
				// Restore current item position
				pager.setCurrentItem(index, false);
			}
		}

		AdLoader.load(this, ((LinearLayout) findViewById(R.id.contentAdLayout)), AdUnits.CONTENT, false);
	}

	private void setFragmentCaptions(int index, boolean visible, boolean animate)
	{
		// Indices outside the adapter range are ignored. This matters because onPageScrolled
		// passes position + 1, which is past the end on the last page.
		if (index >= 0 && index < pagerAdapter.getCount())
		{
			// instantiateItem returns the fragment already created for this position, or creates
			// one through getItem.
			PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, index);

			if (fragment != null)
			{
				fragment.setCaptionsVisible(visible, animate);
			}
		}
	}

	final class WallpaperSetReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Copies the photo asset into a "Bible Quotes" folder under public Pictures, using a name that
	 * does not collide with existing files. It then asks the media scanner to index the copy and
	 * returns the target file URI. It returns null when getPhotoAssetPath finds no file for the
	 * index. For a wallpaper, "a.png" is saved as "wallpaper.png", or as "wallpaper1.png" if that
	 * name is taken.
	 */
	private Uri saveToGallery(int index, boolean forWallpaper)
	{
		String path = this.getPhotoAssetPath(index);
		Uri imageUri = null;

		if (path != "")
		{
			imageUri = Uri.parse(path);
			if (imageUri != null)
			{
				String filename = imageUri.getLastPathSegment();
				// The extension keeps its dot, e.g. ".jpg", because uniqueFileUri appends it
				// directly to the base name.
				String imageExt = filename.substring(filename.lastIndexOf("."));

				if (forWallpaper)
				{
					if (filename != null && !"".equals(filename))
					{
						imageExt = filename.substring(filename.lastIndexOf("."));
						filename = "wallpaper";
					}
					else
					{
						filename = "wallpaper";
						imageExt = ".jpg";
					}
				}
				else if (filename == null || "".equals(filename))
				{
					filename = "image";
					imageExt = ".jpg";
				}

				File file;

				// FROYO and later use the public-directory API; older builds assemble the same
				// location from the storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Bible Quotes");
				}
				else
				{
					file = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Bible Quotes");
				}

				if (!file.exists())
				{
					// Creates the folder together with any missing parent folders.
					file.mkdirs();
				}

				String folder = file.getAbsolutePath();
				String uniqueFilePath = null;

				if (folder != null)
				{
					uniqueFilePath = uniqueFileUri(folder, filename, imageExt);
				}

				if (uniqueFilePath != null)
				{
					// file is re-pointed at the unused target path, so an existing file is never
					// overwritten.
					file = null;
					imageUri = Uri.parse(uniqueFilePath);

					if (imageUri != null)
					{
						file = new File(imageUri.getPath());
					}
				}
				else
				{
					imageUri = null;

					file = null;
				}

				if (file != null)
				{
					try
					{
						copyAssetToFile(getResources().getAssets().openFd(path), file);
						// The scan broadcast lets MediaStore index the new file. findMediaStoreUri
						// inserts a row itself if no row exists yet when it runs.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
					}
					catch (IOException e)
					{
						e.printStackTrace();
						// Deletes the partial copy so a truncated image is not left in the gallery
						// folder.
						file.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}

		return imageUri;
	}

	/**
	 * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
	 * builds a content URI from its _ID; for example, id 42 gives the images URI with "/42"
	 * appended. If no row matches and the file exists, it inserts a row holding only the path and
	 * returns the new URI. Otherwise it returns null.
	 */
	private static Uri findMediaStoreUri(Context context, File imageFile)
	{
		String filePath = imageFile.getAbsolutePath();
		Uri uri = null;
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
						MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{
						filePath}, null);

		if (cursor != null && cursor.moveToFirst())
		{
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		}
		else
		{
			if (imageFile.exists())
			{
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);

				uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
		}
		if (cursor != null)
		{
			cursor.close();
		}

		return uri;
	}

	private static String uniqueFileUri(String folder, String baseName, String ext)
	{
		String fileName = baseName + ext;
		File file = new File(folder, fileName);
		int i = 0;

		while (file.exists())
		{
			fileName = baseName + ++i + ext;
			file = new File(folder, fileName);
		}

		return "file://" + folder + File.separator + fileName;
	}

	/**
	 * Streams the asset in 8 KB chunks and closes both streams in finally. An IOException from the
	 * copy or from closing is printed and rethrown so saveToGallery can delete the partial file.
	 */
	private static void copyAssetToFile(AssetFileDescriptor asset,
										File dest) throws IOException
	{
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		int bufferSize = 8192;

		try
		{
			in = new BufferedInputStream(asset.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dest));
			byte[] buffer = new byte[bufferSize];
			int bytesRead;

			while ((bytesRead = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, bytesRead);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
				if (in != null)
				{
					in.close();
				}

				if (out != null)
				{
					out.close();
				}

			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}


	}

	/**
	 * Both buttons share one listener, which tells them apart by the button index it receives.
	 */
	private void showPermissionRationale(String message, DialogInterface.OnClickListener onClickListener)
	{
		AlertDialog.Builder builder =
				new AlertDialog.Builder(this)
						.setMessage(message)
						.setPositiveButton(android.R.string.ok, onClickListener) // Ok button
						.setNegativeButton(android.R.string.cancel, onClickListener); // Cancel button

		AlertDialog dialog = builder.create();
		dialog.show();
	}


	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		// Items are added only for enabled features, matching the flag checks in
		// onContextItemSelected.
		if (wallpaperEnabled)
		{
			menu.add(GROUP_SET_AS_WALLPAPER, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled)
		{
			menu.add(GROUP_SHARE, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null)
		{
			// The captions toggle is kept only when captionsDefault is true.
			if (!captionsDefault)
			{
				menu.removeItem(R.id.captions);
			}

			if (!wallpaperEnabled)
			{
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if (shareEnabled)
		{
			// Share is added in code rather than from the menu resource, and it always shows as a
			// toolbar action with its icon.
			MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (item != null)
			{
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				item.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		AdLoader.load(this, ((LinearLayout) findViewById(R.id.contentAdLayout)), AdUnits.CONTENT, false);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Pairs with registerReceiver in onCreate; a receiver still registered when the activity
		// is destroyed would leak the activity.
		unregisterReceiver(wallpaperSetReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean ret = true;

		int id = item.getItemId();
		switch (id)
		{
			case R.id.captions:

				// Animates the current page and updates the other live fragments without
				// animation. Pages created later read captionState through getItem.
				captionState = !captionState;
				int current = pager.getCurrentItem();

				setFragmentCaptions(current, captionState, true);

				// Set all other instantiated captions in the pager
				for (int i = 0; i < pagerAdapter.getCount(); ++i)
				{
					Fragment cached = null;
					// References may already be cleared by destroyItem or by garbage collection,
					// and those entries are skipped.
					WeakReference<Fragment> weakRef = pagerAdapter.fragmentRefs.get(i);
					if (weakRef != null)
					{
						cached = weakRef.get();
					}
					PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
					if (i != current && fragment != null)
					{
						fragment.setCaptionsVisible(captionState, false);
					}
				}
				break;
			case R.id.share:

				Intent chooser = createShareChooser(pager.getCurrentItem());
				if (chooser != null)
				{
					this.startActivity(chooser);
				}
				break;
			case R.id.set_as_wallpaper:
				// This menu item is removed when wallpaper is disabled, and setWallpaper checks
				// the flag again.
				checkStoragePermission();
				break;
			default:
				ret = super.onOptionsItemSelected(item);
		}

		return ret;
	}

	@Override
	public final void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// During a swipe, both the leaving page and the next page are visible, so both get the
		// current caption state.
		setFragmentCaptions(position, captionState, false);
		setFragmentCaptions(position + 1, captionState, false);
	}

	@Override
	public final void onPageSelected(int position)
	{
		pager.pendingState = null;
		setFragmentCaptions(position, captionState, false);
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		// Always call the superclass so it can restore the view hierarchy
		if (savedInstanceState != null)
		{
			// Restore value of members from saved state
			captionState = savedInstanceState.getBoolean("CaptionState", true);
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		// Save the user's current state
		if (outState != null)
		{
			// The key must match the reads in onCreate and onRestoreInstanceState.
			outState.putBoolean("CaptionState", captionState);
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	// The ViewPager's adapter
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
	{
		/**
		 * Maps each position to a weak reference to its fragment, so the map does not keep alive
		 * fragments the state adapter has released. Entries are cleared but never removed, so the
		 * map keeps one key for every position shown so far.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object)
		{
			super.destroyItem(container, position, object);

			WeakReference<Fragment> weakRef = fragmentRefs.get(position);
			if (weakRef != null)
			{
				weakRef.clear();
			}
		}

		@Override
		public final int getCount()
		{
			// The page count comes from the files array. The titles and captions arrays are read
			// at the same position in getItem, so each needs at least as many entries.
			return getResources().getStringArray(R.array.Gallery58022_photo_files).length;
		}

		@Override
		public final Fragment getItem(int position)
		{
			Fragment fragment = null;

			Resources res = getResources();
			if (res != null)
			{
				String[] photoFiles = res.getStringArray(R.array.Gallery58022_photo_files);
				String[] photoTitles = res.getStringArray(R.array.Gallery58022_photo_titles);
				String[] photoCaptions = res.getStringArray(R.array.Gallery58022_photo_captions);

				if (photoFiles != null && photoTitles != null && photoCaptions != null)
				{
					// Uses the same asset prefix as getPhotoAssetPath and passes the current
					// captionState, so a newly built page matches the toggle.
					fragment = PhotoViewerFragment.newInstance("Gallery58022/gallery_0/" + photoFiles[position], photoTitles[position], photoCaptions[position], captionState, captionSettings);
				}
			}

			return fragment;	
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position)
		{
			// super returns the existing fragment for this position or creates a new one through
			// getItem.
			Object object = super.instantiateItem(container, position);

			if (object != null)
			{
				PhotoViewerFragment fragment = (PhotoViewerFragment) object;

				// Remove the old weak reference if there is one
				WeakReference<Fragment> weakRef = fragmentRefs.get(position);
				if (weakRef != null)
				{
					weakRef.clear();
				}

				// Replaces any stale reference for this position with the live fragment.
				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}

			return object;
		}
	}

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_main);
	}

	private CaptionManager captionSettings = null;

	private void setWallpaper(int index)
	{
		if (wallpaperEnabled)
		{
			// Uses the chooser on GINGERBREAD and later, or when WallpaperHelper reports
			// attach-intent support. Otherwise it writes the asset directly.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.supportsAttachIntent())
			{
				this.setWallpaperViaChooser(index);
			}
			else
			{
				String path = getPhotoAssetPath(index);
				if (path != "")
				{
					try
					{
						wallpaperPending = true;
						WallpaperManager wpm = WallpaperManager.getInstance(this);
						// Streams the asset bytes into WallpaperManager; WallpaperSetReceiver
						// shows the success toast when the change broadcast arrives.
						InputStream stream = this.getResources().getAssets().open(path);
						wpm.setStream(stream);
						stream.close();
						this.getActivityTitleForAnalytics();
					}
					catch (IOException e)
					{
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	private void setWallpaperViaChooser(int index)
	{
		if (wallpaperEnabled)
		{
			String path = getPhotoAssetPath(index);

			if (path != "")
			{
				// wallpaperEnabled is true at this point, so the copy is saved under the
				// "wallpaper" base name.
				Uri imageUri = saveToGallery(index, wallpaperEnabled);
				File file = new File(imageUri.getPath());
				// Converts the saved file into a MediaStore content URI, which the attach intent
				// carries along with read and write grants.
				Uri contentUri = file != null ? findMediaStoreUri(this, file) : null;

				if (contentUri != null)
				{
					final Intent setWallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
					setWallpaperIntent.setDataAndType(contentUri, "image/*");
					setWallpaperIntent.putExtra("mimeType", "image/*");
					setWallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					setWallpaperIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					final Intent chooserIntent = Intent.createChooser(setWallpaperIntent, this.getString(R.string.set_as_chooser_title));
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					this.getActivityTitleForAnalytics();

					try
					{
						startActivity(chooserIntent);
					}
					catch (ActivityNotFoundException e)
					{
						// If no app handles the attach intent, the WallpaperHelper fallback is
						// tried. Failing that, the asset is written directly, as in setWallpaper's
						// other branch.
						if (WallpaperHelper.hasFallbackSetter())
						{
							WallpaperHelper.launchFallbackSetter(this);
						}
						else
						{
							try
							{
								if (path != "")
								{
									try
									{
										wallpaperPending = true;
										WallpaperManager wpm = WallpaperManager.getInstance(this);
										InputStream stream = this.getResources().getAssets().open(path);
										wpm.setStream(stream);
										stream.close();
										this.getActivityTitleForAnalytics();
									}
									catch (IOException ex)
									{
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							}
							catch (NullPointerException ex)
							{

							}
						}
					}
				}
			}
		}
	}

	/**
	 * Gets an asset path for the record corresponding to the given index.
	 * 
	 * @param index
	 * The index.
	 * @return The asset path of the photo.
	 */
	private String getPhotoAssetPath(int index)
	{
		// The empty string is returned for an out-of-range index or a blank entry, and callers
		// treat it as "no photo".
		String assetPath = "";

		String[] photoFiles = getResources().getStringArray(R.array.Gallery58022_photo_files);

		if (index >= 0 && index < photoFiles.length)
		{
			if (photoFiles[index] != "")
			{
				assetPath = "Gallery58022/gallery_0/" + photoFiles[index];
			}
		}

		return assetPath;
	}

	private Intent createShareIntent(int index)
	{
		Intent sharingIntent = null;

		if (shareEnabled)
		{
			sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("image/*");

			String assetPath = this.getPhotoAssetPath(index);
			if (assetPath != "")
			{
				// The extension keeps its dot, e.g. ".png", for the temporary copy's name.
				String imageExt = assetPath.substring(assetPath.lastIndexOf("."));
				String imageFileName = System.currentTimeMillis() + imageExt;
				// The copy goes to app-private storage and is exposed to the receiving app through
				// a FileProvider URI with authority packageName + ".provider" and a read grant.
				File file = new File(this.getFilesDir(), imageFileName);

				int read = -1;
				byte[] buffer = new byte[1024];

				try
				{
					InputStream in = this.getAssets().open(assetPath);
					FileOutputStream out = new FileOutputStream(file);
					// Copying stops when read returns 0 or less.
					while ((read = in.read(buffer, 0, buffer.length)) > 0)
					{
						out.write(buffer, 0, read);
					}
					out.close();
					in.close();
					Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
					sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
				}
				catch (Exception e)
				{
					// Any failure while copying or building the URI yields null, so no chooser is
					// started.
					sharingIntent = null;
				}
			}
			else
			{
				sharingIntent = null;
			}
		}

		return sharingIntent;
	}

	private Intent createShareChooser(int index)
	{
		Intent chooser = null;

		if (shareEnabled)
		{
			Intent sharingIntent = createShareIntent(index);

			if (sharingIntent != null)
			{
				// Wraps the send intent in a chooser titled with share_using.
				chooser = Intent.createChooser(sharingIntent, this.getString(R.string.share_using));
			}
		}

		return chooser;
	}

}
