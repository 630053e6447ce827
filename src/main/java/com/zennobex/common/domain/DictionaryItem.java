package com.zennobex.common.domain;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverter;
import androidx.room.TypeConverters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One dictionary of the config: the server lists it, the database stores the ready ones and
 * assets/dictionary.json lists the bundled ones. path is set locally to the unpacked file.
 */
@Entity(tableName = "dictionary")
@TypeConverters(DictionaryItem.LocalesConverter.class)
public class DictionaryItem {
    @PrimaryKey
    public int id;
    public List<String> locales;
    public String path;
    public String downloadUrl;
    public String md5;
    public int engine;
    public int category;

    /** Locales are stored as one column, joined by ";". */
    public static class LocalesConverter {
        @TypeConverter
        public static String fromLocales(List<String> locales) {
            return locales == null ? null : String.join(";", locales);
        }

        @TypeConverter
        public static List<String> toLocales(String value) {
            return value == null ? null : new ArrayList<>(Arrays.asList(value.split(";")));
        }
    }
}
