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

/**
 * Runs update checks on one background thread and posts the results to the main thread. generation
 * grows on every setReady, so work started before the change can see it is stale.
 */
public final class UpdateClient{
public final Activity activity;
public final LinkedHashSet listeners=new LinkedHashSet();
public final ExecutorService executor=Executors.newSingleThreadExecutor();
public final Handler handler=new Handler(Looper.getMainLooper());
public final String instanceId=UUID.randomUUID().toString();
public final SharedPreferences prefs;
public final AccountStore accountStore;
public final InstallerHost activityHelper;
public final AtomicBoolean inFlight=new AtomicBoolean(false);
public volatile boolean ready,paused;
public volatile long generation;
public volatile long lastCheckTime;
public volatile String status="NOT_SENT";
public boolean checked;
public UpdateClient(Activity a){activity=a;accountStore=new AccountStore(a,8);
prefs=a.getSharedPreferences("android-client-v1",0);activityHelper=new InstallerHost(a);}
// o: bit 2 drops the body, bit 4 drops the auth, bit 8 rejects SERVICE_NOT_READY even for activitySchema 1
public static JSONObject request(UpdateClient c,String m,JSONObject body,JSONObject auth,int o)throws PackageManager.NameNotFoundException,IOException,IllegalAccessException,InvocationTargetException,NoSuchAlgorithmException,JSONException,ApiException{
if((o&2)!=0)body=null;
if((o&4)!=0)auth=null;
boolean legacy=(o&8)==0;
Context x=c.activity;
JSONObject d=c.buildDeviceInfo();
// Only getVersion adds the platform, package and versionCode query; other methods send just the
// action and client.
String q=m.equals("getVersion")?("&platform=android&appId="+x.getPackageName()+"&channel=ExampleApp&versionCode="+d.getLong("versionCode")):"";
String u=CloudHosts.at("https://www.service.example/win.php?ac=index_")+m+"&client=mobile"+q;
HttpURLConnection k=(HttpURLConnection)new URL(u).openConnection();
// Redirects are not followed. A 3xx is outside 200..299, so it fails as NETWORK below.
try{k.setInstanceFollowRedirects(false);k.setConnectTimeout(8000);k.setReadTimeout(15000);
k.setRequestProperty("Accept","application/json");k.setRequestProperty("User-Agent",
"ExampleApp-Android/"+d.getString("version"));
// A body makes it a POST. Auth headers go only with a body, so when bit 2 drops the body the auth
// is dropped too.
if(body!=null){k.setRequestMethod("POST");k.setDoOutput(true);
k.setRequestProperty("Content-Type","application/json; charset=UTF-8");
if(auth!=null){k.setRequestProperty("Authorization","Bearer "+auth.getString("token"));
k.setRequestProperty("X-User-Id",String.valueOf(auth.getLong("uid")));
k.setRequestProperty("X-Session-Client","android");}
byte[] b=body.toString().getBytes(StandardCharsets.UTF_8);
// The encoded body is zeroed after writing, even if the write throws.
try(OutputStream os=k.getOutputStream()){os.write(b);}finally{Arrays.fill(b,(byte)0);}}
int code=k.getResponseCode();
if(200>code||code>=300)throw new ApiException("NETWORK","客户端服务暂不可用，请稍后重试");
ByteArrayOutputStream bo=new ByteArrayOutputStream();
try(InputStream in=k.getInputStream()){byte[]buf=new byte[8192];for(;;){int n=in.read(buf);if(n<0)break;
// Limit is 262144 bytes (256 KiB), checked before each write, so a response of exactly that size
// is accepted.
if(bo.size()+n>262144)throw new ApiException("RESPONSE","客户端响应过大");bo.write(buf,0,n);}}
String t=StringExt.trimStart(bo.toString("UTF-8"),'\uFEFF');
JSONObject r=new JSONObject(t);
JSONObject data=r.optJSONObject("data");
// A missing or non-object "data" becomes an empty object, so callers never get null.
if(data==null)data=new JSONObject();
// getVersion must echo client "mobile", platform "android" and this package, otherwise it fails
// whatever the flags say.
if(m.equals("getVersion")&&(!Equality.areEqual(data.optString("client"),"mobile")||
!Equality.areEqual(data.optString("platform"),"android")||!Equality.areEqual(data.optString("appId"),x.getPackageName())))
throw new ApiException("SERVICE_NOT_READY","安卓更新服务尚未就绪");
// Anything but SUCCESS throws. The one exception is a SERVICE_NOT_READY reply with activitySchema
// 1 while bit 8 is clear.
if(!Equality.areEqual(r.optString("code"),"SUCCESS")&&!(legacy&&data.optInt("activitySchema")==1
&&Equality.areEqual(r.optString("code"),"SERVICE_NOT_READY")))
throw new ApiException(r.optString("code"),StringUtil.take(160,r.optString("msg","客户端服务尚未就绪")));
// The connection is disconnected on every path, including thrown errors.
return data;}finally{k.disconnect();}}
/**
 * Example: uid 7 and token "ab" give "7:ab". A null account gives "anonymous", and a missing uid
 * reads as 0.
 */
public static String sessionKey(JSONObject a){return a!=null?a.optLong("uid")+":"+a.optString("token"):"anonymous";}
/**
 * A result counts only if the client is still ready and unpaused, no setReady happened since
 * generation g, and the stored account still matches k. A failed account read counts as anonymous.
 */
public static boolean isSessionValid(UpdateClient c,long g,String k){
if(!c.ready||c.paused||c.generation!=g)return false;
Object account;
try{account=c.accountStore.readAccount();}catch(Throwable e){account=null;}
return sessionKey((JSONObject)account).equals(k);}
public JSONObject buildDeviceInfo()throws PackageManager.NameNotFoundException, IOException, NoSuchAlgorithmException, JSONException{PackageManager pm=activity.getPackageManager();
PackageInfo pi=pm.getPackageInfo(activity.getPackageName(),0);String s;
// Locked so concurrent callers cannot each create and store a different secret.
synchronized(this){s=prefs.getString("secret",null);
if(s==null){byte[]bytes=new byte[32];new SecureRandom().nextBytes(bytes);
// 32 random bytes give 64 hex characters.
StringBuilder hex=new StringBuilder();for(byte v:bytes)hex.append(String.format("%02x",v));s=hex.toString();
// commit is synchronous. A failed write throws rather than using a secret that will not persist.
if(!prefs.edit().putString("secret",s).commit())throw new IllegalStateException("Check failed.");}}
StringBuilder digest=new StringBuilder();
// The uuid is derived from package and secret, so it stays the same while the stored secret does.
for(byte v:MessageDigest.getInstance("SHA-256").digest(
(activity.getPackageName()+":"+s).getBytes(StandardCharsets.UTF_8)))digest.append(String.format("%02x",v));
String uuid="android:"+StringUtil.take(32,digest.toString());
DisplayMetrics dm=activity.getResources().getDisplayMetrics();
String[]abis=Build.SUPPORTED_ABIS;String abi=abis.length!=0?abis[0]:null;
return new JSONObject().put("uuid",uuid).put("deviceSecret",s).put("appId",activity.getPackageName())
.put("platform","android").put("version",pi.versionName)
.put("versionCode",Build.VERSION.SDK_INT>=28?pi.getLongVersionCode():pi.versionCode)
.put("deviceName",Build.MODEL).put("deviceType",Build.MANUFACTURER+" "+Build.MODEL)
.put("brand",Build.BRAND).put("osVersion",Build.VERSION.RELEASE)
.put("arch",abi==null?"":abi)
.put("screenWidth",dm.widthPixels).put("screenHeight",dm.heightPixels);}
/**
 * Bumping generation invalidates running tasks. Pending posts are removed, so at most one new
 * check is queued.
 */
public void setReady(boolean v){ready=v;generation++;handler.removeCallbacks(checkRunnable);if(v&&!paused)handler.post(checkRunnable);}
public final Runnable checkRunnable=this::scheduleCheck;
/**
 * The compare-and-set lets only one check be in flight at a time.
 */
public void scheduleCheck(){if(!ready||paused||!inFlight.compareAndSet(false,true))return;
long g=generation;executor.execute(new RefreshTask(this,g));}}
