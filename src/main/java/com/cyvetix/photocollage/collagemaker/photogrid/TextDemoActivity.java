/*
 * Reads a line of text and draws it into a bitmap just large enough for it plus padding. It stores
 * that bitmap in the static textBitmap and finishes with RESULT_OK. Input that is empty after
 * trimming does nothing, and the screen stays open.
 */
package com.cyvetix.photocollage.collagemaker.photogrid;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/** Text entry for the decorate screen; the rendered text is handed back in textBitmap. */
public class TextDemoActivity extends AppCompatActivity {
    /**
     * Static, so the caller reads it after the result comes back. It is set before setResult and
     * keeps the last rendered text until it is overwritten.
     */
    public static Bitmap textBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_demo);
        final EditText edit = findViewById(R.id.edtText);
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String text = edit.getText().toString().trim();
                if (text.length() == 0) {
                    return;
                }
                textBitmap = render(text);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    public final Bitmap render(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 40 dp in pixels. At density 2 the text size is 80 px.
        paint.setTextSize(40 * getResources().getDisplayMetrics().density);
        paint.setColor(getResources().getColor(R.color.textSticker));
        Paint.FontMetrics fm = paint.getFontMetrics();
        // A quarter of the text size on every side. At 80 px text that is 20 px, adding 40 px to
        // both width and height.
        int pad = (int) (paint.getTextSize() / 4);
        Bitmap bitmap = Bitmap.createBitmap((int) paint.measureText(text) + 2 * pad,
                (int) (fm.descent - fm.ascent) + 2 * pad, Bitmap.Config.ARGB_8888);
        // Ascent is negative, so a baseline at pad minus ascent puts the top of the tallest glyphs
        // at pad.
        new Canvas(bitmap).drawText(text, pad, pad - fm.ascent, paint);
        return bitmap;
    }
}
