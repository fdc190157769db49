package com.telrovo.yixiubrother.fg.commontools.video.view;

import com.telrovo.yixiubrother.fg.commontools.video.model.VideoBean;

import java.util.List;

/**
 * Implemented by the screen. updateList is called once for each video as the scan finds it.
 */
public interface IVideoListView {
	  /**
     * 方法功能描述：更新列表数据  
     * @param videoBean 新增的视频
     */
    void updateList(VideoBean videoBean);
    
    /**
     * 方法功能描述：刷新完毕显示到列表  
     * @param objList 视频列表
     */
    void showList(List<VideoBean> objList); 

    /**
     * 方法功能描述：没有更多数据   
     */
    void showEmpty();
    
    /**
     * 方法功能描述：开始扫描   
     */
    void startScan();
}
