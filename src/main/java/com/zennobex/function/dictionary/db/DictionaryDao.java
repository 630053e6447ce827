/*
 * Room queries over the dictionary table: read all items or just their ids, store items, and
 * delete one id or every row.
 */
package com.zennobex.function.dictionary.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.zennobex.common.domain.DictionaryItem;

import java.util.List;

@Dao
public interface DictionaryDao {
    @Query("SELECT * FROM dictionary")
    List<DictionaryItem> getAll();

    @Query("SELECT id FROM dictionary")
    List<Integer> getIds();

    /**
     * A row whose id is already stored is replaced, so storing an item again never duplicates it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(DictionaryItem... items);

    @Query("DELETE FROM dictionary WHERE id = :id")
    void deleteById(int id);

    @Query("DELETE FROM dictionary")
    void deleteAll();
}
