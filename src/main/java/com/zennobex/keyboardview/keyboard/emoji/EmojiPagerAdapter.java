package com.zennobex.keyboardview.keyboard.emoji;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.zennobex.keyboardview.keyboard.Key;

import java.util.ArrayList;
import java.util.List;

/**
 * The palette's pages, one grid of emoji keys per category, each tagged with its position. Used
 * emoji go to the recents page at once, or, used on the recents page itself, when the page is
 * left (releasePages), so the keys do not move under the finger.
 */
public class EmojiPagerAdapter extends PagerAdapter {
    private final EmojiPalettes palettes;
    private final EmojiKeysAdapter.EmojiPaletteCallback callback;
    private final EmojiKeyboardSet recentKeys;
    private final SparseArray<RecyclerView> pages = new SparseArray<>();
    private final List<Key> pendingRecentKeys = new ArrayList<>();

    public EmojiPagerAdapter(EmojiPalettes palettes, EmojiKeysAdapter.EmojiPaletteCallback callback,
            EmojiKeyboardSet recentKeys) {
        this.palettes = palettes;
        this.callback = callback;
        this.recentKeys = recentKeys;
    }

    private int getRecentsPage() {
        return palettes.getPageForCategory(EmojiPalettes.ID_RECENTS);
    }

    @Override
    public int getCount() {
        return palettes.getCategories().size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final RecyclerView page = new RecyclerView(container.getContext());
        page.setLayoutManager(new GridLayoutManager(container.getContext(),
                palettes.getColumnCount()));
        final boolean recents = position == getRecentsPage();
        page.setAdapter(new EmojiKeysAdapter(recents ? recentKeys.getSortedKeys()
                : palettes.getKeyboardForPage(position).getSortedKeys(), palettes, callback,
                recents));
        page.setTag(position);
        container.addView(page);
        pages.put(position, page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        pages.remove(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /** A key was used: it joins the recent keys. */
    public void notifyKeyChanged(Key key, boolean onRecentsPage) {
        if (onRecentsPage) {
            pendingRecentKeys.add(key);
            return;
        }
        recentKeys.addKey(key);
        updateRecentsPage();
    }

    /** The recents page was left: the keys used on it join it now. */
    public void releasePages() {
        for (Key key : pendingRecentKeys) {
            recentKeys.addKey(key);
        }
        pendingRecentKeys.clear();
        updateRecentsPage();
    }

    private void updateRecentsPage() {
        final RecyclerView page = pages.get(getRecentsPage());
        if (page != null && page.getAdapter() != null) {
            ((EmojiKeysAdapter) page.getAdapter()).setKeys(recentKeys.getSortedKeys());
        }
    }
}
