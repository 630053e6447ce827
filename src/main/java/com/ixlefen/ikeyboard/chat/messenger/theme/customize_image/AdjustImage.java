package com.ixlefen.ikeyboard.chat.messenger.theme.customize_image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixlefen.ikeyboard.chat.messenger.R;
import com.zennobex.common.utils.DisplayUtil;
import com.zennobex.common.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Fits the picked picture ("selectedImg", a Uri as text) to the keyboard: the frame has the
 * keyboard's shape (screen width by keyboard height) and shows the picture's middle part. Done
 * writes that part to cache/adjust_image/ (a FileProvider path) and returns its file path as
 * "ImagePath" with RESULT_OK; back or Cancel returns RESULT_CANCELED.
 */
public class AdjustImage extends AppCompatActivity {
    private static final String TAG = "AdjustImage";
    public static final String EXTRA_SELECTED_IMAGE = "selectedImg";
    public static final String EXTRA_IMAGE_PATH = "ImagePath";

    private Bitmap picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adjust_image);
        Uri uri = Uri.parse(getIntent().getStringExtra(EXTRA_SELECTED_IMAGE));
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            picture = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            LogUtil.e(TAG, "Read picture exception: " + e);
        }
        if (picture == null) {
            Toast.makeText(this, R.string.adjust_image_unreadable, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ImageView frame = findViewById(R.id.adjust_image_iv);
        frame.setImageBitmap(picture);
        findViewById(R.id.adjust_image_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.adjust_image_done).setOnClickListener(v -> done(frame));
    }

    private void done(ImageView frame) {
        int width = DisplayUtil.getScreenWidth(this);
        int height = frame.getLayoutParams().height;
        // The middle part of the picture with the frame's shape, as centerCrop shows it.
        int cropWidth = picture.getWidth();
        int cropHeight = cropWidth * height / width;
        if (cropHeight > picture.getHeight()) {
            cropHeight = picture.getHeight();
            cropWidth = cropHeight * width / height;
        }
        Bitmap cropped = Bitmap.createBitmap(picture, (picture.getWidth() - cropWidth) / 2,
                (picture.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
        Bitmap adjusted = Bitmap.createScaledBitmap(cropped, width, height, true);
        File dir = new File(getCacheDir(), "adjust_image");
        dir.mkdirs();
        File file = new File(dir, "adjusted.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            adjusted.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            LogUtil.e(TAG, "Write picture exception: " + e);
            Toast.makeText(this, R.string.adjust_image_unreadable, Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_IMAGE_PATH, file.getAbsolutePath()));
        finish();
    }
}
