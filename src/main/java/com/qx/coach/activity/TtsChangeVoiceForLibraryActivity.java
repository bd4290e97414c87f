/*
 * Reuses the add-voice screen to edit a voice passed in the "data" extra. Once the parent's
 * onCreate has bound the views, initChangeViews fills the fields, renames the title and replaces
 * the save action. The new save action passes the voice's own lid, tempCode and isTemp to
 * addVoice, and the non-empty lid makes addVoice update the local row instead of inserting one.
 * Template voices (isTemp 1) also get a play button.
 */
package com.qx.coach.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qx.coach.R;
import com.qx.coach.bean.VoiceBean;

public class TtsChangeVoiceForLibraryActivity extends TtsAddVoiceToLibraryActivity {
    private VoiceBean voiceBean;

    /**
     * type still sets the category that the parent's addVoice saves under.
     */
    public static void start(Context originActivity, int type, VoiceBean voiceBean) {
        Intent intent = new Intent(originActivity, TtsChangeVoiceForLibraryActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("data", voiceBean);
        originActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        voiceBean = (VoiceBean) getIntent().getSerializableExtra("data");
        // Must come after super.onCreate, which binds the views this method writes to.
        initChangeViews();
    }

    private void initChangeViews(){
        titleInput.setText(voiceBean.getTitle());
        // Filling the fields fires the parent's text watchers, so the counters show the loaded
        // lengths.
        contentInput.setText(voiceBean.getContent());
        titleBar.setTitle(getString(R.string.change_voice));
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.leftImage:
                        finish();
                        break;
                    case R.id.rightText:
                        if (titleInput.getText().toString().trim().isEmpty() || contentInput.getText().toString().trim().isEmpty()) {
                            showToast(getString(R.string.missing_data));
                        } else {
                            addVoice(voiceBean.getTempCode(), voiceBean.getIsTemp(), voiceBean.getLid(), titleInput.getText().toString().trim(), contentInput.getText().toString().trim());
                        }
                        break;
                }
            }
        });
        // Only template voices get the button. For any other voice it keeps the visibility set by
        // the layout.
        if(voiceBean.getIsTemp()==1){
            playButton.setVisibility(View.VISIBLE);
            // restores the template's original title and content
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    titleInput.setText(voiceBean.getTempTitle());
                    contentInput.setText(voiceBean.getTempContent());
                }
            });
        }
    }
}
