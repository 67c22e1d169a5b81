package media.thirdday.bible_quote_wallpapers_1;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Glide module; sets the preferred decode format before Glide builds.
 */
public class GlideConfiguration implements com.bumptech.glide.d.a_2 {
	
	/**
	 * Makes Glide prefer ARGB_8888 bitmaps.
	 */
	@Override
	public final void a(GlideBuilder builder)
	{
		// Four bytes per pixel, e.g. 1080x1920 decodes to about 8 MB.
		builder.g = DecodeFormat.PREFER_ARGB_8888;
	}

}
