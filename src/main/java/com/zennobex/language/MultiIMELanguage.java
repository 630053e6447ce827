package com.zennobex.language;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A group of languages that share one keyboard layout, in the order they were added. The group
 * is named after its first language.
 */
public class MultiIMELanguage {
    private final List<IMELanguageWrapper> mWrappers = new ArrayList<>();

    public void addSubtypeWrapper(IMELanguageWrapper wrapper) {
        mWrappers.add(wrapper);
    }

    public List<IMELanguageWrapper> getIMELanguageWrappers() {
        return mWrappers;
    }

    public List<IMELanguage> getSubtypeIMEList() {
        List<IMELanguage> list = new ArrayList<>();
        for (IMELanguageWrapper wrapper : mWrappers) {
            list.add(wrapper.getIMELanguage());
        }
        return list;
    }

    /**
     * Removes the wrappers holding the language.
     */
    public void remoteList(IMELanguage language) {
        Iterator<IMELanguageWrapper> iterator = mWrappers.iterator();
        while (iterator.hasNext()) {
            if (language.equals(iterator.next().getIMELanguage())) {
                iterator.remove();
            }
        }
    }

    public String getLayoutSet() {
        return mWrappers.get(0).getIMELanguage().getLayout();
    }

    public String getLayoutAndLocale() {
        return mWrappers.get(0).getIMELanguage().getLayoutAndLocale();
    }
}
