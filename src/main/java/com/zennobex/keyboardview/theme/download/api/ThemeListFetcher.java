/*
 * Loads the list of downloadable themes for DownloadThemeManager by running the Retrofit call
 * synchronously and turning each API item into a ThemeDownloadInfo. It never throws on network
 * trouble. A null body or null data returns an empty list, and an IOException returns whatever
 * list was built before it was thrown.
 */
package com.zennobex.keyboardview.theme.download.api;

import android.util.Log;

import com.zennobex.common.api.RequestManager;
import com.zennobex.common.api.ResultData;
import com.zennobex.keyboardview.theme.download.DownloadThemeManager;
import com.zennobex.keyboardview.theme.download.ThemeDownloadInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ThemeListFetcher implements DownloadThemeManager.Listener {

    private static final String TAG = "b";

    @Override
    public ArrayList<ThemeDownloadInfo> onFetchThemeDownloadInfo() {
        ArrayList<ThemeDownloadInfo> infos = new ArrayList<>();

        ThemeListApi api = RequestManager.getInstance().obtainRetrofit().create(ThemeListApi.class);
        Call<ResultData<List<DownloadThemeApiItem>>> call = api.getThemeList();

        try {
            // Execute http call
            Response<ResultData<List<DownloadThemeApiItem>>> response = call.execute();
            ResultData<List<DownloadThemeApiItem>> result = response.body();
            if (result == null) return infos;
            List<DownloadThemeApiItem> themeApiItems = result.data;
            if (themeApiItems == null) return infos;

            // Items keep the server's order. An item whose mode fails to parse is skipped without
            // stopping the loop.
            for (DownloadThemeApiItem apiItem : themeApiItems) {
                ThemeDownloadInfo info = new ThemeDownloadInfo();
                info.setThemeId(apiItem.getTheme_id());
                info.setThemeName(apiItem.getTheme_name());
                info.setThemeUrl(apiItem.getTheme_url());
                info.setThemeCover(apiItem.getTheme_cover());
                info.setThemeCoverWithBorder(apiItem.getTheme_cover_with_border());
                // An item with a missing or non-numeric mode is neither light nor dark: it is left out.
                try {
                    info.setMode(Integer.parseInt(apiItem.getMode()));
                } catch (NumberFormatException e) {
                    continue;
                }
                info.setMd5(apiItem.getMd5());
                info.setSize(apiItem.getSize());
                info.setVersion(apiItem.getVersion());
                infos.add(info);
            }
        } catch (IOException e) {
            // The error is logged and swallowed, so a caller cannot tell a failed request from an
            // empty theme list.
            Log.e(TAG, "Fetch download theme data e: " + e);
        }
        return infos;
    }
}
