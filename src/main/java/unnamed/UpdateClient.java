/*
 * Calls a JSON service over HTTP for an Android activity and schedules update checks. request
 * builds the URL from the action and device info, sends an optional POST body with bearer headers,
 * caps the reply at 262144 bytes and turns any unaccepted code into an ApiException.
 * buildDeviceInfo derives a stable device id from a random secret kept in SharedPreferences.
 * setReady posts checks on the main thread, and scheduleCheck hands a RefreshTask tagged with the
 * current generation to a single-thread executor unless one is already flagged in flight.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateClient{
public final Activity activity;
public final LinkedHashSet listeners=new LinkedHashSet();
public final ExecutorService executor=Executors.newSingleThreadExecutor();
public final Handler handler=new Handler(Looper.getMainLooper());
public final String instanceId=UUID.randomUUID().toString();
public final SharedPreferences prefs;
public final AccountStore accountStore;
public final InstallerHost activityHelper;
/**
 * While true, scheduleCheck does nothing; it is set there by compareAndSet.
 */
public final AtomicBoolean inFlight=new AtomicBoolean(false);
public volatile boolean ready,paused;
/**
 * Bumped by every setReady, so work started under an older value fails isSessionValid.
 */
public volatile long generation;
public volatile long lastCheckTime;
public volatile String status="NOT_SENT";
public boolean checked;
public UpdateClient(Activity owner){activity=owner;accountStore=new AccountStore(owner,8);
prefs=owner.getSharedPreferences("android-client-v1",Context.MODE_PRIVATE);activityHelper=new InstallerHost(owner);}
// flags: bit 2 drops the body, bit 4 drops the auth, bit 8 rejects SERVICE_NOT_READY even for activitySchema 1
public static JSONObject request(UpdateClient client,String action,JSONObject body,JSONObject auth,int flags)throws PackageManager.NameNotFoundException,IOException,IllegalAccessException,InvocationTargetException,NoSuchAlgorithmException,JSONException,ApiException{
if((flags&2)!=0)body=null;
if((flags&4)!=0)auth=null;
boolean legacy=(flags&8)==0;
Context context=client.activity;
JSONObject device=client.buildDeviceInfo();
// Only getVersion carries the platform, package and versionCode query; device info is built on
// every call, which can create the stored secret.
String query=action.equals("getVersion")?("&platform=android&appId="+context.getPackageName()+"&channel=ExampleApp&versionCode="+device.getLong("versionCode")):"";
String url=CloudHosts.at("https://www.service.example/win.php?ac=index_")+action+"&client=mobile"+query;
HttpURLConnection connection=(HttpURLConnection)new URL(url).openConnection();
// Redirects are not followed, so a 3xx reply falls outside 200–299 and throws NETWORK.
try{connection.setInstanceFollowRedirects(false);connection.setConnectTimeout(8000);connection.setReadTimeout(15000);
connection.setRequestProperty("Accept","application/json");connection.setRequestProperty("User-Agent",
"ExampleApp-Android/"+device.getString("version"));
// Without a body the connection keeps its default method and no auth headers are sent, even if
// auth was given.
if(body!=null){connection.setRequestMethod("POST");connection.setDoOutput(true);
connection.setRequestProperty("Content-Type","application/json; charset=UTF-8");
if(auth!=null){connection.setRequestProperty("Authorization","Bearer "+auth.getString("token"));
connection.setRequestProperty("X-User-Id",String.valueOf(auth.getLong("uid")));
connection.setRequestProperty("X-Session-Client","android");}
byte[] payload=body.toString().getBytes(StandardCharsets.UTF_8);
try(OutputStream os=connection.getOutputStream()){os.write(payload);}finally{Arrays.fill(payload,(byte)0);}}
int code=connection.getResponseCode();
if(200>code||code>=300)throw new ApiException("NETWORK","客户端服务暂不可用，请稍后重试");
ByteArrayOutputStream response=new ByteArrayOutputStream();
try(InputStream in=connection.getInputStream()){byte[]buf=new byte[8192];for(;;){int read=in.read(buf);if(read<0)break;
// The size test runs before each write, so exactly 262144 bytes in total is allowed: 262000
// buffered plus a 200-byte read gives 262200 and throws.
if(response.size()+read>262144)throw new ApiException("RESPONSE","客户端响应过大");response.write(buf,0,read);}}
String text=StringExt.trimStart(response.toString("UTF-8"),'\uFEFF');
JSONObject reply=new JSONObject(text);
JSONObject data=reply.optJSONObject("data");
// A missing or non-object data field becomes an empty object, so the opt lookups below fall back
// to their defaults.
if(data==null)data=new JSONObject();
// For getVersion the data must echo client mobile, platform android and this package, or
// SERVICE_NOT_READY is thrown whatever the reply code.
if(action.equals("getVersion")&&(!Equality.areEqual(data.optString("client"),"mobile")||
!Equality.areEqual(data.optString("platform"),"android")||!Equality.areEqual(data.optString("appId"),context.getPackageName())))
throw new ApiException("SERVICE_NOT_READY","安卓更新服务尚未就绪");
// Besides SUCCESS, the SERVICE_NOT_READY code passes only when flag 8 is clear and
// data.activitySchema is 1; any other code becomes an ApiException carrying the reply's code and
// msg.
if(!Equality.areEqual(reply.optString("code"),"SUCCESS")&&!(legacy&&data.optInt("activitySchema")==1
&&Equality.areEqual(reply.optString("code"),"SERVICE_NOT_READY")))
throw new ApiException(reply.optString("code"),StringUtil.take(160,reply.optString("msg","客户端服务尚未就绪")));
return data;}finally{connection.disconnect();}}
/**
 * E.g. uid 42 and token abc give 42:abc; a null account gives anonymous, and a missing uid reads
 * as 0.
 */
