/*
 * Provides a screen for writing a titled text, saving it to the voice library and previewing it
 * through text-to-speech. onCreate binds the views and sets the listeners. The generate button
 * sends the content to the TtsPlayer and leaves a progress dialog up until a TtsPlayStartEvent arrives on
 * the event bus. The title bar's save action passes the trimmed fields to addVoice, which sends
 * them to the server and, on success, writes the voice to VoiceDao and posts a VoiceLibraryChangedEvent
 * before closing. A watcher on the content field removes a whole four-character marker when a
 * deletion touches one of its characters.
 */
package com.qx.coach.activity;

import com.qx.coach.utils.prefs.AppPrefs;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rendatro.ui.component.TitleBar;
import com.qx.coach.R;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.bean.LoginBean;
import com.qx.coach.bean.VoiceBean;
import com.qx.coach.db.VoiceDao;
import com.qx.coach.event.TtsPlayStartEvent;
import com.qx.coach.event.VoiceLibraryChangedEvent;
import com.qx.coach.net.api.VoiceApi;
import com.qx.coach.tts.TtsPlayer;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.utils.LogUtil;

import org.json.JSONException;

import de.greenrobot.event.EventBus;

/**
 * Subclasses reuse the protected views and addVoice, and they must let this onCreate run first so
 * that those fields are bound.
 */
public class TtsAddVoiceToLibraryActivity extends BaseActivity implements View.OnClickListener{
    private Context context;
    protected TitleBar titleBar;
    protected Button generateButton;
    private TextView pauseButton;
    private TtsPlayer voicePresenter;
    protected EditText titleInput,contentInput;
    private TextView titleCounter,contentCounter;
    protected Button playButton;
    /**
     * Voice category sent with each save and stored in the bean. onCreate replaces it with the
     * "type" extra, which also defaults to 2.
     */
    private int voiceType = 2;

