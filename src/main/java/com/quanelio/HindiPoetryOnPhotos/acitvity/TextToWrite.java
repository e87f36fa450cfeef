package com.quanelio.HindiPoetryOnPhotos.acitvity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.quanelio.HindiPoetryOnPhotos.R;
import com.quanelio.HindiPoetryOnPhotos.utils.BitmapUtils;

/**
 * Screen to type the text on the picture. It starts from BitmapUtils.textWrite; Done stores the
 * typed text there and closes, and the editor shows it when it resumes.
 */
public class TextToWrite extends AppCompatActivity {

    EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_activity_text_to_write);
        editText = (EditText) findViewById(R.id.edit_text);
        editText.setText(BitmapUtils.textWrite);
        findViewById(R.id.done_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BitmapUtils.textWrite = editText.getText().toString();
                finish();
            }
        });
    }
}
