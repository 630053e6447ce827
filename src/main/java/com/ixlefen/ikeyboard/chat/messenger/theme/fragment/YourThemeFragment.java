/*
 * Shows the keyboard themes: a built-in entry plus themes fetched from a remote service. The user
 * can apply a theme that is already present, unlock a new one behind a rewarded video or a
 * full-screen promo dialog, or build a custom theme from a gallery image. onCreateView seeds the
 * static list mDownloadThemeListMian with the built-in entry, shows the list persisted through
 * Application, and starts the fetch. createDownloadThemeList then rebuilds the static list and
 * merges new status-0 entries into the persisted JSON list. Taps reach onThemeItemClick, which
 * checks the storage permission and the row status before showBottomSheet or startDownloadTheme.
 * The download callbacks replace the tapped row of the static list by position, so that list and
 * the adapter rows must stay in the same order.
 */
package com.ixlefen.ikeyboard.chat.messenger.theme.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlefen.ikeyboard.chat.messenger.R;
import com.ixlefen.ikeyboard.chat.messenger.theme.adapter.DownloadThemeAdapter;
import com.ixlefen.ikeyboard.chat.messenger.theme.adapter.ThemeManageAdapter;
import com.ixlefen.ikeyboard.chat.messenger.theme.custom_theme.CreateCustomThemeDialogFragment;
import com.ixlefen.ikeyboard.chat.messenger.theme.keyboard_preview.ThemeManagerBottomFragment;
import com.ixlefen.ikeyboard.chat.messenger.theme.model.ThemeManageViewModel;
import com.ixlefen.ikeyboard.chat.messenger.theme.provider.DownloadTheme;
import com.ixlefen.ikeyboard.chat.messenger.theme.provider.RetrofitClient;
import com.ixlefen.ikeyboard.chat.messenger.theme.provider.Service;
import com.ixlefen.ikeyboard.chat.messenger.theme.theme_manger.ThemeManageItem;
import com.ixlefen.ikeyboard.chat.messenger.theme.theme_manger.ThemeManageItemDecoration;
import com.ixlefen.ikeyboard.chat.messenger.utils.AdManager;
import com.ixlefen.ikeyboard.chat.messenger.utils.Application;
import com.ixlefen.ikeyboard.chat.messenger.utils.FileDownloadService;
import com.ixlefen.ikeyboard.chat.messenger.utils.FileUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennobex.Agent;
import com.zennobex.common.utils.CheckPermissionsUtils;
import com.zennobex.common.utils.LogUtil;
import com.zennobex.common.utils.NetworkUtil;
import com.zennobex.common.utils.ViewUtils;
import com.zennobex.function.theme.keyboard_preview.KeyboardPreviewSwitcher;
import com.zennobex.inputmethod.latin.InputAttributes;
import com.zennobex.inputmethod.latin.settings.Settings;
import com.zennobex.keyboardview.accessibility.AccessibilityUtils;
import com.zennobex.keyboardview.theme.KeyboardTheme;
import com.zennobex.keyboardview.theme.download.DownloadThemeManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the listener for the theme-manage adapter callbacks (item click, apply, key border and
 * dark mode switches), for view clicks (only the floating button), and for row taps from
 * DownloadThemeAdapter.
 */
public class YourThemeFragment extends Fragment implements ThemeManageAdapter.Listener, View.OnClickListener, DownloadThemeAdapter.OnThemeItemClickListner {

    private static final String TAG = "YourThemeFragment";
    View view;
    /**
     * Static, so it outlives this fragment and is shared by every instance. A later onCreateView
     * reuses it without a refetch once the load flag in Application is set. Code here replaces it
     * wholesale or swaps single elements by position, and each change is followed by
     * themeAdapter.updateData.
     */
    public static List<DownloadTheme> mDownloadThemeListMian = new ArrayList<>();
    /**
     * Checked before the floating button opens the image picker. The permission is read, while
     * theme taps ask for write.
     */
    String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * One request code serves both the read request from the floating button and the write request
     * from theme taps. onRequestPermissionsResult tells the two apart only by inspecting the write
     * permission.
     */
    int REQ_GET_PERMISSION = 1;
    int REQ_PICK_IMAGE = 2;
    long Zip_DownloadId;
    /**
     * Created on the thread that builds the fragment. Dialog shows are posted here so they run
     * after the current callback returns, and onDestroy drops any still pending.
     */
    private Handler showDialogHandler = new Handler();
    private ProgressBar progress_loadThemes;
    /**
     * Registered with the activity in onCreateView and unregistered in onDestroy. The registration
     * and the unregistration must use the same instance.
     */
    private DownloadThemeReceiver receiver = new DownloadThemeReceiver();
    private ThemeManageViewModel viewModel;
    /**
     * Holds the last sheet created by showBottomSheet. It is never reset to null, so
     * dismissBottomSheet keeps closing that same sheet.
     */
    private ThemeManagerBottomFragment bottomSheetFragment = null;
    RecyclerView activity_keyboard_theme_manage_rv;
    DownloadThemeAdapter themeAdapter;
    RetrofitClient retrofitClient;
    Service service;
    private RewardedVideoAd mRewardedVideoAd;

