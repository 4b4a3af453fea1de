/*
 * The application singleton registers itself in sApp at startup. It runs the app-wide setup only
 * in the process whose pid matches and whose name equals the package name: utilities, startup
 * helpers, image loading, background tasks, MIME stream handlers and analytics channel. It also
 * holds state shared across screens: verification and bind results, a tag cache, a lazily created
 * song map keyed by uuid, and a pending flag. uploadCrashLog reads the crash file and posts it
 * through HttpClient, and crashUploadCallback receives the result.
 */
package com.iflytek.akg.chang;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.iflytek.media.mime.MimeTypeRegistry;
import com.iflytek.stream.AudioStreamHandler;
import com.iflytek.stream.OctetStreamHandler;
import com.iflytek.stream.VideoStreamHandler;
import com.iflytek.ichang.domain.BindResult;
import com.iflytek.ichang.domain.CodeResult;
import com.iflytek.ichang.domain.RecommendTagContent;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.CrashUploadCallback;
import com.iflytek.ichang.http.HttpClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.AppHelper;
import com.iflytek.ichang.utils.AppUtil;
import com.iflytek.ichang.utils.DeviceUtil;
import com.iflytek.lib.libutil.NativeUtil;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;

import tv.danmaku.ijk.media.player.annotations.CalledByNative;

public class IchangApplication extends Application {
	/*系统启动时间，毫秒*/
	public long startTime;	
	public boolean mainProcess; //标记当前是否是在主进程
	public long lastLongValue = 0;
	public long lastLongValueAlt = 0;
	public CodeResult codeResult = null;	//验证码结果
	public BindResult bindResult = null;	//绑定结果
	public MimeTypeRegistry mimeHandlers = null; //HTTP Handlers
	public boolean initialized = false;
	public AppHelper appHelper;
	public HashMap<String,RecommendTagContent> recommendTagCache = new HashMap<String,RecommendTagContent>();
	private boolean pendingFlag;
	/*singleton patten*/
	static IchangApplication sApp;
	/**
	 * Built in a field initializer, so it exists before onCreate runs.
	 */
	CrashUploadCallback crashUploadCallback = new CrashUploadCallbackImpl(this);

