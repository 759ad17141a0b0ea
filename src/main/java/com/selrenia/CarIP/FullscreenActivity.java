/*
 * Hosts a native GL game view and feeds it touch points, smoothed accelerometer readings and the
 * back key. It also carries commands the native side posts back. In onResume a daemon timer polls
 * GL2JNILib.GetCommandType every 100 ms, resets it to 0 and forwards the value to MyHandler, which
 * handles exit, login, mission analytics and purchases. A purchase sets m_bPaying and
 * _currPayBeans; the paySuccess callback then posts message 1000, which reports the finished
 * charge and hands the pay ID back to native code. Game state round-trips through the "info"
 * shared preference: it is read in onCreate and written on pause and before the exit dialog.
 */
package com.selrenia.CarIP;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.EvmeNex.Log.PushRelaxUtils;
import com.EvmeNex.Pay.IPayListener;
import com.EvmeNex.Pay.EvmeNexPay;
import com.EvmeNex.Pay.PayBean;
import com.EvmeNex.Pay.PayConfig;
import com.EvmeNex.Utils.EvmeNexUtils;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxBitmap;
import org.json.JSONObject;

import pay.activity.ConnToServer;

public class FullscreenActivity extends Activity implements SensorEventListener, IPayListener {

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			// Created first because onPause, onResume, onDestroy and onActivityResult all forward
			// to this object.
			evmeNexPay = new EvmeNexPay(this);
			//初始化游戏代号
			EvmeNexUtils.Debug_e(TAG,EvmeNexUtils.getInstance(this).GetMobileType().toString());
			CHANNELID = PushRelaxUtils.getInstance(this).getConfigChannel();
			EvmeNexUtils.Debug_e(TAG, CHANNELID);
			ConnToServer.idChannel = "4";
			m_assetManager = this.getAssets();
			mView = new GL2JNIView(getApplication());
			mView.init(m_assetManager, false, 16, 0);
			
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			setContentView(mView);
			PubFunc.s_pActivity = this;		
			// ReadFile writes into mView, so it has to run after mView is created above.
			ReadFile();
			Cocos2dxBitmap.setContext(this);
			WindowManager.LayoutParams params = getWindow().getAttributes();  
	        params.screenBrightness = 1.0f; 
	        params.buttonBrightness = 1.0f; 
	        getWindow().setAttributes(params);  
			// The smoothed gravity vector starts at zero, and onSensorChanged blends each new
			// reading into it.
			m_AccelX = 0.0f;
			m_AccelY = 0.0f;
			m_AccelZ = 0.0f;
			TelephonyManager tm=(TelephonyManager)getSystemService(TELEPHONY_SERVICE);  
			// Kept for the DeviceId field of the purchase analytics events built in MyHandler.
			imeistring=tm.getDeviceId();
			
			m_sensorMgr = (SensorManager)getSystemService(SENSOR_SERVICE);	
			m_sensors = m_sensorMgr.getSensorList(Sensor.TYPE_ACCELEROMETER);
			
