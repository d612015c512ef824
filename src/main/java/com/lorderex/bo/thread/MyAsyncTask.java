/*
 * Runs doingBackground on a new thread and hands its string result back through a Handler to
 * onPostExcute. onPreExecute runs on the calling thread before that thread starts. The Handler is
 * created by the field initializer, so it binds to the Looper of the thread that constructs the
 * task. That thread must have a Looper, and building the task on the UI thread makes onPostExcute
 * run there.
 */
package com.lorderex.bo.thread;

import android.os.Handler;
import android.os.Message;

/**
 * 用来模仿Android中的AsyncTask的类
 */
public abstract class MyAsyncTask {

	private static final int ON_POST_RESULT=0;
	private MyHandler myHandler=new MyHandler();
	
	public void excute(final String str){
		this.onPreExecute();
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = doingBackground(str);
				// The result travels as msg.obj with what set to ON_POST_RESULT, and handleMessage
				// casts it back to String.
				Message msg = new Message();
				msg.what=ON_POST_RESULT;
				msg.obj=result;
				myHandler.sendMessage(msg);
			}
		}).start();
	}
	
	protected abstract void onPreExecute();

	protected abstract void onPostExcute(String result);
	
	protected abstract String doingBackground(String str);
	
	class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ON_POST_RESULT:
				onPostExcute((String) msg.obj);
				break;
			default:
				break;
			}
		}
	}
}