	/**
	 * 上传崩溃记录,文件过大时直接删除
	 */
	static void uploadCrashLog(IchangApplication application) {
		// With no crash path, or a missing or empty file, nothing is uploaded and the file is left
		// alone.
		String path = CrashHandler.getCrashFilePath();
		if (path != null) {
			File file = new File(path);
			if (file.exists() && file.length() != 0) {
				// Files up to 172032 bytes are uploaded; anything longer is deleted without being
				// sent.
				if (file.length() <= 172032) {
					StringBuffer buffer = new StringBuffer();
					BufferedReader reader = null;
					try {
						// Read as UTF-8 in 256-character chunks, each appended to the buffer.
						reader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(path)), "UTF-8"));
						char[] chars = new char[256];
						int count;
						while ((count = reader.read(chars)) != -1) {
							buffer.append(chars, 0, count);
						}
						if (buffer.length() != 0) {
							// The "crash" request carries the uid only when a user is logged in,
							// plus the OS, version name, full log text and device guid.
							HttpRequest params = new HttpRequest("crash");
							if (UserManager.getInstance().isLogin()) {
								params.put("uid", UserManager.getMyUserInfo().getId());
							}
							params.put("os", "android");
							params.put("version", application.getPackageManager()
									.getPackageInfo(application.getPackageName(), 0).versionName);
							params.put("message", buffer.toString());
							params.put("guid", DeviceUtil.getGuid(application.getApplicationContext()));
							HttpClient.request(sApp, params, application.crashUploadCallback);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (reader != null) {
							try {
								reader.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				} else {
					file.delete();
				}
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		//when program is released this sets false to
		//close the log
		Log.LOG = false;
		// Set before the process check, so getInstance and getAppContext work in every process of
		// the app.
		sApp = this;
		boolean foundMyJob = false;
		String packageName = this.getPackageName();
		int pid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);  
        List<ActivityManager.RunningAppProcessInfo> rapis = am.getRunningAppProcesses();  
        // Only the entry with this pid whose name equals the package name counts; other app
        // processes skip all setup below.
        for (int i = 0, size = rapis.size(); i < size; i++)
        {  
            ActivityManager.RunningAppProcessInfo rapi = rapis.get(i);  
			if ((rapi.pid == pid) && rapi.processName.equalsIgnoreCase(packageName)) {
                foundMyJob = true;
                break;
            }
        }  
		//packageName equal process name
		if(foundMyJob){
			
			AppUtil.preInit();
            AppUtil.init();
			// Recorded only in the main process; elsewhere getStartTime fills it on first call.
			startTime = System.currentTimeMillis();
			
			mainProcess = true;
			//run startup helper
			new StartupHelper();

	        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
	        .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
	        .memoryCache(new LruMemoryCache((int)(Runtime.getRuntime().maxMemory() * (float)0.2)))
	        .diskCacheFileNameGenerator(new Md5FileNameGenerator())
	        .imageDownloader(new BaseImageDownloader(sApp))
	        .tasksProcessingOrder(QueueProcessingType.LIFO)
	        .build();
	        ImageLoader.getInstance().init(config);
	        
	        appHelper = new AppHelper(this);
	        
	        new AsyncTaskRunner(this).execute();
	        NativeUtil nativeUtil = new NativeUtil();
			
	        
	        //HTTP 处理器列表,根据MIME类型来决定
			mimeHandlers = new MimeTypeRegistry();
			// Each MIME type maps to a handler class. audio/mpeg and audio/mp3 share
			// AudioStreamHandler, and init runs only after every type is registered.
			mimeHandlers.register("video/mp4", VideoStreamHandler.class);
			mimeHandlers.register("audio/mpeg", AudioStreamHandler.class);
			mimeHandlers.register("audio/mp3", AudioStreamHandler.class);
			mimeHandlers.register("application/octet-stream", OctetStreamHandler.class);
			mimeHandlers.init();
			
			//友盟统计
			MobclickAgent.setDebugMode(false);
			// The channel is wrapped in brackets, so "abc" is reported as "[abc]".
			AnalyticsConfig.setChannel("["+AppUtil.getChannel()+"]");
		}
	}
	
	/**
	 * 获取App启动时间，毫秒
	 */
	public final long getStartTime(){
		// Zero means unset, so the first call records the current time and later calls return it.
		if(startTime == 0)
			startTime = System.currentTimeMillis();
		return startTime;
	}
	
	@CalledByNative
	public static Context getAppContext() {
	    // Requires onCreate to have run, since sApp is null until then.
	    return sApp.getApplicationContext();
	}
	
	public static IchangApplication getInstance(){
		return sApp;
	}
	
	
	/**
	 * Stays null until the first addSong; getSongs then returns this live map, or null before any
	 * add.
	 */
	private HashMap<String,Song> songCache;
	public final void addSong(Song song){
		// Null songs are ignored, and a song with an existing uuid replaces the earlier entry.
		if(song != null){
			if(songCache == null)
				songCache = new HashMap<String,Song>();
			songCache.put(song.uuid, song);
		}
	}
	
	public final void clearSongs(){
		if(songCache != null)
			songCache.clear();
	}
	
	public final int getSongCount(){
		if(songCache == null)
			return 0;
		return songCache.size();
	}
	
	public final void removeSong(String uuid){
		if(songCache != null)
			songCache.remove(uuid);
	}
	
	public final boolean containsSong(String uuid){
		if(songCache == null)
			return false;
		return songCache.containsKey(uuid);
	}
	
	public final HashMap<String,Song> getSongs(){
		return songCache;
	}
	
	public final boolean getPendingFlag(){
		return pendingFlag;
	}
	
	public final void setPendingFlag(boolean pendingFlag){
		this.pendingFlag = pendingFlag;
	}
}
