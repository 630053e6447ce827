package com.zennobex.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zennobex.common.domain.DictionaryItem;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;

public class FileFuelTest {
    private static DictionaryItem item(String file, int category) {
        DictionaryItem item = new DictionaryItem();
        item.path = new File("stubs/standin/data/dictionary", file).getAbsolutePath();
        item.engine = 1;
        item.category = category;
        return item;
    }

    @Test
    public void looksUpBothWays() {
        ArrayList<DictionaryItem> pair = new ArrayList<>();
        pair.add(item("hi_IN_forward.tsv", 0));
        pair.add(item("hi_IN_reverse.tsv", 1));
        FileFuel fuel = new FileFuel(pair);
        assertTrue(fuel.isInitialized());
        assertEquals("नमस्ते", fuel.lookupForward("namaste"));
        assertEquals("ghar", fuel.lookupReverse("घर"));
        assertNull(fuel.lookupForward("unknown"));
    }

    @Test
    public void validFuelIsTabSeparatedPairs() throws Exception {
        assertEquals("0_2;1_1;2_1;3_1", EngineManager.INSTANCE.getFlatInfos());
        assertTrue(EngineManager.INSTANCE.isValidFuel(item("en_US.tsv", 0)));
        File bad = File.createTempFile("fuel", ".tsv");
        Files.writeString(bad.toPath(), "hello\t0.1\nbroken line\n");
        DictionaryItem badItem = new DictionaryItem();
        badItem.path = bad.getAbsolutePath();
        assertFalse(EngineManager.INSTANCE.isValidFuel(badItem));
        badItem.path = bad.getAbsolutePath() + ".missing";
        assertFalse(EngineManager.INSTANCE.isValidFuel(badItem));
        bad.delete();
    }
}
