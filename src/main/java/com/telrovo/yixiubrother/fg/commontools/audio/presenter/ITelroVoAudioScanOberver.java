/*
 * Callback that the scan service calls for each audio track it reads.
 */
package com.telrovo.yixiubrother.fg.commontools.audio.presenter;

import com.telrovo.yixiubrother.fg.commontools.audio.model.AudioBean;

/**
 * 音频扫描观察者
 */
public interface ITelroVoAudioScanOberver {
	void update(int result, AudioBean audio);
}
