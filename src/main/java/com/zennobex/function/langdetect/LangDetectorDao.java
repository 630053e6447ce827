/*
 * Room queries over lang_detector_word, one row per typed word with its count: findWord shows
 * whether a word has a row, insert adds one, update raises its count by one, and deleteAll empties
 * the table.
 */
package com.zennobex.function.langdetect;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.zennobex.function.langdetect.domain.LangDetectorDbItem;

import java.util.List;

/** The typed words and how often each was typed. */
@Dao
public interface LangDetectorDao {
    @Query("SELECT * FROM lang_detector_word")
    List<LangDetectorDbItem> findAll();

    /**
     * An empty list means the word has no row yet.
     */
    @Query("SELECT * FROM lang_detector_word WHERE word = :word")
    List<LangDetectorDbItem> findWord(String word);

    @Insert
    void insert(LangDetectorDbItem item);

    /** Counts the word once more. */
    @Query("UPDATE lang_detector_word SET count = count + 1 WHERE word = :word")
    void update(String word);

    @Query("DELETE FROM lang_detector_word")
    void deleteAll();
}
