/*
 * Looks up an app's icon by package name and hands it to a callback on the main thread, through a
 * Handler bound to the main Looper. The lookup runs on whichever thread calls loadIcon; only the
 * delivery to the callback is posted.
 */
package com.telrovo.yixiubrother.framework.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

public class AsyncIconLoader {

	private Context context;
	
	public AsyncIconLoader(Context context)
	{
		this.context = context;
	}
	
	public void loadIcon(final ImageView imageView, String packageName, final IconCallBack iconCallBack)   
	 {
         final Handler handler = new Handler(Looper.getMainLooper()) {   
                         @Override   
                         public void handleMessage(Message msg) {  
                                 // With a null callback the icon is still looked up and then
                                 // dropped.
                                 if(null!=iconCallBack)
                                 {
                                	 iconCallBack.iconLoad(imageView, (Drawable)msg.obj);
                                 }
                                 
                         };  
         };  
 
         final Drawable icon = AndroidUtil.getApplicationIconByPackageName(context, packageName);
         // Message code 0 carries the icon in obj, and handleMessage casts it back to Drawable.
         Message msg = handler.obtainMessage(0, icon);   
         handler.sendMessage(msg);   
	 }  
	  
	 public interface IconCallBack {    
		 public void iconLoad(ImageView imageView, Drawable icon);   
	 } 
}