    /**
     * The type given here becomes voiceType, so the caller chooses the category the new voice is
     * saved under.
     */
    public static void start(Context context,int type){
        Intent intent = new Intent(context,TtsAddVoiceToLibraryActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    private void bindViews(){
        titleBar = (TitleBar)findViewById(R.id.title_bar);
        generateButton = (Button)findViewById(R.id.btn_generation);
        titleInput = (EditText)findViewById(R.id.edit_content_title);
        contentInput = (EditText)findViewById(R.id.edit_content);
        pauseButton = (TextView)findViewById(R.id.tv_ting_dun) ;
        titleCounter = (TextView)findViewById(R.id.text_title_length) ;
        contentCounter = (TextView)findViewById(R.id.text_content_length) ;
        playButton = (Button)findViewById(R.id.btn_play);

    }

    /**
     * Must run after bindViews, because every listener set here uses the bound view fields.
     */
    private void initListeners(){
        titleBar.setRightText(getString(R.string.save));
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.leftImage:
                        finish();
                        break;
                    case R.id.rightText:
                        // Both fields are checked after trimming, so input made only of spaces
                        // counts as missing and no request is sent.
                        if(titleInput.getText().toString().trim().isEmpty()||contentInput.getText().toString().trim().isEmpty()){
                            showToast(getString(R.string.missing_data));
                        }else{
                            // An empty lid makes addVoice insert a new row. The empty tempCode and
                            // an isTemp of 0 mark the voice as not made from a template.
                            addVoice("",0,"",titleInput.getText().toString().trim(),contentInput.getText().toString().trim());
                        }
                        break;
                }
            }
        });

        generateButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        titleInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current untrimmed length against 30 as a label only. Nothing here
                // stops the text from growing past it.
                titleCounter.setText(titleInput.getText().toString().length()+"/30");
            }
        });

        contentInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                LogUtil.logError("TtsAddVoiceToLibraryActivity",s.toString()+start+" "+count+" "+after);
                // An after of 0 means the pending change inserts nothing, so it is a pure
                // deletion, and start is the index of the first character about to go.
                if(after==0){ //删除操作
                    String string=contentInput.getText().toString();
                    // Only the character at start is tested. It matches if it is any one of the
                    // four characters of the marker string.
                    if("\u3010\u505c\u987f\u3011".contains(string.substring(start,start+1))){ //字符串中包含【停顿】中的一个字

                        String strOne,strTwo,strThree;
                        int length=string.length();
                        // Cuts the text into three parts, with strTwo as a window from up to 3
                        // characters before start to up to 4 after it, clipped to the text. For
                        // length 10 and start 5 the parts are 0..2, 2..9 and 9..10. For start 1
                        // they are empty, 0..5 and 5..10.
                        if(start<3){ //删除位置在字符串的前3位
                            if((start+4)>length){
                                strOne="";
                                strThree="";
                                strTwo=string;
                            }else{
                                strOne="";
                                strTwo=string.substring(0,start+4);
                                strThree=string.substring(start+4,length);
                            }
                        }else{ //删除位置不在字符串的前3位
                            if((start+4)>length){ //删除位置在字符串的后4位
                                strOne=string.substring(0,start-3);
                                strTwo=string.substring(start-3,length);
                                strThree="";
                            }else{
                                strOne=string.substring(0,start-3);
                                strTwo=string.substring(start-3,start+4);
                                strThree=string.substring(start+4,length);
                            }
                        }
                        LogUtil.logError("TtsAddVoiceToLibraryActivity","strOne  "+strOne+" strTwo "+strTwo+" strThree "+strThree);
                        // Removes every complete marker inside the window and keeps the text
                        // outside it as is. A window with no complete marker gives back the same
                        // text.
                        String strContent=strOne+strTwo.replace("\u3010\u505c\u987f\u3011","")+strThree;
                        if(!strContent.equals(string)){
                        // Setting the text from inside beforeTextChanged fires both watchers
                        // again, so the counters are refreshed from the rewritten text.
                        contentInput.setText(strContent);
                        // The cursor always goes to the end of the text, not to where the deletion
                        // happened.
                        contentInput.setSelection(strContent.length()); //光标置于字符串末尾
                        }
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                contentCounter.setText(contentInput.getText().toString().length()+"/300");
            }
        });

    }

    /**
     * lid, title and content are final because the callback reads them. dismissLoadingDialog is
     * called after success, after a rejected save and after a network error. On a failure the
     * screen stays open with the entered text.
     */
    protected void addVoice(String tempCode,int isTemp,final String lid,final String title, final String content){
        showProgressDialog(getString(R.string.loading),false);
        LoginBean bean = AppPrefs.getLogin(context);
        VoiceApi.saveVoice(context, lid,voiceType, title, content, bean, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                if(response.isSuccess()){
                    VoiceBean voiceBean=new VoiceBean();
                    voiceBean.setTitle(title);
                    voiceBean.setType(voiceType);
                    voiceBean.setUpdateDate("");
                    voiceBean.setIsTemp(isTemp);
                    voiceBean.setContent(content);
                    voiceBean.setTempCode(tempCode);
                    try {
                        // The bean's lid comes only from the "response" field of the server reply,
                        // never from the lid argument. If parsing fails, the bean is saved without
                        // a lid.
                        voiceBean.setLid(response.getJson().getString("response"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    VoiceDao voiceDao=new VoiceDao(context);
                    // The choice between insert and update rests on the lid argument, not on the
                    // id the server sent back.
                    if(lid.isEmpty()){
                        voiceDao.insert(voiceBean);
                    }else{
                        voiceDao.update(voiceBean);
                    }
                    // The event is posted before finish, so listening screens learn of the change
                    // while this one is closing.
                    EventBus.getDefault().post(new VoiceLibraryChangedEvent());
                    finish();
                }else{
                    showToast(response.getMsg());
                }
                dismissLoadingDialog();

            }

            @Override
            public void onError() {
                showToast(getString(R.string.net_work_error));
                dismissLoadingDialog();
            }
        });

    }




    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_generation:
                // The dialog stays up until onEventMainThread receives a TtsPlayStartEvent. stop is called
                // before speak on every press.
                showProgressDialog(getString(R.string.loading),false);
                voicePresenter.stop();
                voicePresenter.speak(contentInput.getText().toString().trim());
                break;

            case R.id.tv_ting_dun:
                //当前字符串光标位置

                int currPosition=contentInput.getSelectionStart();
                Editable edit=contentInput.getText();
                contentInput.setText(edit.insert(currPosition,getString(R.string.ting_dun)));
                // The cursor moves a fixed 4 characters past the old position, whatever the length
                // of the inserted string.
                contentInput.setSelection(currPosition+4); //移动光标位置
                break;

        }
    }

    @Override
    protected void onCreate(Bundle e) {
        super.onCreate(e);
        context = this;
        // Pairs with the unregister in onDestroy, and lets onEventMainThread close the preview's
        // progress dialog.
        EventBus.getDefault().register(this);
        setContentView(R.layout.ac_tts_add_voice_to_library);
        voiceType=getIntent().getIntExtra("type",2);
        // The static init runs before the player instance is created. bindViews must come before
        // initListeners.
        TtsPlayer.prepareAssets(this);
        voicePresenter = new TtsPlayer(this);
        bindViews();
        initListeners();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any TtsPlayStartEvent closes the loading dialog opened for generation. The event's contents are not
     * read.
     */
    public void onEventMainThread(TtsPlayStartEvent e) {
        dismissLoadingDialog();
        LogUtil.logError("TtsAddVoiceToLibraryActivity","sdafdsg");
    }
}
