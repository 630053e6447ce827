/*
 * Holds one catalog entry for a downloadable theme: fields read from the fetched data (themeId,
 * name, url, covers, mode, md5, size, version) plus a local id and switchedId that
 * DownloadThemeManager assigns. Gson writes these fields to the catalog file, and Parcelable lets
 * the entry travel in Parcels; the Parcel constructor and writeToParcel must keep one field order.
 */
package com.zennobex.keyboardview.theme.download;

import android.os.Parcel;
import android.os.Parcelable;

import com.zennobex.keyboardview.theme.KeyboardTheme;

public class ThemeDownloadInfo implements Parcelable {

    private String themeId;
    private String themeName;
    private String themeUrl;
    private String themeCover;
    private String themeCoverWithBorder;
    private int mode;
    private String md5;
    private int size;
    private int version;

    /**
     * Stays 0 until the manager assigns a local id, which also names the theme's folder and zip.
     */
    private int id = 0;
    /**
     * Stays CAN_NOT_SWITCH until paired with the local id of the same themeId's other mode.
     */
    private int switchedId = KeyboardTheme.ThemeId.CAN_NOT_SWITCH;

    public ThemeDownloadInfo() {
    }

    /**
     * The read order must match writeToParcel exactly, so a new field has to be added at the same
     * position in both.
     */
    protected ThemeDownloadInfo(Parcel in) {
        themeId = in.readString();
        themeName = in.readString();
        themeUrl = in.readString();
        themeCover = in.readString();
        themeCoverWithBorder = in.readString();
        mode = in.readInt();
        md5 = in.readString();
        size = in.readInt();
        version = in.readInt();
        id = in.readInt();
        switchedId = in.readInt();
    }

    public static final Creator<ThemeDownloadInfo> CREATOR = new ThemeDownloadInfoCreator();

    public String getThemeId() {
        return themeId;
    }

    public String getThemeName() {
        return themeName;
    }

    public String getThemeUrl() {
        return themeUrl;
    }

    public String getThemeCover() {
        return themeCover;
    }

    public String getThemeCoverWithBorder() {
        return themeCoverWithBorder;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Package-private, so only the download package reads or assigns local ids.
     */
    int getId() {
        return id;
    }

    int getSwitchedId() {
        return switchedId;
    }

    public int getVersion() {
        return version;
    }

    public String getMd5() {
        return md5;
    }

    public int getSize() {
        return size;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public void setThemeUrl(String themeUrl) {
        this.themeUrl = themeUrl;
    }

    public void setThemeCover(String themeCover) {
        this.themeCover = themeCover;
    }

    public void setThemeCoverWithBorder(String themeCoverWithBorder) {
        this.themeCoverWithBorder = themeCoverWithBorder;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    void setId(int id) {
        this.id = id;
    }

    void setSwitchedId(int switchedId) {
        this.switchedId = switchedId;
    }

    @Override
    public String toString() {
        return "ThemeDownloadInfo{" +
                "themeId='" + themeId + '\'' +
                ", themeName='" + themeName + '\'' +
                ", themeUrl='" + themeUrl + '\'' +
                ", themeCover='" + themeCover + '\'' +
                ", themeCoverWithBorder='" + themeCoverWithBorder + '\'' +
                ", mode=" + mode +
                ", md5='" + md5 + '\'' +
                ", size=" + size +
                ", version=" + version +
                ", id=" + id +
                ", switchedId=" + switchedId +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(themeId);
        dest.writeString(themeName);
        dest.writeString(themeUrl);
        dest.writeString(themeCover);
        dest.writeString(themeCoverWithBorder);
        dest.writeInt(mode);
        dest.writeString(md5);
        dest.writeInt(size);
        dest.writeInt(version);
        dest.writeInt(id);
        dest.writeInt(switchedId);
    }

}
