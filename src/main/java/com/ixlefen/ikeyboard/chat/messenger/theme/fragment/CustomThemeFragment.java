/*
 * Shows the user's custom keyboard themes in a two-column grid and handles applying, previewing,
 * downloading, creating and deleting them. A view model supplies the theme list as observable
 * data, and the observer keeps only items whose name is an integer before handing them to the
 * static adapter, whose callbacks come back to this fragment. Creating a theme is a chain: a
 * permission check, a gallery pick (request 2), the AdjustImage screen (request 101), then a
 * dialog that saves the adjusted background as a new theme. Dialogs and the bottom sheet are
 * posted on a handler whose pending messages are dropped in onDestroy. The static context set in
 * onCreateView is what the nested task uses to restart ThemeActivity after a delete.
 */
package com.ixlefen.ikeyboard.chat.messenger.theme.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlefen.ikeyboard.chat.messenger.R;
import com.ixlefen.ikeyboard.chat.messenger.theme.activity.ThemeActivity;
import com.ixlefen.ikeyboard.chat.messenger.theme.adapter.CustomThemeManageAdapter;
import com.ixlefen.ikeyboard.chat.messenger.theme.custom_theme.CreateCustomThemeDialogFragment;
import com.ixlefen.ikeyboard.chat.messenger.theme.customize_image.AdjustImage;
import com.ixlefen.ikeyboard.chat.messenger.theme.keyboard_preview.CustomThemeManagerBottomSheetFragment;
import com.ixlefen.ikeyboard.chat.messenger.theme.model.CustomThemeManageViewModel;
import com.ixlefen.ikeyboard.chat.messenger.theme.theme_manger.CustomThemeManageItem;
import com.ixlefen.ikeyboard.chat.messenger.theme.theme_manger.ThemeManageItemDecoration;
import com.ixlefen.ikeyboard.chat.messenger.utils.Application;
import com.zennobex.common.utils.CheckPermissionsUtils;
import com.zennobex.common.utils.NetworkUtil;
import com.zennobex.common.utils.ViewUtils;
import com.zennobex.function.theme.keyboard_preview.KeyboardPreviewSwitcher;
import com.zennobex.inputmethod.latin.InputAttributes;
import com.zennobex.inputmethod.latin.settings.Settings;
import com.zennobex.keyboardview.accessibility.AccessibilityUtils;
import com.zennobex.keyboardview.theme.download.DownloadThemeManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class CustomThemeFragment extends Fragment implements CustomThemeManageAdapter.ListenerCustomTheme {

    private static final String TAG = "CustomThemeFragment";
    private CustomThemeManageViewModel viewModel;
    RecyclerView activity_keyboard_theme_manage_rv;
    /**
     * Static, so the span lookup and the observers reach the adapter made by the latest
     * onCreateView; each new view replaces it.
     */
    public static CustomThemeManageAdapter adapter;
    /**
     * Set to true by CallThemeActivity just before ThemeActivity is started again; nothing in this
     * class sets it back.
     */
    public static boolean isCustomFragment;
    ThemeActivity themeActivity = new ThemeActivity();
    /**
     * Reassigned in each onCreateView; the static CallThemeActivity builds its dialog with it and
     * casts it to Activity, so it must hold the hosting activity before a delete runs.
     */
    static Context context;

    /**
     * Request codes checked in onRequestPermissionsResult and onActivityResult; the AdjustImage
     * screen uses 101, written inline.
     */
    String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE"};
    int REQ_GET_PERMISSION = 1;
    int REQ_PICK_IMAGE = 2;

    /**
     * Runs posted dialog shows after the current callback has returned; onDestroy clears whatever
     * is still queued.
     */
    private Handler showDialogHandler = new Handler();

    private DownloadThemeReceiver receiver = new DownloadThemeReceiver();

    /**
     * Keeps the last sheet shown so it can be closed before another opens and when the fragment
     * pauses.
     */
    private CustomThemeManagerBottomSheetFragment bottomSheetFragment = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_custom_theme, container, false);
        context = getContext();
        activity_keyboard_theme_manage_rv=rootView.findViewById(R.id.activity_keyboard_theme_manage_rv);

        // Two columns; the span lookup below lets view type 2 fill a whole row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type 2 takes the whole row, every other item takes one column
                return adapter.getItemViewType(position) != 2
                        ? 1 : layoutManager.getSpanCount();
            }
        });
        activity_keyboard_theme_manage_rv.setLayoutManager(layoutManager);

        activity_keyboard_theme_manage_rv.addItemDecoration(new ThemeManageItemDecoration(2,
                getResources().getDimensionPixelSize(R.dimen.theme_manage_item_decoration_width), true));
        adapter = new CustomThemeManageAdapter(getContext(), this);
        activity_keyboard_theme_manage_rv.setAdapter(adapter);



        viewModel = ViewModelProviders.of(this).get(CustomThemeManageViewModel.class);
        // The fragment's view is the lifecycle owner here, so updates stop when the view is
        // destroyed and a new view observes anew.
        viewModel.getThemes().observe(getViewLifecycleOwner(), new Observer<List<CustomThemeManageItem>>() {
            @Override
            public void onChanged(List<CustomThemeManageItem> customThemeManageItems) {
                if (customThemeManageItems != null) {
                    // Keep only themes whose name is an integer
                    List<CustomThemeManageItem> listCustom=new ArrayList<>();
                    for(int i=0;i<customThemeManageItems.size();i++)
                    {


                                // An optional minus sign then one or more digits, matched against
                                // the whole name: "-12" and "7" pass, while "7a" and "" do not.
                                boolean isNumber=Pattern.matches("\\-?\\d+",customThemeManageItems.get(i).getThemeName());
                                if(isNumber==true)
                                {
                                    listCustom.add(customThemeManageItems.get(i));
                                }



                    }
                    adapter.setData(listCustom);

                }
            }
        });

        // Settings are loaded only when none are current yet, using the device locale and input
        // attributes built from this app's package name with no editor info.
        if (Settings.getInstance().getCurrent() == null) {
            final InputAttributes mInputAttributes = new InputAttributes(null, false, getActivity().getPackageName());
            final Locale locale = getResources().getConfiguration().locale;
            Settings.getInstance().loadSettings(getContext(), locale, mInputAttributes,null);
        }
        AccessibilityUtils.init(getContext());
        return rootView;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Each resume asks the download manager to fetch theme data again.
        DownloadThemeManager.getInstance().triggerFetchData(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissBottomSheet();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued show runnables so none of them runs after the fragment is destroyed.
        showDialogHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQ_GET_PERMISSION) {
            CheckPermissionsUtils.checkPermissions(getContext(), grantResults, PERMISSIONS);
            // The picker opens only when the first result is granted, so an empty result array, as
            // from a cancelled request, does nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickImage();
            }
        }
    }

    /**
     * The previous sheet is closed first so at most one is tracked; the show is posted to run
     * after the click handling returns, and it is skipped if the activity is finishing by then.
     */
    private void showBottomSheet(CustomThemeManageItem theme, int keyboardPreviewThemeId) {
        dismissBottomSheet();
        bottomSheetFragment = CustomThemeManagerBottomSheetFragment.Companion.newInstance(theme.getKeyboardThemeId(), keyboardPreviewThemeId,this);
        showDialogHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity().isFinishing()) {
                    return;
                }
                bottomSheetFragment.show(getParentFragmentManager(), "ThemeManagerBottomSheetFragment");
            }
        });
    }

    private void dismissBottomSheet() {
        if (bottomSheetFragment == null) return;
        // The reference is not cleared after closing, so a later call closes the same sheet again.
        bottomSheetFragment.close(false);
    }
    @Override
    public void onCustomThemeApply(View view, int position) {
        // Takes the item at this position from the view model's current list, stores its keyboard
        // theme id as the last keyboard, marks it selected, then reloads so the observer redraws
        // the grid.
        CustomThemeManageItem item = viewModel.getThemes().getValue().get(position);
        Log.e(TAG, "onCustomThemeApply: " + item.toString());
        Application.PutLastKeyboard(item.getKeyboardThemeId());
        viewModel.selectTheme(item, position);
        viewModel.refreshThemes();

    }
    @Override
    public void onCustomKeyBorderSwitchChanged(CompoundButton compoundButton, boolean isChecked) {
        // The switch state goes to the shared preview switcher, and the reload lets the grid show
        // the change.
        KeyboardPreviewSwitcher.getInstance().onKeyBorderSwitchChanged(isChecked);
        viewModel.refreshThemes();
    }
    @Override
    public void onCustomDarkModeChanged(CompoundButton compoundButton, boolean isChecked) {
        KeyboardPreviewSwitcher.getInstance().onDarkModeChanged(isChecked);
        viewModel.refreshThemes();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home button finishes the activity with its transition; super is still called for
            // every item.
            getActivity().supportFinishAfterTransition();
        }
        return super.onOptionsItemSelected(item);
    }
    private void pickImage() {
        // Opens the system picker over external image storage; the chosen image comes back in
        // onActivityResult under request code 2.
        Intent imageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(imageIntent, REQ_PICK_IMAGE);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Step one: the picked image's URI is passed as a string extra to AdjustImage, whose
        // result returns under request code 101.
        if (requestCode == REQ_PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            Uri selectedImage = data.getData();
            Intent intent = new Intent(getContext(), AdjustImage.class);
            intent.putExtra("selectedImg", String.valueOf(selectedImage));
            startActivityForResult(intent, 101);
        }
        // Step two: the adjusted image's path comes back as a string extra, becomes a File, and is
        // exposed as a content URI through the provider authority formed from the package name
        // plus ".fileprovider".
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Uri uri = Uri.parse(data.getStringExtra("ImagePath"));
                    // Parsing the path and turning it back into a string leaves a plain file path
                    // unchanged before it becomes a File.
                    Uri contentUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", new File(String.valueOf(uri)));

                    final CreateCustomThemeDialogFragment fragment = CreateCustomThemeDialogFragment.Companion.newCopyBgAndSaveThemeInstance(contentUri);
                    showDialogHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Posting defers the show past this result callback; it is skipped if
                            // the activity is finishing.
                            if (getActivity().isFinishing()) {
                                return;
                            }
                            if (fragment != null) {
                                fragment.show(getParentFragmentManager(), "CreateCustomThemeDialogFragment");
                                // This second observer is tied to the dialog's lifecycle and,
                                // while the dialog lives, gives the adapter the full list without
                                // the integer-name filter.
                                viewModel.getThemes().observe(fragment, new Observer<List<CustomThemeManageItem>>() {
                                    @Override
                                    public void onChanged(List<CustomThemeManageItem> customThemeManageItems) {
                                        if (customThemeManageItems != null) {
                                            adapter.setData(customThemeManageItems);
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }
        }
    }
    @Override
    public void onCustomItemClick(View view, CustomThemeManageItem item, int position) {
        ViewUtils.disableViewTemp(view);
        // Status 0 opens the preview sheet, passing the list position as the preview id; status 1
        // starts a download only when a network is connected and otherwise shows a toast; any
        // other status does nothing.
        switch (item.getStatus()) {
            case 0: {
                showBottomSheet(item, position);
            }
            break;
            case 1: {
                if (NetworkUtil.isNetworkConnected(getContext())) {
                    DownloadThemeManager.getInstance().downloadTheme(getContext(), item.getDownloadInfo());
                } else {
                    Toast.makeText(getActivity(), "Network unavailable.", Toast.LENGTH_SHORT).show();
                }
            }
            break;
        }
    }
    public class DownloadThemeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver unregisters itself from the activity on the first broadcast it gets,
            // before the action is looked at.
            getActivity().unregisterReceiver(this);
            if ("com.zennobex.keyboardview.DownloadThemeReceiver" != intent.getAction()) return;
        }
    }
    @Override
    public void onCreateCustonTheme() {
        // From API 23 the permission is checked at run time: if granted the picker opens at once,
        // otherwise a request is made and onRequestPermissionsResult carries on from there.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission is granted");
                pickImage();
            } else {
                Log.v(TAG, "Permission is revoked");
                // Asked through the fragment, so its onRequestPermissionsResult gets the answer.
                requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQ_GET_PERMISSION);
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG, "Permission is granted");
            pickImage();
        }
    }
    @Override
    public void onCustonThemeDelete() {
        // A new task is created per delete; it waits, then restarts ThemeActivity.
        new CallThemeActivity().execute();
    }
    /**
     * Shows a cancelable spinner, sleeps off the main thread, then sets isCustomFragment, starts a
     * fresh ThemeActivity from the static context, finishes that context's activity and dismisses
     * the dialog; the dialog is built when the task is constructed, so context must already be
     * set.
     */
    public static class CallThemeActivity extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog = new ProgressDialog(context);
        @Override
        protected Void doInBackground(Void... voids) {

            try
            {
                // A fixed two-second wait; an interrupt only prints the stack trace, and
                // onPostExecute still runs.
                Thread.sleep(2000);
            }
            catch(InterruptedException e)
            {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            isCustomFragment=true;
            Intent intent = new Intent(context, ThemeActivity.class);
            // The static context must be an Activity here, since it is cast and finished right
            // after the new ThemeActivity is started.
            context.startActivity(intent);
            ((Activity) context).finish();
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(true);
            progressDialog.setMessage("Please Wait ...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }
    }
}
