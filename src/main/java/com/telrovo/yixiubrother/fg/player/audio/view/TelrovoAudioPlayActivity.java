/*
 * Shows audio-player buttons and binds to TelrovoAudioPlayService from onCreate until onDestroy.
 * The service reference comes from the binder in onServiceConnected. initView looks up the play,
 * next and previous buttons, and onClick dispatches on their ids.
 */
package com.telrovo.yixiubrother.fg.player.audio.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.common.view.YixiubrotherActivity;
import com.telrovo.yixiubrother.fg.player.audio.service.TelrovoAudioPlayService;

public class TelrovoAudioPlayActivity extends YixiubrotherActivity
    implements ITelrovoAudioPlayView, View.OnClickListener {

    private ImageButton mPlayButton;
    private ImageButton mNextButton;
    private ImageButton mPreviousButton;
    /**
     * Stays null from onCreate until the connection callback runs, so any use must check for null
     * first.
     */
    private TelrovoAudioPlayService mTelrovoAudioPlayService;

    /**
     * Binding is asynchronous. mTelrovoAudioPlayService stays null until onServiceConnected runs.
     */
    private ServiceConnection mAudioPlayServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName arg0, IBinder iBinder) {
            // The service's binder must be a TelrovoAudioPlayBinder, or this cast throws
            // ClassCastException.
            TelrovoAudioPlayService.TelrovoAudioPlayBinder myBinder =
                (TelrovoAudioPlayService.TelrovoAudioPlayBinder)iBinder;
            mTelrovoAudioPlayService = myBinder.getService();
        }

        // The stored service reference is left as it is when the service disconnects.
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This layout must contain the three button ids that initView looks up.
        setContentView(R.layout.activity_video_play);

        initView();
        Intent intent = new Intent();
        intent.setClass(this, TelrovoAudioPlayService.class);
        // BIND_AUTO_CREATE creates the service if it is not running; the binding lasts until
        // unbindService in onDestroy.
        bindService(intent, mAudioPlayServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public void initView() {
        mPlayButton = (ImageButton) findViewById(R.id.btn_play_local);
        mNextButton = (ImageButton) findViewById(R.id.btn_next_local);
        mPreviousButton = (ImageButton) findViewById(R.id.btn_pre_local);
    }

    @Override
    public void updatePlayBtnBg(boolean playing) {
    }

    @Override
    protected void onDestroy() {
        // Pairs with bindService in onCreate; unbinding a connection that was never bound throws
        // IllegalArgumentException.
        unbindService(mAudioPlayServiceConnection);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int btnId = v.getId();
        switch (btnId) {
            case R.id.btn_play_local:
                break;
            case R.id.btn_next_local:
                break;
            case R.id.btn_pre_local:
                break;
        }
    }
}