    /**
     * Reset on every theme tap and set by onRewarded. onRewardedVideoAdClosed reads it to decide
     * whether the list needs redrawing.
     */
    boolean Rewarded = false;

    /**
     * Lets only the first onDownloadProgress call after onDownloadStarted switch the row to status
     * 2. Later progress ticks then skip the list copy and the adapter update.
     */
    boolean isDownloadProgress = true;

    /**
     * The framework re-creates fragments through a public no-argument constructor, so state is set
     * up in onCreateView rather than here.
     */
    public YourThemeFragment() {
    }

    /**
     * Builds the grid, loads input settings if nothing else has, registers the download receiver
     * and picks the data source. The source is the cached static list when the load flag is true;
     * otherwise the built-in entry, the persisted list and a network fetch are used.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_your_theme, container, false);
        // The view model is scoped to this fragment. Only refreshThemes is called on it from the
        // switches and the receiver.
        viewModel = ViewModelProviders.of(this).get(ThemeManageViewModel.class);
        retrofitClient = RetrofitClient.getInstance();
        service = retrofitClient.getApiService();

        // The ad starts loading as soon as the view is built, so isLoaded can already be true by
        // the time the user taps a theme that needs downloading.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getContext());

        loadRewardedVideoAd();

        activity_keyboard_theme_manage_rv = view.findViewById(R.id.activity_keyboard_theme_manage_rv);
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        // The lookup reads themeAdapter whenever a layout pass runs. The adapter is assigned
        // further down in this same method, before the view is returned and laid out. With 2
        // columns, a type-1 row takes 2 spans and every other row takes 1.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view type 1 spans the whole row
                return themeAdapter.getItemViewType(position) != 1 ? 1 : layoutManager.getSpanCount();
            }
        });
        activity_keyboard_theme_manage_rv.setLayoutManager(layoutManager);
        // The decoration is given 2 columns, matching the span count of the layout manager, plus a
        // spacing read from resources.
        activity_keyboard_theme_manage_rv.addItemDecoration(
                new ThemeManageItemDecoration(2, getResources().getDimensionPixelSize(R.dimen.theme_manage_item_decoration_width), true));

        FloatingActionButton fab = view.findViewById(R.id.fab);
        fab.setOnClickListener(this);

        Settings settings = Settings.getInstance();

        // Settings are loaded here only when nothing has loaded them yet. The current
        // configuration locale and this app's package name are used.
        if (settings.getCurrent() == null) {
            Resources res = getResources();
            InputAttributes inputAttributes = new InputAttributes(null, false, getActivity().getPackageName());
            Locale mLocale = res.getConfiguration().locale;
            settings.loadSettings(getContext(), mLocale, inputAttributes, null);
        }

        AccessibilityUtils.init(getContext());

        // The action string must match the one DownloadThemeReceiver compares against, or every
        // broadcast is ignored.
        IntentFilter filter = new IntentFilter("com.zennobex.keyboardview.DownloadThemeReceiver");
        getActivity().registerReceiver(receiver, filter);

        progress_loadThemes = view.findViewById(R.id.progress_loadThemes);
        progress_loadThemes.setVisibility(View.GONE);

        // An empty static list forces the load flag to false, so the fetch branch runs again even
        // if the flag was saved as true.
        if (mDownloadThemeListMian == null || mDownloadThemeListMian.size() == 0) {
            Application.PutLoadDownloadThemeData(false);
        }
        // Flag false means no successful fetch is cached. A built-in entry is made, the persisted
        // list is shown, and the remote list is requested.
        if (!Application.GetLoadDownloadThemeData()) {
            DownloadTheme builtInTheme = new DownloadTheme();
            builtInTheme.setThemeId("grdient");
            builtInTheme.setThemeName("grdient");
            builtInTheme.setThemeUrl("https://www.google.com.tw/");
            builtInTheme.setThemeCover("https://www.google.com.tw/");
            builtInTheme.setThemeCoverWithBorder("https://www.google.com.tw/");
            builtInTheme.setMode(0);
            builtInTheme.setMd5("");
            builtInTheme.setSize(0);
            builtInTheme.setVersion(2);
            // onThemeApply checks this id and forces the entry's status to 0. Status 0 means a tap
            // opens the bottom sheet directly, with no download.
            builtInTheme.setId(111111111);
            builtInTheme.setSwitchedId(KeyboardTheme.ThemeId.CAN_NOT_SWITCH);
            builtInTheme.setStatus(0);

            // The stored last keyboard id is cast to long and compared with this entry's id. A
            // match marks the entry as the applied one.
            if ((long) (Application.GetLastKeyboard()) == builtInTheme.getId()) {
                builtInTheme.setSelected(true);
            } else builtInTheme.setSelected(false);

            mDownloadThemeListMian.add(builtInTheme);

            // The persisted list is seeded from the static list when nothing is stored or when its
            // first id differs from the static list's first id. Otherwise the stored list stays as
            // it is, so themes saved by earlier downloads still show.
            if (Application.GetDownloaThemeJsonData() == null) {
                Application.PutDownloaThemeJsonData(mDownloadThemeListMian);
            } else if (Application.GetDownloaThemeJsonData().get(0).getId() != mDownloadThemeListMian.get(0).getId()) {
                Application.PutDownloaThemeJsonData(mDownloadThemeListMian);
            }

            List<DownloadTheme> themes = Application.GetDownloaThemeJsonData();

            // The adapter first shows the persisted list, not the static one.
            // createDownloadThemeList swaps in the rebuilt static list once the fetch succeeds.
            themeAdapter = new DownloadThemeAdapter(getContext(), themes);
            themeAdapter.OnThemeItemClick(this);
            activity_keyboard_theme_manage_rv.setAdapter(themeAdapter);
            if (NetworkUtil.isNetworkConnected(getContext())) {
                progress_loadThemes.setVisibility(View.GONE);
                getCallApi();
            } else {
                Toast.makeText(getActivity(), "Network unavailable.", Toast.LENGTH_SHORT).show();
            }

        } else {
            // Reuses the static list built by an earlier successful fetch, with no network call.
            themeAdapter = new DownloadThemeAdapter(getContext(), mDownloadThemeListMian);
            themeAdapter.OnThemeItemClick(this);
            activity_keyboard_theme_manage_rv.setAdapter(themeAdapter);
        }
        return view;
    }

    /**
     * Retrofit on Android delivers enqueue callbacks on the main thread. That is why
     * createDownloadThemeList can update the adapter and the progress bar directly.
     */
    private void getCallApi() {
        Call<List<DownloadTheme>> call = service.getExample();
        call.enqueue(new Callback<List<DownloadTheme>>() {
            @Override
            public void onResponse(@NonNull Call<List<DownloadTheme>> call, @NonNull Response<List<DownloadTheme>> response) {
                // Both parts can be present when a cached response was revalidated with the
                // server, so both lines may log for one response.
                if (response.raw().cacheResponse() != null) {
                    Log.e("Network", "response came from cache");
                }
                if (response.raw().networkResponse() != null) {
                    Log.e("Network", "response came from server");
                }
                // Converts the body to JSON and parses it back into a new list. A missing body
                // turns into the JSON literal null, which Gson parses back to null.
                String jsonResponce = new Gson().toJson(response.body());
                List<DownloadTheme> downloadThemes = new Gson().fromJson(jsonResponce, new TypeToken<List<DownloadTheme>>() {
                }.getType());
                // an error status has no body: the list stays to be loaded, as after a failure
                if (downloadThemes == null) return;

                createDownloadThemeList(downloadThemes);
                // The flag is set only after the list is rebuilt. A later onCreateView then takes
                // the cached branch and skips the network.
                Application.PutLoadDownloadThemeData(true);
            }

            @Override
            public void onFailure(Call<List<DownloadTheme>> call, Throwable t) {
                // Only logs. The load flag stays false, so the next onCreateView tries the fetch
                // again.
                Log.e(TAG, "onFailure: " + t.toString());
            }

        });
    }

