/*
 * Hosts a game page from the app's assets in a full-screen WebView and connects it to native
 * services. onCreate configures the WebView and loads the page. It then registers a JavaScript
 * object named android, whose methods the page calls for analytics, ads, payment, login and
 * quitting. Native code answers by evaluating page functions such as SDK.PaySuccess and
 * SDK.LoginFinish. Bridge methods run off the UI thread, so they reach the WebView either through
 * runOnUiThread or through the Handler fields, which run on the main thread. The static activity
 * field is set first in onCreate and serves as the Context for the bridge, the key handling and
 * loginCallBack.
 */
package com.example.carson_ho.webview_demo;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.example.vivopay441.PayResultListener;
import com.example.vivopay441.VivoExitGameListener;
import com.example.vivopay441.VivoPayUtil;
import com.lemuellabs.h5box.H5BoxWebkit;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MainActivityWebkit extends Activity
{
	WebView mWebview;
	WebSettings mWebSettings;
	ViewGroup vg;
	TextView tishi;

	/**
	 * Holds the most recently created instance; the bridge object and static-style callers all go
	 * through it.
	 */
	public static Activity activity;

	/**
	 * The Handlers are built while the activity is constructed on the main thread, so
	 * handleMessage runs there, where evaluateJavascript may be called. Any message tells the page
	 * SDK.videoSuccess(), whatever its what value, and the script's return value is ignored.
	 */
	public Handler handlerfafang = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mWebview.evaluateJavascript("SDK.videoSuccess();", new ValueCallback<String>() {
				@Override
				public void onReceiveValue(String value) {

				}
			});


		}
	};
	Handler handlertishi = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			tishi.setText("网络不给力，请检查网络后重试");
		}
	};
	/**
	 * Sends the page an ad-close event with isEnded true. videoAD triggers this 300 ms after the
	 * page asks for a video, so the page is always told the video ended.
	 */
	public Handler handlerjj = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			mWebview.evaluateJavascript("LayaSample.glEvent.event(\"ad_video_close_event\", {isEnded: true});", new ValueCallback<String>() {
				@Override
				public void onReceiveValue(String value) {

				}
			});

		}
	};
	public Handler handlerinit = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);


		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = MainActivityWebkit.this;
		// Analytics is initialized before the account is set; the account is keyed by the
		// TalkingData device ID and marked anonymous.
		TalkingDataGA.init(activity, "YOUR_TALKINGDATA_APP_ID", "vivo渠道");
		TDGAAccount account = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(activity));
		account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
		account.setGameServer("1.00");

		mWebview = new WebView(this);
		mWebview.getSettings().setJavaScriptEnabled(true);

		mWebview.getSettings().setAllowUniversalAccessFromFileURLs(true);
		mWebview.getSettings().setDomStorageEnabled(true);
		mWebview.getSettings().setAppCacheEnabled(true);
		mWebview.setFocusableInTouchMode(true);
		mWebview.setFocusable(true);
		String appCachePath = this.getApplication().getCacheDir().getAbsolutePath();
		getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
		mWebview.getSettings().setAppCachePath(appCachePath);
		mWebview.getSettings().setDatabaseEnabled(true);
		mWebview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		// This later call replaces LOAD_DEFAULT above, so resources come from the cache when
		// present and from the network otherwise.
		mWebview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		mWebview.getSettings().setAllowFileAccess(true);
		mWebSettings = mWebview.getSettings();
		mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebview.loadUrl("file:///android_asset/web/index.html");
		setContentView(mWebview);

		mWebview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

		});

		// Exposed to page script as window.android. Only methods marked @JavascriptInterface can
		// be called, and they run on a WebView background thread, which is why UI work below is
		// posted to the main thread.
		mWebview.addJavascriptInterface(new Object()
		{
			// payname and paycount are parallel tables indexed by the pay id; entry 0 has an empty
			// name and a zero amount.
			public String[] payname = {"","10000金币","60600金币","306000金币","701000金币","1330000金币","3450000金币","特惠礼包","周卡"};
			public int[] paycount = {0,100,600,3000,6800,12800,32800,100,1000};
			@JavascriptInterface
			public void exitGame(){
				System.out.println("JS调Java退出");
			}
			@JavascriptInterface
			public void videoAD(final int id)
			{
				System.out.println("JS调Java视频广告" + id);
				// The delayed message makes handlerjj fire the ad-close event on the main thread.
				handlerjj.sendEmptyMessageDelayed(1, 300);
			}

			@JavascriptInterface
			public void showXinXiLiuAD(int id)
			{
				System.out.println("JS调Java信息流广告" + id);
			}

			@JavascriptInterface
			public void CloseXinXiLiuAD(int id)
			{
				System.out.println("JS调Java关闭信息流广告" + id);
			}

			@JavascriptInterface
			public void showAD(final int id)
			{
				System.out.println("JS调Java插屏广告" + id);
			}

			@JavascriptInterface
			public void quitgame()
			{
				// Requests finish and then ends the process at once, without waiting for the rest
				// of the lifecycle.
				activity.finish();
				System.exit(0);
			}

			@JavascriptInterface
			public void closebanner()
			{
				Log.d("qygad","关闭");
				activity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						SDKDemoUtils.hideBottomUIMenu(activity);
					}
				});
			}

			@JavascriptInterface
			public void showBanner(int id)
			{
				System.out.println("JS调Java的Banner广告" + id);
				activity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						SDKDemoUtils.hideBottomUIMenu(activity);

					}
				});

			}

			@JavascriptInterface
			public void showChaPing(int id)
			{
			}

			@JavascriptInterface
			public boolean showGGBtn(int id)
			{
				System.out.println("JS调Java按钮判断了");
				return false;
			}

			@JavascriptInterface
			public boolean IsShowAdButton(int id)
			{
				return false;
			}

			@JavascriptInterface
			public void tongji(String str)
			{
				System.out.println("JS调Java的统计=====>" + str);
				// The string from the page is used directly as the analytics event name.
				TalkingDataGA.onEvent(str);
			}
			@JavascriptInterface
			public void showVideo(final int id)
			{
				Log.d("qygad","showVideo");
				Toast.makeText(activity, "暂无广告", Toast.LENGTH_SHORT).show();
			}
			@JavascriptInterface
			public void mission(int type,int id)
			{
				Log.d("qygad","关卡统计");
				if(type==0){
					TDGAMission.onBegin(id+"");
				}
				else if(type==1){
					TDGAMission.onCompleted(id+"");
				}
				else if(type==-1){
					TDGAMission.onFailed(id+"","");
				}
			}

			@JavascriptInterface
			public void GameStart()
			{
				Log.d("qygad","进入游戏");
				Log.i("qygad","vg:"+vg);

				// isLoadGame already starts true, so loginCallBack's first guard passes either
				// way; GameStart is what triggers the login reply.
				isLoadGame = true;
				loginCallBack();
			}
			@JavascriptInterface
			public void pay(final int id){
				System.out.println("JS调Java支付"+id);
				Log.d("qygad", "支付id"+id);


				activity.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						VivoPayUtil.getInstance().pay(activity, id, String.valueOf(paycount[id]), payname[id], payname[id], new PayResultListener() {
							@Override
							public void onPaySuccess(int id) {
								mWebview.evaluateJavascript("SDK.PaySuccess("+id+");", new ValueCallback<String>() {
									@Override
									public void onReceiveValue(String value) {

									}
								});
							}

							@Override
							public void onPayCancel(int id) {
							}

							@Override
							public void onPayFail(int id) {
							}

							@Override
							public void onCanShuFail(int id) {
							}
						});

						SDKDemoUtils.hideBottomUIMenu(activity);
					}
				});


			}
		}, "android");
		mWebview.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public void onReceivedTitle(WebView view, String title)
			{
				System.out.println("标题在这里");
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress)
			{
				if (newProgress < 100)
				{
					System.out.println("加载进度" + newProgress + "%");
				} else if (newProgress == 100)
				{
					System.out.println("加载进度" + newProgress + "%");
					Log.i("qygad", "" + vg);
				}
			}

		});
		mWebview.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				System.out.println("开始加载了");
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				System.out.println("结束加载了");
			}
		});


		// 集成H5Box
		new H5BoxWebkit(activity, mWebview);

		// onKeyDown relies on audio being set here for the volume keys.
		audio = new AudioMngHelper(this);

	}

	AudioMngHelper audio;

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		System.out.println("-------------onKeyDown--------keyCode" + keyCode);
		// Back first walks the WebView history; only when there is none does it reach the exit
		// dialog below.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebview.canGoBack())
		{
			mWebview.goBack();
			return true;
		}
		// The volume branches do not return, so the method ends with false and the system also
		// handles these keys.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
		{
			audio.setVoice100(audio.subVoice100());
		}
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
		{
			audio.setVoice100(audio.addVoice100());
		}
		// Shows the VivoPayUtil exit dialog and consumes the key. Confirming ends the process;
		// cancelling leaves the game running.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run() {
					VivoPayUtil.getInstance().ExitGame(activity, new VivoExitGameListener() {
						@Override
						public void onExitConfirm() {
							System.exit(1);
							activity.finish();
						}

						@Override
						public void onExitCancel() {
						}
					});
				}
			});
			return true;
		}
		return false;
	}

	@Override
	protected void onPause()
	{
		mWebview.onPause();
		super.onPause();
		SDKDemoUtils.hideBottomUIMenu(activity);
	}

	@Override
	protected void onResume()
	{
		mWebview.onResume();
		// resumeTimers affects every WebView in the process, not just this one.
		mWebview.resumeTimers();
		super.onResume();
		SDKDemoUtils.hideBottomUIMenu(activity);
	}

	@Override
	protected void onDestroy()
	{
		if (mWebview != null)
		{
			// Loading an empty page and clearing history stops page activity before teardown. The
			// view is detached from its parent before destroy, and mWebview is then set to null so
			// the guard skips a second teardown.
			mWebview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			mWebview.clearHistory();

			((ViewGroup) mWebview.getParent()).removeView(mWebview);
			mWebview.destroy();
			mWebview = null;
		}
		super.onDestroy();
	}

	/**
	 * Returns true only when an active network exists and reports both isConnected and the
	 * CONNECTED state; a missing ConnectivityManager or no active network gives false.
	 */
	public static boolean isNetworkAvailable(Context context)
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null)
		{
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected())
			{
				return networkInfo.getState() == NetworkInfo.State.CONNECTED;
			}
		}
		return false;
	}

	/**
	 * Runs the system ping command three times with a 100-second deadline and returns true only on
	 * exit status 0. Output is read to the end before waitFor so the child cannot stall on a full
	 * pipe. An IOException or InterruptedException yields false, and the process is destroyed in
	 * finally on every path.
	 */
	public static final boolean ping()
	{
		String result = null;
		Process p = null;
		try
		{
			String ip = "www.baidu.com";//ping的地址
			p = Runtime.getRuntime().exec("ping -c 3 -w 100 " + ip);//ping网址3次
			//读取ping的内容
			InputStream input = p.getInputStream();
			BufferedReader in = new BufferedReader(new InputStreamReader(input));
			StringBuffer stringBuffer = new StringBuffer();
			String content = "";
			while ((content = in.readLine()) != null)
			{
				stringBuffer.append(content);
			}
			System.out.println("------ping-----result content : " + stringBuffer.toString());
			//ping的状态
			int status = p.waitFor();
			if (status == 0)
			{
				result = "success";
				return true;
			} else
			{
				result = "failed";
			}
		} catch (IOException e)
		{
			result = "IOException";
		} catch (InterruptedException e)
		{
			result = "InterruptedException";
		} finally
		{
			if (p != null)
			{
				p.destroy();
			}
			System.out.println("------result-----result =  " + result);
		}
		return false;
	}

	/**
	 * Reads the ANDROID_ID setting, not an IMEI.
	 */
	public static String getIMEI(Context context)
	{
		return  Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
	}

	public boolean isCallback = false;

	public String loginUID = "";

	/**
	 * Sends SDK.LoginFinish with the device ID to the page at most once per activity instance. If
	 * the game is not loaded or the ID is empty, it returns without setting isCallback, so a later
	 * call can still send. isCallback is set before the post, so repeated GameStart calls send
	 * nothing more. The ID is placed inside a quoted JS string argument.
	 */
	public void loginCallBack()
	{
		loginUID = getIMEI(activity);
		Log.d("qygad", "loadgame"+isLoadGame+"   loginuid = " + loginUID + "   isCallback ==" + isCallback);
		if(!isLoadGame){
			return;
		}
		if ("".equals(loginUID))
		{
			return;
		}
		if (isCallback)
		{
			return;
		}
		isCallback = true;
		Log.d("qygad", "callback js login == " + loginUID);
		Log.d("qygad", "SDK.LoginFinish(" + loginUID + ");");
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				mWebview.evaluateJavascript("SDK.LoginFinish(\"" + loginUID + "\");", new ValueCallback<String>() {
					@Override
					public void onReceiveValue(String value) {

					}
				});
			}
		});
	}

	/**
	 * Starts true and nothing in this class sets it false, so loginCallBack's check on it only
	 * matters if outside code clears it.
	 */
	public boolean isLoadGame = true;

	public void tanchuan() {
	}

}
