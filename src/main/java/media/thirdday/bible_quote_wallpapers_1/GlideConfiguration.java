/*
 * Glide module that Glide applies while building its instance; it changes only the bitmap decode
 * format.
 */
package media.thirdday.bible_quote_wallpapers_1;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
	
	/**
	 * Makes Glide prefer ARGB_8888 bitmaps.
	 */
	@Override
	public final void applyOptions(Context context, GlideBuilder builder)
	{
		builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
	}

	/**
	 * Nothing is registered here, so Glide keeps its default loaders and decoders.
	 */
	@Override
	public void registerComponents(Context context, Glide glide) {}

}