    /**
     * Rebuilds the static list as its current first element followed by a copy of each fetched
     * theme. Each copy gets its status from FileUtils and its selection from the last keyboard id.
     * Then every status-0 row whose id is not yet stored is appended to the persisted list.
     * Example: stored [built-in], fetched A, B, C with only B at status 0 gives static [built-in,
     * A, B, C], and the stored list becomes [built-in, B]. It is saved because its size changed
     * from 1 to 2.
     */
    private void createDownloadThemeList(List<DownloadTheme> downloadThemes) {

        List<DownloadTheme> downloadThemesList = new ArrayList<>();
        List<DownloadTheme> downloadThemesStorageList = new ArrayList<>();
        // onCreateView adds the built-in entry before it calls getCallApi, so the static list has
        // an index 0 here.
        downloadThemesList.add(mDownloadThemeListMian.get(0));
        Log.e(TAG, "createDownloadThemeList: downloadThemesList===> " + downloadThemesList);
        Log.e(TAG, "createDownloadThemeList: downloadThemesStorageList===> " + downloadThemesList);
        for (int i = 0; i < downloadThemes.size(); i++) {

            DownloadTheme themes = new DownloadTheme();
            themes.setThemeId(downloadThemes.get(i).getThemeId());
            themes.setThemeName(downloadThemes.get(i).getThemeName());
            themes.setThemeUrl(downloadThemes.get(i).getThemeUrl());
            themes.setThemeCover(downloadThemes.get(i).getThemeCover());
            themes.setThemeCoverWithBorder(downloadThemes.get(i).getThemeCoverWithBorder());
            themes.setMode(downloadThemes.get(i).getMode());
            themes.setMd5(downloadThemes.get(i).getMd5());
            themes.setSize(downloadThemes.get(i).getSize());
            themes.setVersion(downloadThemes.get(i).getVersion());
            themes.setId(downloadThemes.get(i).getId());
            themes.setSwitchedId(downloadThemes.get(i).getSwitchedId());

            // Status and selection are worked out on the device for each id, not taken from the
            // response.
            long status = FileUtils.getIsFileDownloaded(Application.instance, downloadThemes.get(i).getId());
            themes.setStatus(status);

            if ((long) (Application.GetLastKeyboard()) == downloadThemes.get(i).getId()) {
                themes.setSelected(true);
            } else themes.setSelected(false);

            Log.e(TAG, "createDownloadThemeList: create===>[ " + i + "] " + themes);
            downloadThemesList.add(themes);
        }
        // The static list is replaced before the adapter update. Positions that taps later pass to
        // startDownloadTheme then index the same order the grid shows.
        mDownloadThemeListMian = downloadThemesList;
        themeAdapter.updateData(mDownloadThemeListMian);

        if (downloadThemesList != null || downloadThemesList.size() >= 0) {
            downloadThemesStorageList = Application.GetDownloaThemeJsonData();
            List<DownloadTheme> newList = new ArrayList<>();
            for (int i = 0; i < downloadThemesList.size(); i++) {
                // Only status-0 rows are candidates for the persisted list. Rows that still need a
                // download are left out until onDownloadCompleted adds them.
                if (downloadThemesList.get(i).getStatus() == 0) {
                    // The lookup is by the id as a string, with null meaning not stored. This
                    // keeps repeated fetches from adding the same theme twice.
                    if (FileUtils.storedTheme(downloadThemesStorageList, String.valueOf(downloadThemesList.get(i).getId())) == null) {
                        DownloadTheme themes = new DownloadTheme();
                        themes.setThemeId(downloadThemesList.get(i).getThemeId());
                        themes.setThemeName(downloadThemesList.get(i).getThemeName());
                        themes.setThemeUrl(downloadThemesList.get(i).getThemeUrl());
                        themes.setThemeCover(downloadThemesList.get(i).getThemeCover());
                        themes.setThemeCoverWithBorder(downloadThemesList.get(i).getThemeCoverWithBorder());
                        themes.setMode(downloadThemesList.get(i).getMode());
                        themes.setMd5(downloadThemesList.get(i).getMd5());
                        themes.setSize(downloadThemesList.get(i).getSize());
                        themes.setVersion(downloadThemesList.get(i).getVersion());
                        themes.setId(downloadThemesList.get(i).getId());
                        themes.setSwitchedId(downloadThemesList.get(i).getSwitchedId());
                        themes.setStatus(downloadThemesList.get(i).getStatus());
                        if ((long) (Application.GetLastKeyboard()) == downloadThemesList.get(i).getId()) {
                            themes.setSelected(true);
                        } else themes.setSelected(false);
                        downloadThemesStorageList.add(themes);
                    }
                }
            }
            // Writes back only when at least one entry was appended, comparing sizes against what
            // GetDownloaThemeJsonData now returns.
            if (downloadThemesStorageList.size() != Application.GetDownloaThemeJsonData().size()) {
                Application.PutDownloaThemeJsonData(downloadThemesStorageList);
            }
        }
        progress_loadThemes.setVisibility(View.GONE);
    }