			// Listener registration happens here only when the device reports at least one
			// accelerometer, and then the first one is used.
			if(m_sensors.size()>0)
			{
				m_sensor = m_sensors.get(0);
				m_sensorMgr.registerListener(this, m_sensor,
			            SensorManager.SENSOR_DELAY_GAME);
				mRegisteredSensor = true;
			}
			TalkingDataGA.init(this, "YOUR_TALKINGDATA_APP_ID", CHANNELID);
			TDGAAccount tdgaAccount = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(this));
			tdgaAccount.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
				
			Log.i("TDGA","------->"+TalkingDataGA.getDeviceId(this));
			Matrix.init(this);
		}


		@Override
		protected void onPause() {									
			super.onPause();
			evmeNexPay.onPause();
			GL2JNILib.SetThreadPause();		
			TalkingDataGA.onPause(this);
			if(mRegisteredSensor)
			{	
				m_sensorMgr.unregisterListener(this);
				mRegisteredSensor = false;
			}
			
			// A cancelled java.util.Timer cannot be rescheduled, which is why onResume builds a
			// fresh Timer and TimerTask each time.
			if(m_timer!=null)
				m_timer.cancel();
			
			// Saving on every pause keeps progress if the process is later killed in the
			// background.
			SaveFile();
			
			mView.onPause();
		}
		
		
		
	    @Override
	    protected void onResume() 
	    {
	    	super.onResume();
	    	evmeNexPay.onResume();
	    	TalkingDataGA.onResume(this);
	        // Ideally a game should implement onResume() and onPause() 
	        // to take appropriate action when the activity looses focus
	    	mView.onResume();

			if (!mRegisteredSensor)
			{
				// Re-registration here uses the fastest rate, while onCreate registers at game
				// rate.
				m_sensorMgr.registerListener(this, m_sensor, SensorManager.SENSOR_DELAY_FASTEST);
				mRegisteredSensor = true;
			}
			
			// The Handler is built in onResume on the main thread, so MyHandler's messages run
			// there even though the timer posts from its own thread.
			m_Handler = new MyHandler();
			m_task = new TimerTask()
			{

				@Override
				public void run() 
				{
					// Runs on the timer thread. Resetting a nonzero command to 0 consumes it, so
					// each command is dispatched once and reaches MyHandler as msg.what.
					int nCommandType = GL2JNILib.GetCommandType();
		    		if(nCommandType != 0)
		    		{
		    			GL2JNILib.SetCommandType(0);
		    			Message msg = m_Handler.obtainMessage();
		    			msg.what = nCommandType;
		    			msg.sendToTarget();
		    		}				
				}
				
			};
			
			m_timer = new Timer(true);
			// The first poll runs after 100 ms and then every 100 ms; the true flag makes the
			// timer thread a daemon.
			m_timer.schedule(m_task, 100, 100);
			
			
	    }

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// One finger maps down, up, move and cancel to codes 1 to 4 for ProcessEvent. With two
			// fingers, the second finger's down and up and all moves use pointer 1, while the
			// first finger's lift and cancel use pointer 0. Three or more pointers are consumed
			// without being forwarded.
			switch(event.getPointerCount()){
			case 1:
				int x = (int)event.getX();
				int y = (int)event.getY();	
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					mView.ProcessEvent(x,  y, 1);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP)
				{
					mView.ProcessEvent(x,  y, 2);
				}
				else if(event.getAction() == MotionEvent.ACTION_MOVE)
				{
					mView.ProcessEvent(x,  y, 3);
				}
				else if(event.getAction() == MotionEvent.ACTION_CANCEL)
				{
					mView.ProcessEvent(x,  y, 4);
				}
				break;
			case 2:
				
		
				int x1 = (int)event.getX(1);
				int y1 = (int)event.getY(1);
				int x2 = (int)event.getX(0);
				int y2 = (int)event.getY(0);
				if(event.getAction() == MotionEvent.ACTION_POINTER_2_DOWN){
					mView.ProcessEvent(x1,y1,1);
				}else if(event.getAction() == MotionEvent.ACTION_POINTER_2_UP){
					mView.ProcessEvent(x1,y1,2);
				}else if(event.getAction() == MotionEvent.ACTION_POINTER_1_UP){
					mView.ProcessEvent(x2,y2,2);
				}else if(event.getAction() == MotionEvent.ACTION_MOVE){
					mView.ProcessEvent(x1,y1,3);
				}else if(event.getAction() == MotionEvent.ACTION_CANCEL){
					mView.ProcessEvent(x2, y2, 4);
				}

				break;
			
			}
			 return true;
		}

		@Override
		public void onAccuracyChanged(Sensor arg0, int arg1) {
			
		}
		
		@Override
		public void onSensorChanged(SensorEvent evt) {
			if(evt.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
			{
				if(evt.values.length>=3)
				{
					// Normalises the reading to a unit vector; for example, (0, 0, 9.8) becomes
					// (0, 0, 1).
					float g = evt.values[0]*evt.values[0]+evt.values[1]*evt.values[1]+evt.values[2]*evt.values[2];					
					g = (float) Math.sqrt(g);
					float x = evt.values[0]/g;
					float y = evt.values[1]/g;
					float z = evt.values[2]/g;					
					//计算当前值与原值的距离大小
					float delta = (x-m_AccelX)*(x-m_AccelX)+(y-m_AccelY)*(y-m_AccelY)+(z-m_AccelZ)*(z-m_AccelZ);
					// The squared distance, scaled by 100 and clamped to [0.02, 0.2], becomes the
					// blend weight. A change of 0.0001 gives 0.01, which is raised to 0.02, so
					// small noise moves the vector only 2%. Large jumps are capped at 20% per
					// reading.
					delta = delta*100f;
					if(delta>0.2f)
						delta = 0.2f;
					if(delta<0.02f)
						delta = 0.02f;
					
					m_AccelX = m_AccelX*(1f-delta) + x*delta;
					m_AccelY = m_AccelY*(1f-delta) + y*delta;
					m_AccelZ = m_AccelZ*(1f-delta) + z*delta;
					
					GL2JNILib.SetAccel(m_AccelX, m_AccelY, m_AccelZ);
					
					
					
				}
			}
			
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event)  
		{ 
			boolean bdo = false;
			// A back press is consumed and routed to native GameExit; every other key falls
			// through to the default handling.
			if(keyCode==KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)  
			  { 				 				 
				 runOnUiThread(new Runnable()
				 {
					@Override
				    public void run() 
				    {						
				    	GL2JNILib.GameExit();						
				    }     
				 });
				 bdo = true;
			 }
			if(!bdo)
				bdo = super.onKeyDown(keyCode, event);
			return bdo; 
		}
		
		private SensorManager m_sensorMgr;
		private List<Sensor> m_sensors;
		private Sensor m_sensor;
		private boolean mRegisteredSensor;
		private float m_AccelX;
		private float m_AccelY;
		private float m_AccelZ;
		MyHandler m_Handler;
		
		
		Timer m_timer;
		TimerTask m_task;
		long exitTime;
		
		static AssetManager m_assetManager;
		
		GL2JNIView mView;

		@Override
		protected void onDestroy() {
			super.onDestroy();
			evmeNexPay.onDestroy();
			System.out.println("Demo1 onDestroy");
		}
		
		private void YKLoading() {
		}
		
		/**
		 * Turns native command numbers into Java actions on the main thread. While m_bPaying is
		 * set every message is dropped, so paySuccess clears the flag before posting 1000.
		 */
		private final class MyHandler extends Handler 
		{
			
			@Override
			public void handleMessage(Message msg)
			{
				Log.e(TAG,"msg-------------："+msg.toString());
				if(m_bPaying)
					return;
				switch(msg.what)
				{
					case 1:

						dlgExit();

						break;
					case 10:
						evmeNexPay.ShowBaiduPause();
						break;
					case 30:
						YKLoading();
						break;
					case 40:
						// On a successful login, the callback in doSdkLogin reports 40 back
						// through SetCommandTypeIn.
						doSdkLogin(true);
						break;
					case 201:
							// Stage analytics: 201 marks a begin, 202 a failure tagged with car
							// name and level, and 203 a completion. All are keyed by the current
							// stage index.
							TDGAMission.onBegin(GL2JNILib.GetCurStageIndex()+"");
						break;
					case 202:
							TDGAMission.onFailed(GL2JNILib.GetCurStageIndex()+"", GL2JNILib.GetCurCarName()+"_"+GL2JNILib.GetCurCarLevel());
						break;
					case 203:
							TDGAMission.onCompleted(GL2JNILib.GetCurStageIndex()+"");
						break;
					// Posted only by paySuccess. The pay ID, which has to parse as an integer,
					// goes back to native code as the result. The finish event reuses the order id
					// created when the purchase began.
					case 1000:
					{
						GL2JNILib.SetCommandTypeIn(Integer.valueOf(_currPayBeans.getPayID()));
						Map<String,String> map = new HashMap<String,String>();
						map.put("id", _currPayBeans.getPayID());
						map.put("name", _currPayBeans.getPayName());
						map.put("price", _currPayBeans.getPayPrice());
						map.put("orderid", m_sPayOrderId);
						map.put("DeviceId", imeistring);
						map.put("all", "all");
						TalkingDataGA.onEvent("FinishIAP",map);
						TDGAVirtualCurrency.onChargeSuccess(m_sPayOrderId);
						_currPayBeans = null;
						break;
					}
					// Any other number is looked up as a pay ID. A match starts a purchase, and
					// m_bPaying blocks further commands until paySuccess or payError clears it.
					// Without a match, the number is echoed back through SetCommandTypeIn.
					default:
						m_bPaying = false;
						_currPayBeans = evmeNexPay.GetPayBeanByPayID(msg.what + "");
						if(_currPayBeans!=null){
							Log.e(TAG,_currPayBeans.toString());
							m_bPaying = true;
							evmeNexPay.Pay(msg.what+"", FullscreenActivity.this);

							SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
							// The order id joins the TalkingData device id, the pay ID and a
							// yyyyMMddHHmmss timestamp.
							m_sPayOrderId = TalkingDataGA.getDeviceId(FullscreenActivity.this)+_currPayBeans.getPayID()+df.format(new Date(System.currentTimeMillis()));
							Log.e("FullscreenActivity","----m_sPayOrderId--->:"+m_sPayOrderId);

							Map<String,String> map = new HashMap<String,String>();
							map.put("id", _currPayBeans.getPayID());
							map.put("name", _currPayBeans.getPayName());
							map.put("price", _currPayBeans.getPayPrice());
							map.put("orderid", m_sPayOrderId);
							map.put("DeviceId", imeistring);
							map.put("all", "all");
							TalkingDataGA.onEvent("ClickIAP", map);
							// The price string is divided by 100, so "600" is reported as 6.0 CNY.
							double _price = Double.valueOf(_currPayBeans.getPayPrice())/100;
							TDGAVirtualCurrency.onChargeRequest(m_sPayOrderId,_currPayBeans.getPayName(),_price,"CNY",_price,PayConfig.PayType+"");

						}else{
							GL2JNILib.SetCommandTypeIn(msg.what);
						}

						break;

				}
			}

		}
	    
		/**
		 * Saves first, because a confirmed quit ends the process through System.exit in
		 * mQuitCallback.
		 */
		public void dlgExit()
	    {	
	    	SaveFile();
			runOnUiThread(new Runnable()  
	        {  	
		        public void run() 
		        {
						doSdkQuit(true);
		        }
			});
	    }

		private Intent getLoginIntent(boolean isLandScape) {
			Intent intent = new Intent(this, ContainerActivity.class);
			intent.putExtra("function_code", 257); //登录
			intent.putExtra("screen_orientation", isLandScape);
			return intent;
			
		}
		
		/**
		 * Returns null when the text is not JSON or lacks data.access_token; doSdkLogin treats
		 * null or empty as a failed login.
		 */
		private String parseAccessTokenFromLoginResult(String loginRes) {
			String access_token = null;
			try {
				JSONObject jsonRes = new JSONObject(loginRes);
				JSONObject dataObj = jsonRes.getJSONObject("data");
				access_token = dataObj.getString("access_token");
			} catch (Exception e) {
				e.printStackTrace();
			} 
			return access_token;
		}
		
		/**
		 * A missing errno also counts as cancelled, since optInt falls back to -1. Unparsable data
		 * returns false and then ends up as a failed login.
		 */
		private  boolean isCancelLogin(String data) {
			try {
				JSONObject jsonRes = new JSONObject(data);
				int errno = jsonRes.optInt("errno", -1);
				// errno -1 means the login was cancelled
				if (-1 == errno) {
					Toast.makeText(this, "取消登陆", Toast.LENGTH_LONG).show();
					return true;
				}

			} catch (Exception e) {
			}
			return false;
		}
	
	    protected void doSdkLogin(boolean isLandScape) {
			Intent intent = getLoginIntent(isLandScape);
			Matrix.execute(this, intent, new IDispatcherCallback() {
				@Override
				public void onFinished(String data) {
					if (isCancelLogin(data)) {
						return;
					}
					String mAccessToken = parseAccessTokenFromLoginResult(data);
					if (TextUtils.isEmpty(mAccessToken)) {
						Toast.makeText(FullscreenActivity.this, "登录失败", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(FullscreenActivity.this, "登录成功", Toast.LENGTH_LONG).show();
						Log.e(TAG, "-----360Login success!!");
						GL2JNILib.SetCommandTypeIn(40);
					}
				}
			});
		}
	    
		//退出游戏接入
		private IDispatcherCallback mQuitCallback = new IDispatcherCallback() {

			@Override
			public void onFinished(String data) {
				// The activity finishes and the process exits only when the text after the first
				// colon, up to the first comma, is " 2" (leading space included). Any other
				// response leaves the game running.
				String[] str = data.split(":");
				if (str[1].split(",")[0].equals(" 2")) {
					FullscreenActivity.this.finish();
					System.exit(0);
				}
			}
		};
		protected void doSdkQuit(boolean isLandScape) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("screen_orientation", isLandScape);//false为竖屏
			bundle.putString("ui_background_pictrue", "");//可设为空
			bundle.putInt("function_code", 2050);
			Intent intent = new Intent(FullscreenActivity.this, ContainerActivity.class);
			intent.putExtras(bundle);
			
			Matrix.invokeActivity(this, intent, mQuitCallback);
		}
	    
	    //Save file
		public void SaveFile()
		{
			// The native save string is stored under key "info" in the private "info" preferences;
			// commit writes it synchronously.
			String str = GL2JNILib.GetSaveString();		
			SharedPreferences settings = getSharedPreferences("info", MODE_PRIVATE); 
			SharedPreferences.Editor editor = settings.edit(); 
			editor.putString("info", str);
			editor.commit();
		}
				
		//load file
		public void ReadFile()
		{
			SharedPreferences settings = getSharedPreferences("info", MODE_PRIVATE); 
			
			// Defaults to an empty string when nothing has been saved yet.
			mView.m_SaveFileInfo = settings.getString("info", "");
		}
		/************	IPayListener	回调    开始	*******************/
		@Override
		public void paySuccess(PayBean pl) {
			// If the purchase did not start through MyHandler, the bean from the callback is used
			// instead; when both are null there is nothing to report.
			if (_currPayBeans == null){
				if(pl == null){
					return;
				}
				_currPayBeans = pl;
			}
			m_bPaying = false;
			m_Handler.sendEmptyMessage(1000);
		}
		@Override
		public void payError(PayBean pl, String ErrorMessage) {
			// Only clears the flag so commands flow again; _currPayBeans stays set until the next
			// purchase replaces it.
			m_bPaying = false;
		}
		
		/****************	IPayListener	回调    结束	*****************/

	public static String CHANNELID ="";
	public boolean m_bPaying = false;
	public String m_sPayOrderId = "";
	public String curqudao="";
	public String imeistring = null;

	private EvmeNexPay evmeNexPay;
	private PayBean _currPayBeans;

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);

 // SDK支付界面回调(重要事件)
			evmeNexPay.onActivityResult(requestCode, resultCode, data);
		}

		private static final String TAG = "FullscreenActivity";
}
