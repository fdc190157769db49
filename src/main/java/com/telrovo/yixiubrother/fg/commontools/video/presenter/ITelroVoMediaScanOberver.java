/*
 * Callback receiving a scan state and a found video bean.
 */
package com.telrovo.yixiubrother.fg.commontools.video.presenter;

import com.telrovo.yixiubrother.fg.commontools.video.model.VideoBean;

public interface ITelroVoMediaScanOberver {
	void update(int state,VideoBean videoBean);
}
