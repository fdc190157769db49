package com.telrovo.yixiubrother.fg.commontools.audio.view;

import com.telrovo.yixiubrother.fg.commontools.audio.model.AudioBean;

import java.util.List;

/**
 * 音频列表视图
 */
public interface IAudioListView {

	/**
	* 显示加载数据为空时的界面<br/>
	*/
	public void showEmpty();

	/**
	* 显示音频列表界面<br/>
	*/
	public void showList(List<AudioBean> medias);
	
	/**
	 * 更新列表
	 */
	public void updateList(AudioBean mediaBean);
	
	/**
	 * 开始扫描
	 */
	public void startScan();

}