    /**
     * The ad is resumed before the superclass call. If the static list was set to null, the flag
     * is cleared so the next onCreateView fetches again.
     */
    @Override
    public void onResume() {
        mRewardedVideoAd.resume(getContext());
        super.onResume();
        Log.e(TAG, "onResume: call");
        if(mDownloadThemeListMian==null)
        {
            Application.PutLoadDownloadThemeData(false);
        }
    }

    /**
     * The ad pauses together with the fragment. Any open bottom sheet is closed on every pause,
     * and a later tap builds a new one.
     */
    @Override
    public void onPause() {
        mRewardedVideoAd.pause(getContext());
        super.onPause();
        dismissBottomSheet();
    }

    /**
     * Pending posted dialog shows are dropped so none runs after destruction. The receiver
     * registered in onCreateView is then removed from the activity.
     */
    @Override
    public void onDestroy() {
        mRewardedVideoAd.destroy(getContext());
        super.onDestroy();
        showDialogHandler.removeCallbacksAndMessages(null);

        getActivity().unregisterReceiver(receiver);
    }

    /**
     * checkPermissions returns the denied permissions, or null when all are granted. If any are
     * denied, the read permission is requested (the rationale branch makes the same request
     * first). Only when nothing is denied does the picker open. After a grant the user has to tap
     * again, since the permission result does not call pickImage.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab:
                String[] deniedPermissions = CheckPermissionsUtils.checkPermissions(getContext(), PERMISSIONS);
                if (deniedPermissions != null) {
                    if (CheckPermissionsUtils.shouldShowRequestPermissionRationale(getContext(), deniedPermissions)) {
                        ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, REQ_GET_PERMISSION);
                    }
                    ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, REQ_GET_PERMISSION);
                } else {
                    pickImage();
                }
                break;
        }
    }

    /**
     * A non-null result from the helper, read the same way as the check at the floating button,
     * makes the adapter redraw from the static list.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQ_GET_PERMISSION) {
            if (CheckPermissionsUtils.checkPermissions(getContext(), grantResults, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}) != null) {
                themeAdapter.updateData(mDownloadThemeListMian);
            }
        }
    }

    /**
     * The tapped view is briefly disabled to absorb repeat taps. Only status-1 items start a
     * download through DownloadThemeManager, and only when a network is available.
     */
    @Override
    public void onItemClick(View view, ThemeManageItem item, int position) {
        ViewUtils.disableViewTemp(view);

        if (item.getStatus() == 1) {
            if (NetworkUtil.isNetworkConnected(getContext()))
                DownloadThemeManager.getInstance().downloadTheme(getContext(), item.getDownloadInfo());
            else
                Toast.makeText(getActivity(), "Network unavailable.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The sheet gets the theme id, the position and this fragment as listener. Its show is posted
     * to the handler and skipped if the activity is finishing. setCancelable(false) runs before
     * that posted show does.
     */
    private void showBottomSheet(DownloadTheme theme, int position) {
        dismissBottomSheet();

        bottomSheetFragment = ThemeManagerBottomFragment.newInstance(theme.getId(), position, this);
        showDialogHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity().isFinishing()) {
                    return;
                }
                bottomSheetFragment.show(getParentFragmentManager(), "ThemeManagerBottomSheetFragment");
            }
        });
        bottomSheetFragment.setCancelable(false);
    }

    /**
     * Does nothing before any sheet has been created. close(false) is handed to the sheet itself.
     */
    private void dismissBottomSheet() {
        if (bottomSheetFragment == null) return;
        bottomSheetFragment.close(false);
    }

    /**
     * Loads the theme by its id as a string and saves that id as the last keyboard. It then
     * rebuilds the static list with fresh statuses and the selection moved. Example: applying id
     * 42 selects only the row with id 42 and clears the flag on all others.
     */
    @Override
    public void onThemeApply(View view, int position, int id) {
        Agent.getInstance().loadTheme(getContext(), String.valueOf(id));
        Application.PutLastKeyboard(id);
        List<DownloadTheme> downloadThemes;
        downloadThemes = new ArrayList<>();

        for (int i = 0; i < mDownloadThemeListMian.size(); i++) {
            DownloadTheme themes = new DownloadTheme();
            themes.setThemeId(mDownloadThemeListMian.get(i).getThemeId());
            themes.setThemeName(mDownloadThemeListMian.get(i).getThemeName());
            themes.setThemeUrl(mDownloadThemeListMian.get(i).getThemeUrl());
            themes.setThemeCover(mDownloadThemeListMian.get(i).getThemeCover());
            themes.setThemeCoverWithBorder(mDownloadThemeListMian.get(i).getThemeCoverWithBorder());
            themes.setMode(mDownloadThemeListMian.get(i).getMode());
            themes.setMd5(mDownloadThemeListMian.get(i).getMd5());
            themes.setSize(mDownloadThemeListMian.get(i).getSize());
            themes.setVersion(mDownloadThemeListMian.get(i).getVersion());
            themes.setId(mDownloadThemeListMian.get(i).getId());
            themes.setSwitchedId(mDownloadThemeListMian.get(i).getSwitchedId());

            // The built-in entry's status is forced to 0 rather than looked up, matching how
            // onCreateView created it.
            if ((long) mDownloadThemeListMian.get(i).getId() == 111111111) {
                themes.setStatus(0);
            } else {
                long status = FileUtils.getIsFileDownloaded(getContext(), mDownloadThemeListMian.get(i).getId());
                themes.setStatus(status);
            }
            if ((long) mDownloadThemeListMian.get(i).getId() == (long) id) {
                themes.setSelected(true);
            } else themes.setSelected(false);
            downloadThemes.add(themes);
        }

        mDownloadThemeListMian = downloadThemes;
        themeAdapter.updateData(downloadThemes);
    }

    /**
     * The preview switcher gets the new key border state, and the view model reloads its themes.
     */
    @Override
    public void onKeyBorderSwitchChanged(CompoundButton buttonView, boolean on) {
        KeyboardPreviewSwitcher.getInstance().onKeyBorderSwitchChanged(on);
        viewModel.refreshThemes();
    }

    /**
     * The preview switcher gets the new dark mode state, and the view model reloads its themes.
     */
    @Override
    public void onDarkModeChanged(CompoundButton buttonView, boolean on) {
        KeyboardPreviewSwitcher.getInstance().onDarkModeChanged(on);
        viewModel.refreshThemes();
    }

    /**
     * The home button finishes the host activity through its transition-aware finish. The
     * superclass result is returned either way.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getActivity().supportFinishAfterTransition();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the system image picker on external media. The chosen image returns in
     * onActivityResult under REQ_PICK_IMAGE.
     */
    private void pickImage() {
        LogUtil.i("ThemeManagerActivity", "ThemeManagerActivity.pickImage()");
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQ_PICK_IMAGE);
    }

    /**
     * Only an OK result for the pick request is handled, and a cancelled pick does nothing. The
     * dialog is built with the image URI, and its show is posted and skipped while the activity is
     * finishing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQ_PICK_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                Uri selectedImageUri = data.getData();
                DialogFragment fragment = CreateCustomThemeDialogFragment.Companion.newCopyBgAndSaveThemeInstance(selectedImageUri);
                showDialogHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity().isFinishing()) {
                            return;
                        }
                        if (fragment != null) {
                            fragment.show(getParentFragmentManager(), "CreateCustomThemeDialogFragment");
                        }
                    }
                });
            }
        }
    }

    /**
     * An inner, non-static class, so it reaches this fragment's view model. Any broadcast with
     * another action is ignored.
     */
    public class DownloadThemeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!"com.zennobex.keyboardview.DownloadThemeReceiver".equals(intent.getAction())) {
                return;
            }
            viewModel.refreshThemes();
        }
    }

    /**
     * Requests one permission with the caller's request code when it is denied. Otherwise it only
     * shows a toast.
     */
    public void checkPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, requestCode);
        } else {
            Toast.makeText(getContext(), "Permission already granted", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Handles a tap on a theme row. Without write permission it requests it, redraws the list and
     * stops, so the user has to tap again. Status 0 opens the bottom sheet. Status 1 needs a
     * network and then goes through the rewarded ad if one is loaded, or the promo dialog if not.
     * Any other status, such as 2 during a download, does nothing.
     */
    @Override
    public void onThemeItemClick(int position, DownloadTheme themes) {
        // Cleared on every tap so a reward from an earlier ad cannot count for this theme.
        Rewarded = false;
        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]
                    {Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQ_GET_PERMISSION);
            themeAdapter.updateData(mDownloadThemeListMian);
            return;
        }

        if (themes.getStatus() == 0) {
            showBottomSheet(themes, position);
        } else if (themes.getStatus() == 1) {
            if (!NetworkUtil.isNetworkConnected(getContext())) {
                Toast.makeText(getActivity(), "Network unavailable.", Toast.LENGTH_SHORT).show();
                themeAdapter.updateData(mDownloadThemeListMian);
                return;
            }

            // The listener is set after dialog.show() but before Yes can be tapped, so this tap's
            // theme and position receive the reward. Each new tap replaces the listener with the
            // new theme and position.
            if (mRewardedVideoAd.isLoaded()) {
                final Dialog dialog = new Dialog(getContext());
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setContentView(R.layout.custom_ads_info_dialog);
                dialog.setCancelable(false);
                TextView txt_no = dialog.findViewById(R.id.txt_no);
                txt_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No redraws the list from the static list and closes the dialog, so no
                        // download starts.
                        themeAdapter.updateData(mDownloadThemeListMian);
                        dialog.dismiss();
                    }
                });
                TextView txt_yes = dialog.findViewById(R.id.txt_yes);
                txt_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mRewardedVideoAd.show();
                        dialog.dismiss();
                    }
                });
                dialog.show();

                mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                    @Override
                    public void onRewardedVideoAdLoaded() {
                        Log.e(TAG, "onRewardedVideoAdLoaded: ");
                    }

                    @Override
                    public void onRewardedVideoAdOpened() {
                        Log.e(TAG, "onRewardedVideoAdOpened: ");

                    }

                    @Override
                    public void onRewardedVideoStarted() {
                        Log.e(TAG, "onRewardedVideoStarted: ");

                    }

                    @Override
                    public void onRewardedVideoAdClosed() {
                        Log.e(TAG, "onRewardedVideoAdClosed: ");
                        // Without a reward, the list is redrawn and a new ad is loaded. After a
                        // reward the download has already started in onRewarded, so only a new ad
                        // is loaded.
                        if (!Rewarded) {
                            Rewarded = false;
                            loadRewardedVideoAd();
                            themeAdapter.updateData(mDownloadThemeListMian);
                        } else {
                            loadRewardedVideoAd();
                        }
                    }

                    @Override
                    public void onRewarded(RewardItem rewardItem) {
                        Rewarded = true;
                        // The download starts the moment the reward is granted, before the ad is
                        // closed.
                        startDownloadTheme(themes, position);
                        Log.e(TAG, "onRewarded: ");
                    }

                    @Override
                    public void onRewardedVideoAdLeftApplication() {
                        Log.e(TAG, "onRewardedVideoAdLeftApplication: ");
                    }

                    @Override
                    public void onRewardedVideoAdFailedToLoad(int errorCode) {
                        // A failed load immediately requests another ad and redraws the list.
                        loadRewardedVideoAd();
                        themeAdapter.updateData(mDownloadThemeListMian);
                        Log.e(TAG, "onRewardedVideoAdFailedToLoad: ");
                    }

                    @Override
                    public void onRewardedVideoCompleted() {
                        Log.e(TAG, "onRewardedVideoCompleted: ");
                    }

                });

            } else {
                showCustomAdDialog(themes, position);
            }
        } else {
            themes.getStatus();
        }
    }

    /**
     * A full-screen promo dialog. Tapping its body opens a store page and starts the download. The
     * close icon starts the download as well. A back press dismisses it through the default
     * cancelable setting and starts nothing.
     */
    private void showCustomAdDialog(DownloadTheme themes, int position) {
        Dialog dialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.custom_ads_dialog);
        RelativeLayout reMain = dialog.findViewById(R.id.reMain);
        reMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.promoapp");
                Intent gotoPlayStore = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(gotoPlayStore);
                startDownloadTheme(themes, position);
                dialog.dismiss();
            }
        });
        ImageView closeAd = dialog.findViewById(R.id.closeAd);
        closeAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startDownloadTheme(themes, position);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Rewrites the link, saves the zip as KeyboardTheme/<id>.zip on external storage (replacing
     * any older file), and extracts it under the app's files/theme/<id>. The listener reflects
     * each stage in the tapped row. Example: a link ending in ?dl=0 becomes one ending in ?raw=1;
     * a link without it is used as is.
     */
    private void startDownloadTheme(DownloadTheme themes, int position) {
        String mDownloadLinkNew;
        if (themes.getThemeUrl().contains("?dl=0")) {
            mDownloadLinkNew = themes.getThemeUrl().replace("?dl=0", "?raw=1");
        } else {
            mDownloadLinkNew = themes.getThemeUrl();
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final String mSavedDirectoryPath = Environment.getExternalStorageDirectory() + "/KeyboardTheme";
                File dirFile = new File(mSavedDirectoryPath);
                // mkdirs does nothing if the folder already exists. Deleting an old zip for the
                // same id stops a stale archive from being reused.
                dirFile.mkdirs();
                File file = new File(mSavedDirectoryPath, themes.getId() + ".zip");
                if (file.exists())
                    file.delete();
                String mSavedFilePath = file.getAbsolutePath();
                // java.io.File collapses the doubled slashes. For id 42 this gives
                // /data/data/<package>/files/theme/42.
                String mExtractPath = new File(Environment.getDataDirectory(),
                        "//data//" + getContext().getPackageName() + "//files//theme//" + themes.getId()).getAbsolutePath();
                Log.e(TAG, "run: " + mDownloadLinkNew);
                final FileDownloadService.DownloadRequest downloadRequest = new FileDownloadService.DownloadRequest(mDownloadLinkNew, mSavedFilePath);
                downloadRequest.setRequiresUnzip(true);
                // The zip is kept after extraction, so it remains in the external folder until the
                // next download of the same id deletes it.
                downloadRequest.setDeleteZipAfterExtract(false);
                downloadRequest.setUnzipAtFilePath(mExtractPath);

                // Each callback indexes the static list with the position captured at the tap. It
                // replaces that row with a copy that differs only in status: 2 while downloading,
                // the FileUtils value on completion, and 1 on failure.
                FileDownloadService.FileDownloader mDownloader = FileDownloadService.FileDownloader.getInstance
                        (downloadRequest, new FileDownloadService.OnDownloadStatusListener() {
                            @Override
                            public void onDownloadStarted() {
                                //Download has started
                                isDownloadProgress = true;
                            }

                            // The finished row's status comes from FileUtils and its selection
                            // flag is kept. The row is then appended to the persisted list, which
                            // is saved.
                            @Override
                            public void onDownloadCompleted() {
                                //Download has been completed
                                DownloadTheme downloadedTheme = new DownloadTheme();
                                downloadedTheme.setThemeId(mDownloadThemeListMian.get(position).getThemeId());
                                downloadedTheme.setThemeName(mDownloadThemeListMian.get(position).getThemeName());
                                downloadedTheme.setThemeUrl(mDownloadThemeListMian.get(position).getThemeUrl());
                                downloadedTheme.setThemeCover(mDownloadThemeListMian.get(position).getThemeCover());
                                downloadedTheme.setThemeCoverWithBorder(mDownloadThemeListMian.get(position).getThemeCoverWithBorder());
                                downloadedTheme.setMode(mDownloadThemeListMian.get(position).getMode());
                                downloadedTheme.setMd5(mDownloadThemeListMian.get(position).getMd5());
                                downloadedTheme.setSize(mDownloadThemeListMian.get(position).getSize());
                                downloadedTheme.setVersion(mDownloadThemeListMian.get(position).getVersion());
                                downloadedTheme.setId(mDownloadThemeListMian.get(position).getId());
                                downloadedTheme.setSwitchedId(mDownloadThemeListMian.get(position).getSwitchedId());
                                long status = FileUtils.getIsFileDownloaded(Application.instance, mDownloadThemeListMian.get(position).getId());
                                downloadedTheme.setStatus(status);
                                downloadedTheme.setSelected(mDownloadThemeListMian.get(position).getSelected());
                                Log.e(TAG, "selected theme after downloaded: ========> " + mDownloadThemeListMian.get(position).getSelected());
                                mDownloadThemeListMian.set(position, downloadedTheme);
                                themeAdapter.updateData(mDownloadThemeListMian);

                                List<DownloadTheme> downloadThemesStorageList = new ArrayList<>();
                                downloadThemesStorageList = Application.GetDownloaThemeJsonData();
                                Log.e(TAG, "selected theme before downloaded pref: ========> " + downloadThemesStorageList);

                                downloadThemesStorageList.add(downloadedTheme);
                                Log.e(TAG, "selected theme after downloaded pref: ========> " + downloadThemesStorageList);
                                Application.PutDownloaThemeJsonData(downloadThemesStorageList);
                                // registered once the stored list holds it: its name and other mode come from there
                                FileUtils.addDownloadedTheme(Application.instance, new File(mExtractPath));

                            }

                            // Status 1 puts the row back into the state where a tap starts the
                            // download path again.
                            @Override
                            public void onDownloadFailed() {
                                DownloadTheme failedTheme = new DownloadTheme();
                                failedTheme.setThemeId(mDownloadThemeListMian.get(position).getThemeId());
                                failedTheme.setThemeName(mDownloadThemeListMian.get(position).getThemeName());
                                failedTheme.setThemeUrl(mDownloadThemeListMian.get(position).getThemeUrl());
                                failedTheme.setThemeCover(mDownloadThemeListMian.get(position).getThemeCover());
                                failedTheme.setThemeCoverWithBorder(mDownloadThemeListMian.get(position).getThemeCoverWithBorder());
                                failedTheme.setMode(mDownloadThemeListMian.get(position).getMode());
                                failedTheme.setMd5(mDownloadThemeListMian.get(position).getMd5());
                                failedTheme.setSize(mDownloadThemeListMian.get(position).getSize());
                                failedTheme.setVersion(mDownloadThemeListMian.get(position).getVersion());
                                failedTheme.setId(mDownloadThemeListMian.get(position).getId());
                                failedTheme.setSwitchedId(mDownloadThemeListMian.get(position).getSwitchedId());
                                failedTheme.setStatus(1);
                                failedTheme.setSelected(mDownloadThemeListMian.get(position).getSelected());
                                Log.e(TAG, "selected theme after downloading: ========> " + mDownloadThemeListMian.get(position).getSelected());
                                mDownloadThemeListMian.set(position, failedTheme);
                                themeAdapter.updateData(mDownloadThemeListMian);
                            }

                            // The flag is reset by onDownloadStarted, so each download switches
                            // its row to status 2 once.
                            @Override
                            public void onDownloadProgress(int progress) {
                                //Download progress
                                if (isDownloadProgress) {
                                    isDownloadProgress = false;
                                    DownloadTheme downloadingTheme = new DownloadTheme();
                                    downloadingTheme.setThemeId(mDownloadThemeListMian.get(position).getThemeId());
                                    downloadingTheme.setThemeName(mDownloadThemeListMian.get(position).getThemeName());
                                    downloadingTheme.setThemeUrl(mDownloadThemeListMian.get(position).getThemeUrl());
                                    downloadingTheme.setThemeCover(mDownloadThemeListMian.get(position).getThemeCover());
                                    downloadingTheme.setThemeCoverWithBorder(mDownloadThemeListMian.get(position).getThemeCoverWithBorder());
                                    downloadingTheme.setMode(mDownloadThemeListMian.get(position).getMode());
                                    downloadingTheme.setMd5(mDownloadThemeListMian.get(position).getMd5());
                                    downloadingTheme.setSize(mDownloadThemeListMian.get(position).getSize());
                                    downloadingTheme.setVersion(mDownloadThemeListMian.get(position).getVersion());
                                    downloadingTheme.setId(mDownloadThemeListMian.get(position).getId());
                                    downloadingTheme.setSwitchedId(mDownloadThemeListMian.get(position).getSwitchedId());
                                    downloadingTheme.setStatus(2);
                                    downloadingTheme.setSelected(mDownloadThemeListMian.get(position).getSelected());
                                    Log.e(TAG, "selected theme after downloading: ========> " + mDownloadThemeListMian.get(position).getSelected());
                                    mDownloadThemeListMian.set(position, downloadingTheme);
                                    themeAdapter.updateData(mDownloadThemeListMian);
                                }
                            }
                        });
                // The download begins here, with the request and listener built above.
                mDownloader.download(getContext());
            }
        });
    }


    /**
     * Loads into the ad unit named by AdManager.RewardedVideoID with one device marked as a test
     * device. It is called at creation, after every ad close and after every failed load, so the
     * next tap can find a loaded ad.
     */
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(AdManager.RewardedVideoID,
                new AdRequest.Builder()
                        .addTestDevice("DED137326A004A25B5EFD883CA77872F")
                        .build());
    }

}
