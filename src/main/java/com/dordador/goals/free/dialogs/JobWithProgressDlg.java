package com.dordador.goals.free.dialogs;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * Run a job that takes some time while showing a progress dialog. A
 * background thread asks the client code to perform the job, and afterwards the caller is informed the job is finished.
 */
public class JobWithProgressDlg implements Runnable {
	
	/**
	 * On this message change the progress text
	 */
	public static final int MSG_CHANGE_MESSAGE_TEXT = 1;
	
	protected int mWindowTitleId;
	protected int mMessageId;
	protected ProgressDialog mProgressDialog;
	protected Context mContext;
	protected int mJobId;
	
	protected JobCaller mCaller;
	
	/**
	 * A Handler created without a Looper binds to the thread that creates it. Construct this
	 * object on the UI thread, since the code below touches the dialog.
	 */
	protected Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// -1 is the internal "job done" signal sent by run() once doJob returns.
			if (msg.what == -1) {
				mProgressDialog.dismiss();
				mCaller.onJobFinished(JobWithProgressDlg.this);
			} else if (msg.what == MSG_CHANGE_MESSAGE_TEXT) {
				mProgressDialog.setMessage((String)msg.obj);
			}
		}
	};

	/**
	 * The client code implements the actual job.
	 */
	public interface JobCaller {
		
		void doJob(JobWithProgressDlg job);
		
		/**
		 * Called when the job is finished.
		 * @param job
		 */
		void onJobFinished(JobWithProgressDlg job);
	}
	
	public JobWithProgressDlg(int jobId, Context context, JobCaller caller, int windowTitleId, 
			                  int messageId) {
		mContext = context;
		mCaller = caller;
		mWindowTitleId = windowTitleId;
		mMessageId = messageId;
		mJobId = jobId;
	}
	
	/**
	 * Call this method to start the job. Caller's job is called as soon as the
	 * progress dialog is started.
	 */
	public void runJob() {
		// Indeterminate and not cancelable, so the dialog stays until the job ends.
		mProgressDialog = ProgressDialog.show(mContext, 
				mContext.getString(mWindowTitleId),
				mContext.getString(mMessageId),
				true, false);
		// doJob runs on this background thread. It must reach views only through sendMessage.
		Thread thread = new Thread(this);
		thread.start();
	}
	
	public void run() {
		mCaller.doJob(this);
		mHandler.sendEmptyMessage(-1);
	}
	
	/**
	 * May be used to distinguish between various running jobs for the same 
	 * caller object.
	 */
	public int getJobId() {
		return mJobId;
	}

	/**
	 * Send a message to be handled on the UI thread. Use only for the predefined
	 * message types.
	 * @param what
	 * @param obj
	 */
	public void sendMessage(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		mHandler.sendMessage(msg);
	}
}
