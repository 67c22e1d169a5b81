/*
 * A Parcelable with no fields: writeToParcel writes nothing and describeContents reports no
 * special contents.
 */
package media.thirdday.bible_quote_wallpapers_1;

import android.os.Parcel;
import android.os.Parcelable;

public class AudioItem implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
    }
}
