/*
 * Rebuilds ThemeDownloadInfo objects from a Parcel by passing it to their Parcel constructor, and
 * makes typed arrays for Parcelable unmarshalling.
 */
package com.zennobex.keyboardview.theme.download;

import android.os.Parcel;
import android.os.Parcelable;

final class ThemeDownloadInfoCreator implements Parcelable.Creator<ThemeDownloadInfo> {

    @Override
    public ThemeDownloadInfo createFromParcel(Parcel in) {
        return new ThemeDownloadInfo(in);
    }

    @Override
    public ThemeDownloadInfo[] newArray(int size) {
        return new ThemeDownloadInfo[size];
    }
}
