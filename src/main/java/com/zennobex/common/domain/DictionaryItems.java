package com.zennobex.common.domain;

import java.util.List;

/**
 * The dictionary config: the items and the locale the server answered for.
 */
public class DictionaryItems {
    public List<DictionaryItem> dictionaryItemList;
    public String requestLocale;
}
