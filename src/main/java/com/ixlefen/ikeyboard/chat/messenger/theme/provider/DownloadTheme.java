/*
 * A plain data holder: private fields with one getter and setter each and no logic or validation,
 * so any value, null included, is stored as given. Gson fills the fields directly by name, so a
 * field's name must match the server's JSON key, while the accessor names play no part in parsing.
 */
package com.ixlefen.ikeyboard.chat.messenger.theme.provider;

/**
 * One theme of the app's theme list, as the server sends it (Gson) and the app stores it, with the
 * device's side: status is the download state (0 on the device, 1 to download, 2 downloading) and
 * selected marks the theme in use.
 */
public class DownloadTheme {
    private int id;
    private String themeId;
    private String themeName;
    private String themeUrl;
    private String themeCover;
    private String themeCoverWithBorder;
    private int mode;
    private String md5;
    private long size;
    private int version;
    private int switchedId;
    /**
     * Declared long although the states are small numbers; comparing it with an int constant
     * widens the int, so 2 and 2L match.
     */
    private long status;
    /**
     * Stays false when the JSON has no such key, since Gson leaves a missing field at its Java
     * default.
     */
    private boolean selected;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getThemeId() { return themeId; }
    public void setThemeId(String themeId) { this.themeId = themeId; }
    public String getThemeName() { return themeName; }
    public void setThemeName(String themeName) { this.themeName = themeName; }
    public String getThemeUrl() { return themeUrl; }
    public void setThemeUrl(String themeUrl) { this.themeUrl = themeUrl; }
    public String getThemeCover() { return themeCover; }
    public void setThemeCover(String themeCover) { this.themeCover = themeCover; }
    public String getThemeCoverWithBorder() { return themeCoverWithBorder; }
    public void setThemeCoverWithBorder(String themeCoverWithBorder) { this.themeCoverWithBorder = themeCoverWithBorder; }
    public int getMode() { return mode; }
    public void setMode(int mode) { this.mode = mode; }
    public String getMd5() { return md5; }
    public void setMd5(String md5) { this.md5 = md5; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public int getVersion() { return version; }
    public void setVersion(int version) { this.version = version; }
    public int getSwitchedId() { return switchedId; }
    public void setSwitchedId(int switchedId) { this.switchedId = switchedId; }
    public long getStatus() { return status; }
    public void setStatus(long status) { this.status = status; }
    /**
     * Named getSelected rather than isSelected; only the field name matters to Gson.
     */
    public boolean getSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
