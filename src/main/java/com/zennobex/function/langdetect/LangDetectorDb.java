package com.zennobex.function.langdetect;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.zennobex.function.langdetect.domain.LangDetectorDbItem;

/** The words typed since the last detection, for LangDetector. */
@Database(entities = {LangDetectorDbItem.class}, version = 1, exportSchema = false)
public abstract class LangDetectorDb extends RoomDatabase {
    public abstract LangDetectorDao detectorDao();
}
