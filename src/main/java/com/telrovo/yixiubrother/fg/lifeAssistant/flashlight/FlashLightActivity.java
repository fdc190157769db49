/*
 * Shows a torch screen whose single image button switches the camera flash between torch and off.
 * onCreate builds a FlashLightUtils that opens a camera, and if that camera lacks torch mode the
 * button is disabled and a toast says so. Each click flips the flash through FlashLightUtils,
 * records the state in isOpened and posts a message whose handler swaps the background and button
 * images. The screen is kept awake from onResume to onPause, and onStop releases the camera and
 * finishes the activity.
 */
package com.telrovo.yixiubrother.fg.lifeAssistant.flashlight;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.common.view.YixiubrotherActivity;
import com.telrovo.yixiubrother.framework.utils.AndroidUtil;

/**
 * 手电筒功能实现。
 */
public class FlashLightActivity extends YixiubrotherActivity {
    public static final int MSG_OPEN_FLASH_LIGHT = 1;  // 打开手电筒
    public static final int MSG_CLOSE_FLASH_LIGHT = 2; // 关闭手电筒
    public RelativeLayout layoutFlashLight = null;     // 背景图
    public ImageView btnSwitch = null;                 // 手电筒开关
    /**
     * Mirrors the torch state for the click handler; it starts false, so the first click opens the
     * torch.
     */
    private boolean isOpened = false;
    private WakeLockUtils wakeLockUtils;
    private FlashLightUtils flashLightUtils;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_flash_light);
        mContext = this;
        layoutFlashLight = (RelativeLayout) findViewById(R.id.bg_image);
        btnSwitch = (ImageView) findViewById(R.id.btn_image);

        // The listener reads flashLightUtils only when clicked, so assigning that field further
        // down in onCreate is enough.
        btnSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOpened) {
                    flashLightUtils.closeFlashLight();
                    handler.sendEmptyMessage(MSG_CLOSE_FLASH_LIGHT);
                    isOpened = false;
                } else {
                    flashLightUtils.openFlashLight();
                    handler.sendEmptyMessage(MSG_OPEN_FLASH_LIGHT);
                    isOpened = true;
                }
            }
        });

        // 初始化
        flashLightUtils = new FlashLightUtils();
        // Opens the back camera when there are several, else the default one; a camera that cannot
        // be opened leaves none, which the support check below reports as no torch.
        flashLightUtils.init();
        if(!flashLightUtils.isSupportFlashLight()){
        	// Comes after setOnClickListener, which would otherwise make the view clickable again.
        	btnSwitch.setClickable(false);
        	AndroidUtil.showToast(mContext, "您的手机不支持手电筒。。");
        }
        wakeLockUtils = new WakeLockUtils(mContext);
    }

    /**
     * Opens the torch and shows the on images in one step, the same path a click on a closed torch
     * takes.
     */
    public void init() {
        flashLightUtils.openFlashLight();
        handler.sendEmptyMessage(MSG_OPEN_FLASH_LIGHT);
        isOpened = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        wakeLockUtils.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wakeLockUtils.release();
    }

    @Override
    public void onStop() {
        super.onStop();
        flashLightUtils.closeCamera();
        // Finishing here ends the screen once it is hidden, so coming back needs a new activity,
        // which opens the camera again in onCreate.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // closeCamera nulls its camera after releasing it, so this second call after onStop does
        // nothing.
        flashLightUtils.closeCamera();
    }

    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_OPEN_FLASH_LIGHT:
                refreshUI(true);
                break;
            case MSG_CLOSE_FLASH_LIGHT:
                refreshUI(false);
                break;
            default:
                break;
            }
        };
    };

    /**
     * 指定UI的显示
     * 
     * @param ret
     *            true:打开手电筒 ；false:关闭手电筒
     */
    public void refreshUI(boolean ret) {
        if (ret) {
            layoutFlashLight.setBackgroundResource(R.drawable.bg_flashlight_on);
            btnSwitch.setImageResource(R.drawable.btn_flash_light_on);
        } else {
            layoutFlashLight
                    .setBackgroundResource(R.drawable.bg_flashlight_off);
            btnSwitch.setImageResource(R.drawable.btn_flash_light_off);
        }
    }
}
