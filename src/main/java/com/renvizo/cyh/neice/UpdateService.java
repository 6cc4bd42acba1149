/*
 * Background service that checks a server for a newer app build and can then download and install
 * it. onStartCommand starts VersionAsyncTask once per service lifetime; the task reads the
 * installed version code and fetches a JSON version description. Back on the main thread, the
 * result either stops the service, reports that the app is current, or shows a system-alert dialog
 * offering the update. Accepting starts a second AsyncTask that streams the APK to external
 * storage while a Timer posts progress messages to the main-thread Handler, which owns the
 * notification. The downloaded file is installed only if its signatures match the running app's;
 * network and HTTP failures are routed through NETWORK_ERROR.
 */
package com.renvizo.cyh.neice;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.renvizo.R;
import com.renvizo.app.util.Log;
import com.renvizo.cyh.bean.VersionBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateService extends Service {
	
	/**
	 * Boolean extra name; true asks for result dialogs to be shown, and without it the up-to-date
	 * and error outcomes stay silent.
	 */
	public static final String INTENT_KEY = "INTENT_KEY";
	private VersionBean versionBean= null;
	/**
	 * Installed app's version code, filled in by getCurVersion; it stays 0 if the package lookup
	 * fails, so any positive server number then counts as newer.
	 */
	public int versionCode = 0;
	public String versionName;
	/**
	 * Message codes for handler; they are sent from background threads and handled on the thread
	 * that created handler.
	 */
	private final int START_DOWNLOAD = 0x1;
	private final int UPDATE_SCHEDULE = 0x2;
	private final int DOWNLOAD_FINISH = 0x3;
	private final int NETWORK_ERROR = 0x4;

	private NotificationManager manager ;
	private Notification notification;
	/**
	 * Bytes written so far; the download loop updates it, and updateProgress reads it on the main
	 * thread when timer messages arrive.
	 */
	private long schedule;
	/**
	 * Stays 0 until a download response has reported its length.
	 */
	private long maxLength = 0;
	private String apkName = "com.gata.boti.apk";
	private String SDCardPath = "";
	/**
	 * Guards onStartCommand so that repeated start requests during a check or download do not
	 * launch a second VersionAsyncTask.
	 */
	private boolean isRunning = false;
	private boolean isShowNewDialog = false;
	private static final String TAG = "UpdateService";
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		Log.e(TAG, "onCreate");
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(!isRunning){
			isRunning = true;
			// The intent can be null when the system restarts the service, and getExtras can be
			// null when no extra was added; either NullPointerException is swallowed, leaving
			// isShowNewDialog false.
			try {
				isShowNewDialog = intent.getExtras().getBoolean(INTENT_KEY, false);
			} catch (Exception e) {}
			Log.e(TAG, "onStartCommand intent "+INTENT_KEY+":"+isShowNewDialog);
			new VersionAsyncTask().execute();
		}
		return super.onStartCommand(intent, flags, startId);
	}
	@Override
	public void onDestroy() {
		isRunning = false;
		stopSelf();
		super.onDestroy();
	}
	
	private boolean isWifi(){
		ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;
	}
	
	/**
	 * Builds SDCardPath from the external storage root plus a resource suffix, creates the
	 * directory if needed and deletes any APK left from an earlier run, so a stale file is not
	 * left in place.
	 */
	private void createDirectory(){
		SDCardPath = Environment.getExternalStorageDirectory().getAbsolutePath() +getResources().getString(R.string.download_apk_directory);
		File file = new File(SDCardPath);
		if(!file.exists()){
			file.mkdirs();
		}
		file = new File(SDCardPath, apkName);
		if(file.exists()){
			file.delete();
		}
	}
	
	/**
	 * Classifies an APK file: 0 if it parses and its version code is at least the server's and
	 * above the installed one, 1 if the file is null or missing, 2 otherwise (unparseable or too
	 * old). Reads versionBean, so it needs the server check to have run first.
	 */
	private int isLocaFile(File file){
		int result = 2;
		if(file != null && file.exists()) {
			PackageManager packageManager = getPackageManager();
			if(packageManager !=null){
				PackageInfo packageInfo = packageManager.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
				if(packageInfo!=null){
					if((packageInfo.versionCode >= versionBean.getVersionCode())&&
							packageInfo.versionCode > versionCode){
						result = 0;
					}
				}
			}
		}else{
			result = 1;
		}
		return result;
	}
	
	/**
	 * Shows the version name and description from versionBean in a dialog that cannot be cancelled
	 * by back or outside taps. The cancel button stops the service; the update button starts the
	 * download task.
	 */
	public void showNewVersionDialog(String title, String text, String btnCancel, boolean bool){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		final View view = LayoutInflater.from(this).inflate(R.layout.new_version, null);
		builder.setView(view);
		
		TextView tvVersionName = (TextView) view.findViewById(R.id.tvVersionName);
		tvVersionName.setText(versionBean.getVersionName());
		
		TextView tvMessage = (TextView) view.findViewById(R.id.tvUpdateMessage);
		tvMessage.setText(versionBean.getVersionDesc());
		
		 Button btnUpdate = (Button)view.findViewById(R.id.btn_update);
		btnUpdate.setText(getString(R.string.check_version_enter));
		final AlertDialog dialog = builder.create();
		// A Service has no activity window, so the dialog must use the system-alert window type to
		// be displayed at all.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				stopSelf();
			}
		});
		btnUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				new DownLoadAppFileAsyncTAsk().execute();
			}
		});
		dialog.show();
		
	}
	
	public void showDialog(String msg){
		// Shown only when the start intent asked for it through INTENT_KEY.
		if(isShowNewDialog){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false);
			builder.setTitle("提示").setMessage(msg).setPositiveButton("确定", null);
			final AlertDialog dialog = builder.create();
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			dialog.show();
		}
	}
	
	/**
	 * Posts under notification id 0, the same id that updateProgress reposts and that
	 * DOWNLOAD_FINISH and NETWORK_ERROR cancel.
	 */
	private void createNotification() {
		manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE); 
		notification = new Notification(R.drawable.ic_launcher, getString(R.string.downloading_text), System.currentTimeMillis());
		notification.contentView = new RemoteViews(getPackageName() , R.layout.download_progress);
		notification.contentView.setProgressBar(R.id.progressBar1, 100, 0, false);
		manager.notify(0,notification);
	}
	
	private class VersionAsyncTask extends AsyncTask<Void, Void, Void>{
		@Override
		protected Void doInBackground(Void... params) {
			Log.e(TAG, "VersionAsyncTask");
				// Order matters: the directory is prepared first, and versionCode must be read
				// before onPostExecute compares it with the server's number.
				createDirectory();
				getCurVersion();
				getNewsVersions();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(versionBean != null){
				// -1 marks a response that failed to parse. For example, a failed request leaves
				// result as "", JSONObject("") throws, and the service stops here in addition to
				// the NETWORK_ERROR message already sent.
				if(versionBean.getVersionCode() == -1){
					stopSelf();
				}else if(versionBean.getVersionCode() > versionCode ){
					showNewVersionDialog(getString(R.string.check_version_title), getString(R.string.check_version_text), getString(R.string.check_version_cancle), true);
				}else{
					showDialog("已是最新版本！");
					stopSelf();
				}
			}
		}
	}
	
	private VersionBean getNewsVersions(){
		HttpGet get= new HttpGet(getResources().getString(R.string.check_new_version_url));
		HttpResponse httpResponse;
		String result = "";
		try{
			httpResponse = new DefaultHttpClient().execute(get);
			int responseCode = httpResponse.getStatusLine().getStatusCode();
			if(200 == responseCode){
				result= EntityUtils.toString(httpResponse.getEntity());
				// EntityUtils.toString falls back to ISO-8859-1 when the response declares no
				// charset; re-encoding to Latin-1 bytes and decoding as UTF-8 recovers UTF-8 text
				// such as Chinese descriptions.
				result = new String(result.getBytes("8859_1"), "UTF-8");
				Log.e("version_result", "="+result);
			}else{
				handler.sendEmptyMessage(NETWORK_ERROR);
			}
		}catch(ClientProtocolException e){
			e.printStackTrace();handler.sendEmptyMessage(NETWORK_ERROR);
		}catch(IOException e){
			e.printStackTrace();handler.sendEmptyMessage(NETWORK_ERROR);
		}
		// Parsing runs even after a network error, with result still "", so when this method
		// returns normally versionBean is not null.
		versionBean = new VersionBean();
		try {
			JSONObject jsonObject = new JSONObject(result);
			// Missing fields get defaults: the download URL becomes null, the version name "1.0",
			// the description the resource text and the number "0".
			versionBean.setDownloadUrl(jsonObject.isNull("downloadurl")?null:jsonObject.getString("downloadurl"));
			versionBean.setVersionName(jsonObject.isNull("version")?"1.0":jsonObject.getString("version"));
			versionBean.setVersionDesc(jsonObject.isNull("des")?getString(R.string.check_version_text):jsonObject.getString("des"));
			String newVC = jsonObject.isNull("number")?"0":jsonObject.getString("number");
			versionBean.setVersionCode(Integer.parseInt(newVC));
			Log.e(TAG, "NewVersionCode----------->"+newVC);
		} catch (JSONException e) {
			e.printStackTrace();
			versionBean.setVersionCode(-1);
		}
		return versionBean;
	}
	
	private void getCurVersion(){
		PackageManager packageManager = getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			versionCode = packageInfo.versionCode;
			versionName = packageInfo.versionName;
			Log.e(TAG, "versionCode----------->"+versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Percent is schedule*100/maxLength computed in long; e.g. 512000 of 2048000 bytes gives 25,
	 * shown as "25%" and "512000/2048000". With no known length the percent stays 0 and the bar is
	 * indeterminate.
	 */
	private void updateProgress() {
		// content length is -1 when the server does not send it
		int sch= maxLength > 0 ? (int) ((schedule*100) / (maxLength)) : 0;
		Log.e("schedule", "maxLength="+maxLength+",schedule="+schedule+",="+sch);
		notification.contentView.setTextViewText(R.id.tvProgress, sch+"%");
		notification.contentView.setTextViewText(R.id.tvProgress2, schedule+"/"+maxLength);
		notification.contentView.setProgressBar(R.id.progressBar1, 100, sch, maxLength <= 0);
		manager.notify(0, notification);
	}
	
	
	/**
	 * Created on the main thread along with the service, so its messages run there; this is what
	 * lets background code touch notifications, dialogs and Toasts.
	 */
	private final Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case START_DOWNLOAD:
				createNotification();
				break;
			case UPDATE_SCHEDULE:
				updateProgress();
				break;
			case DOWNLOAD_FINISH:
				Toast.makeText(UpdateService.this, getString(R.string.download_finish_text), Toast.LENGTH_SHORT).show();
				manager.cancel(0);
				// Rebuilds the path the download wrote to; the file is installed only if its
				// signing certificates match, and deleted otherwise.
				File file = new File(SDCardPath, apkName);
				if(hasSameSigner(file)){
					installApk(file);
				}else{
					file.delete();
					showDialog("更新失败！");
				}
				break;
			case NETWORK_ERROR:
				// manager is null if the error arrives before START_DOWNLOAD has created the
				// notification, e.g. during the version check.
				if(manager != null){
					manager.cancel(0);
				}
				showDialog("网络出错，更新失败！");
				stopSelf();
				break;
			default:break;
			}
		}
	};
	
	public void downloadApkFile() {
		// Sent first so that createNotification runs on the main thread before any UPDATE_SCHEDULE
		// message, since the handler processes messages in order.
		handler.sendEmptyMessage(START_DOWNLOAD);
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet get = new HttpGet(versionBean.getDownloadUrl());
		Log.e("url", "="+versionBean.getDownloadUrl());
		Timer timer = new Timer();
		InputStream is = null;
		FileOutputStream fos = null;
		
		try {
			HttpResponse response = httpClient.execute(get);
			if(response.getStatusLine().getStatusCode()==200){
				Log.e("url", "success");
				HttpEntity entity = response.getEntity();
				maxLength = entity.getContentLength();
				is = entity.getContent();
				File file = new File(SDCardPath);
				if(!file.exists()) {
					file.mkdirs();
				}
				File file2 = new File(SDCardPath, apkName);
				fos = new FileOutputStream(file2);
				byte b[] = new byte[10240];
				int length = 0;
				int len = -1;
				// Fires immediately and then every 1000 ms on the timer's own thread, posting a
				// refresh request rather than updating the notification directly.
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						handler.sendEmptyMessage(UPDATE_SCHEDULE);
					}
				}, 0, 1000);
				// Copies in 10240-byte chunks; schedule mirrors the running total so the
				// timer-driven refresh can read it.
				while((len = is.read(b)) != -1) {
					Log.e(TAG, "downloading:"+len);
					fos.write(b, 0, len);
					length+= len;
					schedule = length;
				}
				fos.flush();
				fos.close();
				is.close();
				// The timer stops before DOWNLOAD_FINISH is sent, so no later refresh reposts
				// notification 0 after the handler cancels it.
				timer.cancel();
				handler.sendEmptyMessage(DOWNLOAD_FINISH);
			}else{
				handler.sendEmptyMessage(NETWORK_ERROR);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();handler.sendEmptyMessage(NETWORK_ERROR);
		} catch (IOException e) {
			e.printStackTrace();handler.sendEmptyMessage(NETWORK_ERROR);
		} finally {
			// Runs on every path, including errors, so the timer thread stops and both streams get
			// closed; closing again after the normal path has no effect.
			timer.cancel();
			try {
				if(fos != null) fos.close();
			} catch (IOException e) {}
			try {
				if(is != null) is.close();
			} catch (IOException e) {}
		}
	}
	
	private class DownLoadAppFileAsyncTAsk extends AsyncTask<Void, Void, Void>{
		@Override
		protected Void doInBackground(Void... params) {
			downloadApkFile();
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Reads the archive's signing certificates and the installed package's, then compares them as
	 * sets so their order does not matter; any missing or empty signature list yields false.
	 */
	private boolean hasSameSigner(File file){
		PackageManager packageManager = getPackageManager();
		PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if(archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0){
			return false;
		}
		try {
			PackageInfo ownInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if(ownInfo.signatures == null || ownInfo.signatures.length == 0){
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(ownInfo.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	private void installApk(File file){
		File f = new File("/buyinchina_boss/db/");
		if(f.exists()){
			f.deleteOnExit();
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file://" + file.getAbsolutePath()), "application/vnd.android.package-archive"); 
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		stopSelf();
	}
	
	
	/**
	 * True only when the top activity's class name starts with this app's package name, so an
	 * activity class declared under another package does not count even if the app owns it.
	 */
	public boolean isRunningForeground (){   //判断是否处于系统前台运行
		   String packageName=getPackageName(this);         //获取包名 eg:  com.test.deskclock 
		   String topActivityClassName=getTopActivityName(this);          //获取栈顶Activity名称 eg:   com.test.deskclock.MainActivity
		   System.out.println("packageName="+packageName+",topActivityClassName="+topActivityClassName);
		   if ((packageName!=null)&&(topActivityClassName!=null)) {
		      if (topActivityClassName.startsWith(packageName)) {
		         return true;
		      }else{
		         return false;
		      }
		   }else{
		      return false;
		   }
		}
		
		public   String  getTopActivityName(Context context){    //获取栈顶Activity名称
		   String  topActivityClassName=null;
		   ActivityManager  activityManager =(ActivityManager) (context.getSystemService(android.content.Context.ACTIVITY_SERVICE ));
		   // Requests at most one running task and takes the first entry's top activity.
		   List<ActivityManager.RunningTaskInfo>  runningTaskInfos = activityManager.getRunningTasks(1) ;
		   if(runningTaskInfos != null){
		        ComponentName f=runningTaskInfos.get(0).topActivity;
		        topActivityClassName=f.getClassName();
		   }
		   return topActivityClassName;
		} 
		
public  String getPackageName(Context context) {  //获取包名    
   return context.getPackageName();  
   }
	  
}