public static String sessionKey(JSONObject account){return account!=null?account.optLong("uid")+":"+account.optString("token"):"anonymous";}
/**
 * A result counts only if the client is still ready and unpaused, no setReady happened since
 * generation, and the stored account still matches key. A failed account read counts as anonymous.
 */
public static boolean isSessionValid(UpdateClient client,long generation,String key){
if(!client.ready||client.paused||client.generation!=generation)return false;
JSONObject account;
try{account=client.accountStore.load();}catch(Throwable e){account=null;}
return sessionKey(account).equals(key);}
public JSONObject buildDeviceInfo()throws PackageManager.NameNotFoundException, IOException, NoSuchAlgorithmException, JSONException{PackageManager pm=activity.getPackageManager();
PackageInfo packageInfo=pm.getPackageInfo(activity.getPackageName(),0);String secret;
// Locking on this keeps two threads from creating different secrets; a new secret is 32 random
// bytes written as 64 hex characters, and a failed commit throws.
synchronized(this){secret=prefs.getString("secret",null);
if(secret==null){byte[]bytes=new byte[32];new SecureRandom().nextBytes(bytes);
StringBuilder hex=new StringBuilder();for(byte value:bytes)hex.append(String.format("%02x",value));secret=hex.toString();
if(!prefs.edit().putString("secret",secret).commit())throw new IllegalStateException("Check failed.");}}
StringBuilder digest=new StringBuilder();
for(byte value:MessageDigest.getInstance("SHA-256").digest(
(activity.getPackageName()+":"+secret).getBytes(StandardCharsets.UTF_8)))digest.append(String.format("%02x",value));
// The id is android: plus StringUtil.take(32, …) of the hex SHA-256 over package name, colon and
// secret, so it stays fixed while the stored secret does.
String uuid="android:"+StringUtil.take(32,digest.toString());
DisplayMetrics dm=activity.getResources().getDisplayMetrics();
String[]abis=Build.SUPPORTED_ABIS;String abi=abis.length!=0?abis[0]:null;
return new JSONObject().put("uuid",uuid).put("deviceSecret",secret).put("appId",activity.getPackageName())
.put("platform","android").put("version",packageInfo.versionName)
.put("versionCode",Build.VERSION.SDK_INT>=Build.VERSION_CODES.P?packageInfo.getLongVersionCode():packageInfo.versionCode)
.put("deviceName",Build.MODEL).put("deviceType",Build.MANUFACTURER+" "+Build.MODEL)
.put("brand",Build.BRAND).put("osVersion",Build.VERSION.RELEASE)
.put("arch",abi==null?"":abi)
.put("screenWidth",dm.widthPixels).put("screenHeight",dm.heightPixels);}
/**
 * Any posted check is cancelled before one may be posted, so repeated calls leave at most one
 * pending; one is posted only when becoming ready while not paused.
 */
public void setReady(boolean value){ready=value;generation++;handler.removeCallbacks(checkRunnable);if(value&&!paused)handler.post(checkRunnable);}
/**
 * One shared Runnable instance lets removeCallbacks in setReady find the posted check.
 */
public final Runnable checkRunnable=this::scheduleCheck;
/**
 * Returns without scheduling when not ready, when paused, or when inFlight was already true.
 */
public void scheduleCheck(){if(!ready||paused||!inFlight.compareAndSet(false,true))return;
// The task receives the generation read here, which isSessionValid can later compare.
long g=generation;executor.execute(new RefreshTask(this,g));}}
