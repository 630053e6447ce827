package com.zennobex.common.utils;

import android.content.Context;

import org.tukaani.xz.XZInputStream;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** File helpers of the SDK: assets, text files, xz and zip unpacking and recursive delete. */
public class FileUtils {
  private static final String TAG = "FileUtils";

  private FileUtils() {
  }

  /** The asset as UTF-8 text, or null when it cannot be read. */
  public static String getStringFromAssetFile(Context context, String assetName) {
    try (InputStream in = context.getAssets().open(assetName)) {
      return readString(in);
    } catch (IOException e) {
      LogUtil.e(TAG, "getStringFromAssetFile() " + e);
      return null;
    }
  }

  /** The file as UTF-8 text, or null when it cannot be read. */
  public static String readStringFromFile(File file) {
    try (InputStream in = new FileInputStream(file)) {
      return readString(in);
    } catch (IOException e) {
      LogUtil.i(TAG, "readStringFromFile() " + e);
      return null;
    }
  }

  public static boolean isFileExist(File file) {
    return file != null && file.exists();
  }

  /** Unpacks the xz asset into destPath (parent folders made). */
  public static boolean copyFileFromAssetsWithDexz(Context context, String assetName, String destPath) {
    try (InputStream in = new XZInputStream(new BufferedInputStream(context.getAssets().open(assetName)))) {
      writeStream(in, new File(destPath));
      return true;
    } catch (IOException e) {
      LogUtil.e(TAG, "copyFileFromAssetsWithDexz() " + e);
      return false;
    }
  }

  /** Unpacks the xz file src into the file destPath (parent folders made). */
  public static boolean deXzFiles(String src, String destPath) {
    try (InputStream in = new XZInputStream(new BufferedInputStream(new FileInputStream(src)))) {
      writeStream(in, new File(destPath));
      return true;
    } catch (IOException e) {
      LogUtil.e(TAG, "deXzFiles() " + e);
      return false;
    }
  }

  /** Unpacks the zip file into the folder destDir (made if missing), keeping the entries' paths. */
  public static boolean unzip(String zip, String destDir) {
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zip)))) {
      ZipEntry entry;
      while ((entry = in.getNextEntry()) != null) {
        File dest = new File(destDir, entry.getName());
        if (entry.isDirectory()) {
          dest.mkdirs();
        } else {
          writeStream(in, dest);
        }
      }
      return true;
    } catch (IOException e) {
      LogUtil.e(TAG, "unzip() " + e);
      return false;
    }
  }

  /** Deletes a file, or a folder with everything in it. */
  public static void deleteDir(File file) {
    if (file == null || !file.exists()) return;
    File[] children = file.listFiles();
    if (children != null) {
      for (File child : children) {
        deleteDir(child);
      }
    }
    file.delete();
  }

  private static String readString(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    copy(in, out);
    return new String(out.toByteArray(), StandardCharsets.UTF_8);
  }

  private static void writeStream(InputStream in, File dest) throws IOException {
    File parent = dest.getParentFile();
    if (parent != null && !parent.exists()) parent.mkdirs();
    try (OutputStream out = new FileOutputStream(dest)) {
      copy(in, out);
    }
  }

  private static void copy(InputStream in, OutputStream out) throws IOException {
    byte[] buffer = new byte[8192];
    int n;
    while ((n = in.read(buffer)) > 0) {
      out.write(buffer, 0, n);
    }
  }
}
