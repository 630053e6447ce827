/*
 * Adapts the abstract Chinese engine to a PinyinDecoderService. onCreate first copies the bundled
 * dict_pinyin.dat asset into a chinese folder under the app's files directory. It then opens the
 * decoder on that copy plus a user_dict file beside it. Every other method passes its arguments
 * and result through to the decoder unchanged, so none of them may run before onCreate.
 */
package com.zennobex.inputmethod.latin.inputlogic.chinese.engineservice;

import android.inputmethodservice.InputMethodService;
import android.util.Log;

import com.zennobex.inputmethod.pinyin.PinyinDecoderService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class PinyinEngineService extends ChineseEngineService{

    private PinyinDecoderService mPinyinDecoderService;
    private File mDictFolder;
    private File mDict;

    public PinyinEngineService(InputMethodService inputMethodService) {
        super(inputMethodService);
    }

    @Override
    public void onCreate() {
        generatePinyinDict();
        // Must come after generatePinyinDict, because mDict and mDictFolder are only assigned
        // there. That method catches its own exceptions, so the decoder receives the path even
        // when the copy did not complete.
        mPinyinDecoderService = new PinyinDecoderService(mDict, new File(mDictFolder, "user_dict"));
    }


    private void generatePinyinDict(){
        mDictFolder = new File(mIms.getApplicationContext().getFilesDir(), "chinese");
        // mkdirs also creates missing parents and returns false when the folder already exists.
        // Either way the code goes on to write the file.
        mDictFolder.mkdirs();
        mDict = new File(mDictFolder, "dict_pinyin.dat");
        InputStream in = null;
        FileOutputStream out = null;
        try {
            Log.d("pinyin_dev", "generatePinyinDict +");
            in = mIms.getAssets().open("dict_pinyin.dat");
            // Opening the stream truncates any earlier copy, so each onCreate rewrites the
            // dictionary from the asset.
            out = new FileOutputStream(mDict);
            byte[] buffer = new byte[4096];  // To hold file contents
            int bytes_read;
            // read returns -1 only at end of stream. Only bytes_read bytes are written, so a final
            // partial chunk, say 1000 of 4096 bytes, is not padded.
            while ((bytes_read = in.read(buffer)) != -1)
                out.write(buffer, 0, bytes_read);
            Log.d("pinyin_dev", "generatePinyinDict -");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            // Both closes share one try, so an exception closing in skips syncing and closing out.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    // Forces the copied bytes to storage before the stream is closed.
                    out.getFD().sync();
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void imResetSearch() {
        // mPinyinDecoderService is null until onCreate, so this and the following forwarding calls
        // throw NullPointerException if made earlier.
        mPinyinDecoderService.imResetSearch();
    }

    @Override
    public int imSearch(byte[] pyBuf, int pyLen) {
        return mPinyinDecoderService.imSearch(pyBuf, pyLen);
    }

    @Override
    public int imDelSearch(int pos, boolean is_pos_in_splid, boolean clear_fixed_this_step) {
        return mPinyinDecoderService.imDelSearch(pos, is_pos_in_splid, clear_fixed_this_step);
    }

    @Override
    public int imChoose(int choiceId) {
        return mPinyinDecoderService.imChoose(choiceId);
    }

    @Override
    public int[] imGetSplStart() {
        return mPinyinDecoderService.imGetSplStart();
    }

    @Override
    public String imGetPyStr(boolean decoded) {
        return mPinyinDecoderService.imGetPyStr(decoded);
    }

    @Override
    public int imGetPyStrLen(boolean decoded) {
        return mPinyinDecoderService.imGetPyStrLen(decoded);
    }

    @Override
    public String imGetChoice(int choiceId) {
        return mPinyinDecoderService.imGetChoice(choiceId);
    }

    @Override
    public int imGetFixedLen() {
        return mPinyinDecoderService.imGetFixedLen();
    }

    @Override
    public List<String> imGetChoiceList(int start, int size, int highlightId) {
        return mPinyinDecoderService.imGetChoiceList(start, size, highlightId);
    }

    @Override
    public List<String> imGetPredictList(int start, int size) {
        return mPinyinDecoderService.imGetPredictList(start, size);
    }

    @Override
    public int imGetPredictsNum(String fixedStr) {
        return mPinyinDecoderService.imGetPredictsNum(fixedStr);
    }
}
