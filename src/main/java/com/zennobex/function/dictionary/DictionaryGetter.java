/*
 * Builds the list of dictionary files to load for the user's selected locales from three sources,
 * tried in order. The first is the items the manager stored in its database, then an external JSON
 * config, then the JSON config bundled in the app assets. A later source is read only while some
 * selected locale is still not covered. Coverage is tracked in a shared static set of the locales
 * added during the current call. Asset dictionaries that are not yet on disk are decompressed in
 * the background and are left out of the result until a later call finds the file.
 */
package com.zennobex.function.dictionary;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zennobex.common.domain.DictionaryItem;
import com.zennobex.common.domain.DictionaryItems;
import com.zennobex.common.utils.FileUtils;
import com.zennobex.common.utils.LogUtil;
import com.zennobex.function.dictionary.storage.DictionaryPaths;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class DictionaryGetter {

    /**
     * Locales covered by the items accepted in the current getDictionaryFiles call. It is cleared
     * at the start of each call and filled by obtainValidDictItems. As a plain static set, it is
     * shared by all calls.
     */
    private static Set<String> currentAddedLocale = new HashSet<>();

    // ids of asset dictionaries that are currently being decompressed
    private static Set<Integer> currentDexzFile = Collections.synchronizedSet(new HashSet<>());

    public static ArrayList<DictionaryItem> getDictionaryFiles(List<String> userSelectedLocales,
                                                               final Context context, boolean notifyDictionaryPackForUpdates) {
        LogUtil.i("xthkb", "BinaryDictionaryGetter.getDictionaryFiles() locale = ;notifyDictionaryPackForUpdates = " + notifyDictionaryPackForUpdates);
        // Reset on every call, so the coverage checks below reflect only the items found in this
        // call.
        currentAddedLocale.clear();
        ArrayList<DictionaryItem> outputFiles = new ArrayList<>(getDownloadWordLists(userSelectedLocales, context));
        // Example: the selected locales are en and fr, and the downloaded items cover only en. The
        // set then holds only en, so the external list is read. If that list adds fr, the asset
        // list is skipped.
        if (!currentAddedLocale.containsAll(userSelectedLocales)) {
            outputFiles.addAll(getExternalWordLists(userSelectedLocales, context));
        }
        if (!currentAddedLocale.containsAll(userSelectedLocales)) {
            outputFiles.addAll(getAssetsWordLists(userSelectedLocales, context));
        }

        return outputFiles;

    }

    /**
     * Reads the bundled dictionary.json and returns only the matching asset dictionaries already
     * present on disk. It starts unpacking the ones that are missing.
     */
    private static ArrayList<DictionaryItem> getAssetsWordLists(List<String> userSelectedLocales, Context context) {
        ArrayList<DictionaryItem> list = new ArrayList<>();
        Gson gson = new Gson();
        String json = FileUtils.getStringFromAssetFile(context, "dictionary.json");
        DictionaryItems items = gson.fromJson(json, DictionaryItems.class);
        if (items == null) return list;
        if (items.dictionaryItemList == null || items.dictionaryItemList.size() == 0) {
            return list;
        }
        List<DictionaryItem> validDictItems = obtainValidDictItems(userSelectedLocales, items.dictionaryItemList, "fromAsset");
        for (DictionaryItem item : validDictItems) {
            File targetFile = DictionaryPaths.getAssetDictFile(context, item.id);
            // An id in this set is still being unpacked by an earlier call, so it is neither
            // started again nor returned.
            if (currentDexzFile.contains(item.id)) continue;
            if (!targetFile.exists()) {
                // Marked before the background copy starts, so a call made in the meantime skips
                // the item. Its locales were already added to currentAddedLocale by
                // obtainValidDictItems, even though this call does not return the item.
                currentDexzFile.add(item.id);
                Observable.just(item.id + ".xz")
                        .observeOn(Schedulers.io())
                        .subscribe(assetName -> {
                            // Runs on the io scheduler, so getAssetsWordLists returns before the
                            // copy ends. The id leaves the set only after this call returns.
                            FileUtils.copyFileFromAssetsWithDexz(context, assetName, DictionaryPaths.getAssetDictDir(context) + File.separator + item.id);
                            currentDexzFile.remove(item.id);
                        }, throwable -> LogUtil.e("xthkb", throwable.toString()));
            } else {
                item.path = targetFile.getAbsolutePath();
                if (!TextUtils.isEmpty(item.path)) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * Uses the items the manager saved in its database when its last cycle completed. Their paths
     * point into the download directory.
     */
    private static ArrayList<DictionaryItem> getDownloadWordLists(List<String> userSelectedLocales, Context context) {
        ArrayList<DictionaryItem> list = new ArrayList<>();
        DictionaryItems dictionaryItems = DictionaryManager.getInstance().getDictionaryItems();
        if (dictionaryItems.dictionaryItemList != null && dictionaryItems.dictionaryItemList.size() != 0) {
            list.addAll(obtainValidDictItems(userSelectedLocales, dictionaryItems.dictionaryItemList, DictionaryPaths.getDownloadDictDir(context)));
        }
        return list;
    }

    /**
     * Reads the external JSON config and resolves its items against the external dictionary
     * directory.
     */
    private static ArrayList<DictionaryItem> getExternalWordLists(List<String> userSelectedLocales, Context context) {
        ArrayList<DictionaryItem> list = new ArrayList<>();
        File file = DictionaryPaths.getExternalConfigFile(context);
        Gson gson = new Gson();
        DictionaryItems items = gson.fromJson(FileUtils.readStringFromFile(file), DictionaryItems.class);
        if (items == null) return list;
        if (items.dictionaryItemList == null || items.dictionaryItemList.size() == 0) {
            return list;
        }
        list.addAll(obtainValidDictItems(userSelectedLocales, items.dictionaryItemList, DictionaryPaths.getExternalDictDir(context)));
        return list;
    }

    /**
     * Keeps the items whose every locale is selected and drops any item made redundant by a later
     * one. It sets each kept item's path from the given directory. The marker "fromAsset" leaves
     * the path unset, and an empty path returns nothing.
     */
    private static List<DictionaryItem> obtainValidDictItems(List<String> userSelectedLocales, List<DictionaryItem> dictionaryItems, String path) {
        List<DictionaryItem> outDictItems = new ArrayList<>();
        if (TextUtils.isEmpty(path)) return outDictItems;
        // The given list is pruned in place, so the caller's list loses the items with unselected
        // locales.
        Iterator<DictionaryItem> it = dictionaryItems.iterator();
        while (it.hasNext()) {
            DictionaryItem dictionaryItem = it.next();
            if (!checkLocaleValid(userSelectedLocales, dictionaryItem)) {
                it.remove();
            }
        }
        // skip items whose locales are covered by a later item with more locales
        for (int i = 0; i < dictionaryItems.size(); i++) {
            DictionaryItem candidate = dictionaryItems.get(i);
            boolean keep = true;
            for (int j = i + 1; j < dictionaryItems.size(); j++) {
                DictionaryItem dictionaryItem = dictionaryItems.get(j);
                // Example: for items A{en} then B{en, fr}, A is dropped because B covers en and
                // has more locales. For B then A, both are kept, because only later items are
                // compared. Two items with equal locale sets are both kept.
                if (dictionaryItem.locales.containsAll(candidate.locales) && dictionaryItem.locales.size() > candidate.locales.size()) {
                    keep = false;
                    break;
                }
            }
            if (keep) {
                // Asset items get their path later from the unpacked file, so only the
                // directory-based sources set it here.
                if (!"fromAsset".equals(path)) {
                    candidate.path = new File(path + File.separator + candidate.id).getAbsolutePath();
                    if (TextUtils.isEmpty(candidate.path)) {
                        continue;
                    }
                }
                // Records the locales for the coverage checks in getDictionaryFiles.
                currentAddedLocale.addAll(candidate.locales);
                outDictItems.add(candidate);
            }
        }
        return outDictItems;
    }

    /**
     * True when every locale of the item is among the selected ones. An item with an empty locale
     * list also passes.
     */
    private static boolean checkLocaleValid(List<String> userSelectedLocales, DictionaryItem dictionaryItem) {
        for (String locale : dictionaryItem.locales) {
            if (!userSelectedLocales.contains(locale)) {
                return false;
            }
        }
        return true;
    }
}
