/*
 * Static bridge between native game code and BelvaZoCore, the PushManager push client, the WX API
 * and TP2Sdk. init must be called first with the activity: it stores it in the shared static
 * context, initializes BelvaZoCore, registers its standing listeners, starts push and creates the
 * api field that the sendToWX methods use. Most BelvaZoCore requests are posted to the UI thread
 * with runOnUiThread. Their SQResultListener results are forwarded to private native methods on
 * the GL thread. Role reporting, config getters and lifecycle hooks instead call BelvaZoCore
 * directly on the caller's thread.
 */
package com.privozo.mychuanqi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.igexin.sdk.PushManager;
import com.belvazo.msdk.BelvaZoCore;
import com.belvazo.msdk.api.SQAppConfig;
import com.belvazo.msdk.api.SQResultListener;
import com.belvazo.msdk.api.tool.IScreenshotListener;
import com.sy.mrsc.mi.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;
import com.tencent.tersafe2.TP2Sdk;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class AppSDKHelper {
	
	/**
	 * Set by init. Every method that posts to a thread or needs a Context reads it, so none of
	 * those may run before init.
	 */
	private static AppActivity context = null;
	
	private static String wxAppID = "YOUR_WX_APP_ID";
	
	private static String appkey = "YOUR_SQ_APP_KEY";
	private static SQAppConfig config = null;
	
    /**
     * Created in init. sendToWXText, sendToWXImage and sendToWXURL send through it, so they also
     * depend on init having run.
     */
    private static IWXAPI api;
	/**
	 * Stays 0 until BelvaZoCore reports a successful init, then becomes 1 on the GL thread. No
	 * method in this class resets it, so a failed init leaves it at 0.
	 */
	public static int sdk_state = 0;
	/**
	 * Order matters here. context is stored before initSDK, which hands it to BelvaZoCore and
	 * captures it in listeners, and before the push and WX setup read its application context.
	 * handleIntent passes the launching intent to WXEntryService, so any WX data it carries is
	 * handled at startup.
	 */
	public static void init(AppActivity con){
		context = con;
		initSDK();
		// Both push services are registered with the application context rather than the activity
		// itself.
		PushManager.getInstance().initialize(context.getApplicationContext(), GTPushService.class);
		PushManager.getInstance().registerPushIntentService(context.getApplicationContext(), GTIntentServiceEx.class);
		
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), wxAppID, false);
		api.registerApp(wxAppID);
		api.handleIntent(context.getIntent(), new WXEntryService());
		
		TP2Sdk.initEx(19979, "YOUR_TP2_APP_KEY");
	}
	
	/**
	 * Besides init, this stores BelvaZoCore listeners for switch account, back-to-login,
	 * screenshot, room join and room quit. Each listener's callbacks forward to native code.
	 */
	public static void initSDK(){
		// Every native call in this class is made inside a runOnGLThread Runnable. BelvaZoCore
		// callbacks never call native code directly.
		BelvaZoCore.getInstance().init(context, appkey, new SQResultListener() {
			@Override
			public void onSuccess(Bundle bundle) {
				context.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						// Set just before nativeSDKInitResult in the same runnable, so native code
						// that calls getSDKState from that callback already sees 1.
						sdk_state = 1;
						nativeSDKInitResult("success");
					}
				});
			}
			// An init failure is not forwarded: native code gets no result and sdk_state stays 0.
			@Override
			public void onFailture(int code, String msg) {
				
			}
		});
		
	    // Registered during init, so an account switch raised here reaches native code tagged
	    // setSwitchAccountListener. This keeps it distinct from the changeAccount tag used when
	    // the game asks for the switch.
	    setSwitchAccountListener();
	    // Only success is forwarded, to nativeSDKBackToGameLogin. The failure callback makes no
	    // native call.
	    BelvaZoCore.getInstance().setBackToGameLoginListener(new SQResultListener() {
			@Override
			public void onSuccess(Bundle bundle) {
				context.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						nativeSDKBackToGameLogin();
					}
				});
			}
			@Override
			public void onFailture(int code, String msg) {
				
			}
		});
	    
	    // The screenshot is taken when BelvaZoCore asks for it, not when the listener is registered.
	    BelvaZoCore.getInstance().setScreenshotListener(new IScreenshotListener() {

			@Override
			public Bitmap createScreenshot() {
				return ScreenCaptureUtils.captureScreen(context);
			}
		});
	    
	    onJoinRoomListener();
	    onQuitRoomListener();
	}

	private static native void nativeSDKBackToGameLogin();

	public static int getSDKState(){
		return sdk_state;
	}
	
    /**
     * These lifecycle hooks pass straight through to the matching BelvaZoCore callbacks, with no
     * thread switch.
     */
    public static void pause(){
    	BelvaZoCore.getInstance().onPause();
    }
    
	public static void resume() {
		BelvaZoCore.getInstance().onResume();
	}

	public static void destroy() {
		BelvaZoCore.getInstance().onDestroy();
	}

	public static void start() {
		BelvaZoCore.getInstance().onStart();
	}

	public static void restart() {
		BelvaZoCore.getInstance().onRestart();
	}

	public static void stop() {
		BelvaZoCore.getInstance().onStop();
	}
    
	public static void activityResult(int requestCode, int resultCode, Intent data) {
		BelvaZoCore.getInstance().onActivityResult(requestCode, resultCode, data);
	}
	
	public static void newIntent(Intent intent) {
		BelvaZoCore.getInstance().onNewIntent(intent);
	}
	
	private static native void nativeSDKInitResult(String result);
	
	/**
	 * The BelvaZoCore call runs on the UI thread, and the result is passed to native on the GL
	 * thread.
	 */
	public static void login(){
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BelvaZoCore.getInstance().login(context, new SQResultListener() {
					@Override
					public void onSuccess(Bundle bundle) {
						// The keys token, gid and pid are read on the callback thread and captured
						// as finals for the GL runnable. A missing key gives null, which is passed
						// to native code as is.
						final String token = bundle.getString("token"); // token值   
						final String gid = bundle.getString("gid"); // 帐号id
						final String pid = bundle.getString("pid"); // 渠道码
						context.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								// The last argument tags the source. nativeLoingSuccess and
								// nativeLoingFail also receive setSwitchAccountListener and
								// changeAccount results, told apart only by this string.
								nativeLoingSuccess(token,gid,pid,"login");
							}
						});
					}
		
					@Override
					public void onFailture(final int code, final String msg) {
						context.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								nativeLoingFail(code,msg,"login");
							}
						});
					}
				});	
			}
		});
	}

	private static native void nativeLoingSuccess(String token, String gid, String pid,String from);
	
	private static native void nativeLoingFail(int code, String msg,String from);
	
	/**
	 * The native exit runs only on the dialog's success callback. A failure callback makes no
	 * native call, so the game keeps running.
	 */
	public static void showExit(){
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BelvaZoCore.getInstance().showExitDailog(context, new SQResultListener() {
					@Override
					public void onSuccess(Bundle bundle) {
						context.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								nativeSDKExitGame();
							}
						});
					}
					@Override
					public void onFailture(int code, String msg) {
						
					}
				});
			}
		});
	}

	private static native void nativeSDKExitGame();
	
	public static void setSwitchAccountListener(){
		BelvaZoCore.getInstance().setSwitchAccountListener(new SQResultListener() {
			@Override
			public void onSuccess(Bundle bundle) {
				final String token = bundle.getString("token"); // token值   
				final String gid = bundle.getString("gid"); // 帐号id
				final String pid = bundle.getString("pid"); // 渠道码
				context.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						nativeLoingSuccess(token,gid,pid,"setSwitchAccountListener");
					}
				});
			}

			@Override
			public void onFailture(final int code, final String msg) {
				context.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						nativeLoingFail(code,msg,"setSwitchAccountListener");
					}
				});
			}
		});	
	}
	
	/**
	 * Same flow and native pair as login, but both results are tagged changeAccount.
	 */
	public static void changeAccount(){
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BelvaZoCore.getInstance().changeAccount(context, new SQResultListener() {
					@Override
					public void onSuccess(Bundle bundle) {
						final String token = bundle.getString("token"); // token值   
						final String gid = bundle.getString("gid"); // 帐号id
						final String pid = bundle.getString("pid"); // 渠道码
						context.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								nativeLoingSuccess(token,gid,pid,"changeAccount");
							}
						});
					}

					@Override
					public void onFailture(final int code, final String msg) {
						context.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								nativeLoingFail(code,msg,"changeAccount");
							}
						});
					}
				});	
			}
		});
	}
	
	/**
	 * All eleven values reach BelvaZoCore.pay unchanged and in this order, on the UI thread.
	 * Success is reported to native code as code 0 with message success. Failure passes through
	 * whatever code and message the SDK gave.
	 */
	public static void pay(final String cp_order,final String comm_name,final String hb_name,final String server_id,
			final String server_name,final String cp_kz,final String role_id,final String role_name,final int role_level,
			final int pay_num,final int pay_bili){
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BelvaZoCore.getInstance().pay(context, cp_order, comm_name, hb_name, server_id, server_name, cp_kz,
						role_id, role_name,role_level, pay_num,  pay_bili, new SQResultListener() {
							
							@Override
							public void onSuccess(Bundle bundle) {
								context.runOnGLThread(new Runnable() {
									@Override
									public void run() {
										nativeSDKPayCallBack(0, "success");
									}
								});
							}
							
							@Override
							public void onFailture(final int code,final String msg) {
								context.runOnGLThread(new Runnable() {
									@Override
									public void run() {
										nativeSDKPayCallBack(code, msg);
									}
								});
							}
						});
			}
		});
		
	}
	
	private static native void nativeSDKPayCallBack(int code, String msg);
	
	/**
	 * Packs the ten role values into a map under fixed key names, null values included, and hands
	 * it over on the caller's thread. submitRole and upgradeRole build the identical map and
	 * differ only in the BelvaZoCore method they call, so a key rename must be made in all three.
	 */
	public static void creatRole(String serverId, String serverName, String roleId, String roleName,
			String roleLevel, String balance, String partyName, String vipLevel, String roleCTime,
			String roleLevelMTime){
		Map<String,String> infos=new HashMap<String,String>();          
		infos.put("serverId", serverId);                                
		infos.put("serverName", serverName);                            
		infos.put("roleId", roleId);                                    
		infos.put("roleName", roleName);                                
		infos.put("roleLevel", roleLevel);                              
		infos.put("balance", balance);                                  
		infos.put("partyName", partyName);                              
		infos.put("vipLevel", vipLevel);                                
		infos.put("roleCTime", roleCTime);                              
		infos.put("roleLevelMTime", roleLevelMTime);                    
		BelvaZoCore.getInstance().creatRoleInfo(infos);                                
	}
	
	/**
	 * Same map as creatRole, passed to submitRoleInfo.
	 */
	public static void submitRole(String serverId, String serverName, String roleId, String roleName,
			String roleLevel, String balance, String partyName,String vipLevel, String roleCTime,
			String roleLevelMTime){
		Map<String, String> infos = new HashMap<String, String>();
		infos.put("serverId", serverId);                                
		infos.put("serverName", serverName);                            
		infos.put("roleId", roleId);                                    
		infos.put("roleName", roleName);                                
		infos.put("roleLevel", roleLevel);                              
		infos.put("balance", balance);                                  
		infos.put("partyName", partyName);                              
		infos.put("vipLevel", vipLevel);                                
		infos.put("roleCTime", roleCTime);                              
		infos.put("roleLevelMTime", roleLevelMTime); 
		BelvaZoCore.getInstance().submitRoleInfo(infos);
	}
	
	/**
	 * Same map as creatRole, passed to upgradeRoleInfo.
	 */
	public static void upgradeRole(String serverId, String serverName, String roleId, String roleName,
			String roleLevel, String balance, String partyName,String vipLevel, String roleCTime,
			String roleLevelMTime){
		Map<String, String> infos = new HashMap<String, String>();
		infos.put("serverId", serverId);                                
		infos.put("serverName", serverName);                            
		infos.put("roleId", roleId);                                    
		infos.put("roleName", roleName);                                
		infos.put("roleLevel", roleLevel);                              
		infos.put("balance", balance);                                  
		infos.put("partyName", partyName);                              
		infos.put("vipLevel", vipLevel);                                
		infos.put("roleCTime", roleCTime);                              
		infos.put("roleLevelMTime", roleLevelMTime); 
		BelvaZoCore.getInstance().upgradeRoleInfo(infos);
	}
	

	/**
	 * These three getters read BelvaZoCore's app config anew on every call. Nothing is cached
	 * here.
	 */
	public static String getGameId(){
		return BelvaZoCore.getInstance().getAppConfig().getGameid();
	}
	
	public static String getPartner(){
		return BelvaZoCore.getInstance().getAppConfig().getPartner();
	}
	
	public static String getRefer(){
		return BelvaZoCore.getInstance().getAppConfig().getRefer();
	}
	// 将getui cid传给native层
	public static void setGTClientID(final String client_id){
		// client_id is captured final and forwarded unchanged on the GL thread, so callers on
		// other threads do not touch native code themselves.
		context.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeGTSetClientID(client_id);
			}
		});
	}
	private static native void nativeGTSetClientID(String clientId);
	
	
	/**
	 * Never returns null: a null client id from PushManager becomes the fixed string getui_cid_pc.
	 * For example, null gives getui_cid_pc, and abc gives abc.
	 */
	public static String getuiGetClientId(){
		String cid = PushManager.getInstance().getClientid(context.getApplicationContext());
		if(cid == null){
			cid = "getui_cid_pc";
		}
		return cid;
	}
	
	/**
	 * Unlike login, this calls BelvaZoCore on the caller's thread. Only the result is moved to the
	 * GL thread.
	 */
	public static void shareToWX(String title, final String desc, String webUrl, String imgUrl, int type){
		BelvaZoCore.getInstance().shareToWX(context, title, desc, webUrl, imgUrl, type, new SQResultListener() {
			@Override
			public void onSuccess(Bundle bundle){
				context.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						nativeSDKShareWXSucc();
					}
				});
				
			}
			@Override
			public void onFailture(final int code, final String msg) {
				context.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						nativeSDKShareWXFail(code, msg);
					}
				});
			}
		});
	}
	
	private static native void nativeSDKShareWXSucc();
	private static native void nativeSDKShareWXFail(int code, String msg);
	
	/**
	 * Runs on the caller's thread, and BelvaZoCore receives only the URL, with no activity.
	 */
	public static void showWebDialog(String webUrl){
		BelvaZoCore.getInstance().showSQWebDialog(webUrl);	
	}

	public static void showPersonalDialog(){
		BelvaZoCore.getInstance().showSQPersonalDialog(context);
	}
	
	/**
	 * Speech init reports only the string success or fail to native code. On failure the SDK's
	 * code and message are dropped.
	 */
	public static void initRoom(){
	    context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BelvaZoCore.getInstance().speechInit(context, new SQResultListener() {
					@Override
					public void onSuccess(Bundle bundle) {
						context.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								nativeSDKInitSpeech("success");
							}
						});
					}
					@Override
					public void onFailture(int code, String msg) {
						context.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								nativeSDKInitSpeech("fail");
							}
						});
					}
				});
			}
		});
	}

	private static native void nativeSDKInitSpeech(String result);
	
	/**
	 * This call takes no listener. The only join callbacks in this class are those registered by
	 * onJoinRoomListener during initSDK.
	 */
	public static void joinNationalRoom(final String roomid,final int type,final int is_music){
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BelvaZoCore.getInstance().joinNationalRoom(roomid, type, is_music);
			}
		});
	}
	
	private static void onJoinRoomListener(){
		BelvaZoCore.getInstance().onJoinRoomListener(context, new SQResultListener() {
			
			@Override
			public void onSuccess(Bundle bundle) {
				// Reads the room name under the key roomname. A bundle without it passes null to
				// native code.
				final String roomName = bundle.getString("roomname");
				context.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						nativeSDKJoinRoomSuccess(roomName);
					}
				});
			}
			
			@Override
			public void onFailture(final int code, final String msg) {
				context.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						nativeSDKJoinRoomFail(code, msg);
					}
				});
			}
		});
	}
	
	private static native void nativeSDKJoinRoomSuccess(String roomName);
	private static native void nativeSDKJoinRoomFail(int code,String msg);
	
	/**
	 * The only quit callbacks in this class come from this listener, because quitNationalRoom
	 * passes none.
	 */
	private static void onQuitRoomListener(){
		BelvaZoCore.getInstance().onQuitRoomListener(context, new SQResultListener() {
			@Override
			public void onSuccess(Bundle bundle) {
				context.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						nativeSDKQuitRoomSuccess();
					}
				});
			}
			
			@Override
			public void onFailture(final int code, final String msg) {
				context.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						nativeSDKQuitRoomFail(code, msg);				
					}
				});
			}
		});
	}
	
	private static native void nativeSDKQuitRoomSuccess();
	private static native void nativeSDKQuitRoomFail(int code,String msg);
	
	/**
	 * roomid and is_delete go unchanged to BelvaZoCore.quitRoom on the UI thread.
	 */
	public static void quitNationalRoom(final String roomid,final int is_delete){
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BelvaZoCore.getInstance().quitRoom(roomid, is_delete);		
			}
		});
	}
	
	/**
	 * Only 1 opens the mic. Any other value, whether 0, 2 or -1, closes it. Either way the call is
	 * posted to the UI thread.
	 */
	public static void openMic(int open){
		if(open==1){
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					BelvaZoCore.getInstance().openMic();
				}
			});
		}else{
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					BelvaZoCore.getInstance().closeMic();
				}
			});					
		}
	}
	
	/**
	 * Same rule as openMic: 1 opens the speaker and every other value closes it.
	 */
	public static void openSpeaker(int open){
		if(open==1){
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					BelvaZoCore.getInstance().openSpeaker();
				}
			});
		}else{
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					BelvaZoCore.getInstance().closeSpeaker();
				}
			});					
		}
	}
	

	private static String buildTransaction(final String type) {
		// Appends the current time in milliseconds to the type. For example, type img at time 1700
		// gives img1700, and a null type gives just 1700. Two calls with the same type in the same
		// millisecond produce equal strings.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	// iSendScene  0 or SendMessageToWX.Req.WXSceneSession  1 or SendMessageToWX.Req.WXSceneTimeline
	public static void sendToWXText(String strText, int iSendScene) {
		WXTextObject textObj = new WXTextObject();
		textObj.text = strText;
		WXMediaMessage msg = new WXMediaMessage();
    	msg.mediaObject = textObj;
    	// The same text fills both the text object and the message description.
    	msg.description = strText;
    	SendMessageToWX.Req req = new SendMessageToWX.Req();
	    req.transaction = buildTransaction("text");
    	req.message = msg;
    	req.scene = iSendScene;
    	// Sent on the caller's thread through the api created in init. No result is reported back
    	// here.
    	api.sendReq(req);
	}
	
	public static void sendToWXImage(String strPath, int iSendScene) {
		File file = new File(strPath);
		// A missing file returns silently, with no request sent and nothing reported to native
		// code.
		if (!file.exists()) return;
		Bitmap bmp = BitmapFactory.decodeFile(strPath);
		WXImageObject imgObj = new WXImageObject(bmp);
	
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
	
		// The 150 by 150 thumbnail is scaled from the full bitmap before that bitmap is recycled.
		// createScaledBitmap cannot read a recycled bitmap, so these two steps must stay in this
		// order.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
		bmp.recycle();
		msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
	
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;
	
		req.scene = iSendScene;
		api.sendReq(req);
	}
	
	public static void sendToWXURL(String strUrl, String strTitle, String strDesc, int iSendScene) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = strUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = strTitle;
		msg.description = strDesc;
	
		// The thumbnail always comes from the bundled drawable black_20_percent, not from the
		// page. It is scaled to 150 by 150 like the image thumbnail.
		Bitmap imgBit = BitmapFactory.decodeResource(context.getResources(), R.drawable.black_20_percent);
		Bitmap thumbBmp = Bitmap.createScaledBitmap(imgBit, 150, 150, true);
		// Recycled only after the scaled copy is made, for the same reason as in sendToWXImage.
		imgBit.recycle();
		msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
	
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
	
		req.scene = iSendScene;
		api.sendReq(req);
	}
	
	
	public static int mtpLogin(String strUID, String strRoleID, int iAccountType, int ServerID) {
		// Reorders the arguments for TP2Sdk.onUserLogin, putting account type and server id first,
		// and returns its int result unchanged.
		return TP2Sdk.onUserLogin(iAccountType, ServerID, strUID, strRoleID);
	}
	/**
	 * pause and resume above call only BelvaZoCore, so TP2Sdk hears of pause and resume only
	 * through this pair.
	 */
	public static int mtpPause() {
		return TP2Sdk.onAppPause();
	}
	public static int mtpResume() {
		return TP2Sdk.onAppResume();
	}
	
	// open ysdk bbs
	public static void openYsdkBBS() throws ClassNotFoundException, InstantiationException, IllegalAccessException, NoSuchMethodException, IllegalArgumentException, InvocationTargetException{
		// The class is looked up by name at run time. Any exception from the lookup or the
		// reflective calls, including an absent class, is caught and ignored inside the runnable,
		// so it never reaches the caller.
		context.runOnUiThread( new Runnable() {
			
			@Override
			public void run() {
				try {
					Class<?> clazz = Class.forName("com.tencent.ysdk.module.immersiveicon.ImmersiveIconApi");
					Method getInstance = clazz.getMethod("getInstance");
					// A null receiver works for Method.invoke only when the method is static, so
					// getInstance is called as a static factory.
					Object objInst = getInstance.invoke(null);
					Method performFeature = clazz.getMethod("performFeature", String.class);
					performFeature.invoke(objInst, "bbs");
				} catch (Exception e) {
				}
			}
		});
	}
	
	// open ysdk vplayer
	public static void openYsdkVPlayer() throws ClassNotFoundException, InstantiationException, IllegalAccessException, NoSuchMethodException, IllegalArgumentException, InvocationTargetException{
		// Same reflective path as openYsdkBBS, differing only in the feature string vplayer.
		context.runOnUiThread( new Runnable() {
			@Override
			public void run() {
				try {
					Class<?> clazz = Class.forName("com.tencent.ysdk.module.immersiveicon.ImmersiveIconApi");
					Method getInstance = clazz.getMethod("getInstance");
					Object objInst = getInstance.invoke(null);
					Method performFeature = clazz.getMethod("performFeature", String.class);
					performFeature.invoke(objInst, "vplayer");
				} catch (Exception e) {
				}
			}
		});
	}
	
	/**
	 * Passes the permission result straight to BelvaZoCore on the caller's thread.
	 */
	public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,@NonNull int[] grantResults){
		BelvaZoCore.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	
	/**
	 * Broadcasts a media scanner request so the file at the given path gets indexed. The path is
	 * wrapped as a file Uri without checking that it exists, and any exception is printed and
	 * swallowed.
	 */
	public static void photoAlbumRefresh(final String url){
		context.runOnUiThread(  new Runnable(){
			@Override
			public void run() {
				try{
					File file = new File(url);
					Uri uri = Uri.fromFile(file);           
					context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
				}catch(Exception e){
					e.printStackTrace();
				}
			}
				
		});
	}
}
