package com.ixlefen.ikeyboard.chat.messenger.gifsending.search;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * State of the GIF search field (gif_search): the keyword typed so far, for its observers.
 */
public class GifSearchViewModel extends ViewModel {

    private final MutableLiveData<CharSequence> searchKeyword = new MutableLiveData<>();

    public LiveData<CharSequence> getSearchKeyword() {
        return searchKeyword;
    }

    /**
     * Called by the binding on each change of the search field's text.
     */
    public void onSearchKeywordChanged(CharSequence keyword) {
        searchKeyword.setValue(keyword);
    }
}
