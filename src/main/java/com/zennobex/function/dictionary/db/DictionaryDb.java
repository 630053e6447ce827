package com.zennobex.function.dictionary.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.zennobex.common.domain.DictionaryItem;

/** The ready dictionaries of the last update cycle. */
@Database(entities = {DictionaryItem.class}, version = 1, exportSchema = false)
public abstract class DictionaryDb extends RoomDatabase {
    public abstract DictionaryDao dictionaryDao();
}
