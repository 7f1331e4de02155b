/*
 * Drives a two-step portal sign-in screen. One button asks a portal server to text a password to
 * the entered phone number. The other loads a page in the embedded WebView, then polls until that
 * page finishes, fails or times out, and after that asks the server to connect by uid. Results
 * from the background HTTP calls and from the polling thread arrive as Message codes on mHandler,
 * which shows toasts on the UI thread and may finish the activity. The WebView client and the
 * polling thread share finishCounter and errorCounter, and onDestroy sets isDestroy.
 */
package com.bellelor.ph.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.WeiboParameters;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.bellelor.ph.R;
import com.pelverix.android.log.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WifiAct extends Activity{
	
	EditText usernameEdit;
	EditText passwordEdit;
	
	private WebView webview;
	
	/**
	 * Counts onPageFinished callbacks since the last login click; the polling thread treats a
	 * value of 3 as done. The counters are written by WebView callbacks on the UI thread and read
	 * by the polling thread.
	 */
	private int finishCounter = 0;
	/**
	 * Counts onReceivedError callbacks; the polling thread stops early when it sees exactly 1.
	 */
	private int errorCounter = 0;
	private String username = "";
	/**
	 * This default survives only if reading the extras throws. Once the JSON parses, optString
	 * replaces it, with an empty string when the "uid" key is absent.
	 */
	private String uid = "123456789";
	private String password = "";
	
	/**
	 * Set in onDestroy; the polling thread reads it once, before its loop starts.
	 */
	private boolean isDestroy = false;
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi);
        isDestroy = false;

    	
    	// The extras carry a JSON string under "option". A missing bundle or malformed JSON throws
    	// and is swallowed here, which leaves username empty and uid at its default.
    	try{
    		Bundle extra = this.getIntent().getExtras();
        	String phoneNumber = extra.getString("option");
        	JSONObject jo = new JSONObject(phoneNumber);
    		
        		
    		username = jo.optString("telephone");
    		uid = jo.optString("uid");
    		
    	}catch (Exception e) {
		}
    	
    	usernameEdit = (EditText)this.findViewById(R.id.usernameEdit);
    	usernameEdit.setText(username);
        passwordEdit = (EditText)this.findViewById(R.id.passwordEdit);
    	
    	
        Button sendBtn = (Button)this.findViewById(R.id.button1);
        Button btn1 = (Button)this.findViewById(R.id.button2);
        
    	// Captured for the request call inside the anonymous listener, where this would refer to
    	// the listener instead.
    	final Activity activity = this;
        
        sendBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				username = usernameEdit.getText().toString();
				LogUtils.i("applog", "------username," + username);
				if(null != username && !username.equals("")){
					Toast.makeText(WifiAct.this, "短信发送中，请注意查收！", Toast.LENGTH_SHORT).show();
		    		// The query is built by string concatenation with fields separated by '@', and
		    		// the phone number and uid go in exactly as held.
		    		String url = "http://www.wifi-portal.example:8080/appinterface?method=getPassword@username=" + username + "@uid=" + uid + "@channelid=1@mac=mactest";
			    	WeiboParameters params = new WeiboParameters();;
			    	Map<String, Object> postParam = new HashMap<String, Object>();
					
			    	// The request runs asynchronously, and its callbacks touch no views: they post
			    	// code 1 on success or 2 on error to mHandler. The binary and IO-exception
			    	// callbacks post nothing, so those outcomes show no message.
			    	AsyncWeiboRunner.request(activity, url, params, "GET", new RequestListener(){

						@Override
						public void onComplete(String response) {
							
							LogUtils.i("applog", "------onComplete," + response);

				    		Message message= new Message();
				    		message.what = 1;
				    		mHandler.sendMessage(message);
							
						}

						@Override
						public void onComplete4binary(final ByteArrayOutputStream responseOS) {
							
						}

						@Override
						public void onError(final WeiboException e) {
							LogUtils.i("applog", "------onError,");
							
				    		Message message= new Message();
				    		message.what = 2;
				    		mHandler.sendMessage(message);
							
						}

						@Override
						public void onIOException(final IOException e) {
							
						}

			    		
			    	});
				}else{
					Toast.makeText(WifiAct.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
				}
			}
		});
        
        btn1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				username = usernameEdit.getText().toString();
				password = passwordEdit.getText().toString();
				
				
				if(null != username && !username.equals("") && null != password && !password.equals("")){
					// Reset before loading so the polling thread below sees only this attempt's
					// callbacks.
					finishCounter = 0;
					errorCounter = 0;
		    		
					// Loading this page triggers the finish and error callbacks that feed the
					// counters the polling thread watches.
					webview.loadUrl("http://user.qzone.qq.com/000000000/4");
					
					
					// Polls every 10 ms for at most 3000 rounds, about 30 seconds. An error count
					// of 1, a third page finish or the timeout each post code 3, so all three
					// exits lead to the same connect request.
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							
							if(isDestroy){
								return;
							}
							
							try{
			    				for(int i = 0; i < 3000; i++){
			    					Thread.sleep(10);
			    					
			    					if(errorCounter == 1){
			    						Message message= new Message();
			    						message.what = 3;
			    						mHandler.sendMessage(message);
			    						return;
			    					}
			    					
			    					if(finishCounter == 3){
			    						Message message= new Message();
			    						message.what = 3;
			    						mHandler.sendMessage(message);
			    						return;
			    					}
			    				}
			    				
			    				//超时处理
			    				Message message= new Message();
			    				message.what = 3;
			    				mHandler.sendMessage(message);
			    				
			    			}catch (Exception e) {
			    				e.printStackTrace();
			    			}
						}
					}).start();

				}else{
					Toast.makeText(WifiAct.this, "请输入手机号码和密码", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
        
        
        // webview is assigned after the listeners are attached; they only dereference it on click,
        // after onCreate has returned.
        webview = (WebView) this.findViewById(R.id.webview);
        WebSettings webSettings = webview.getSettings();
        // JavaScript and script-opened windows are allowed so the loaded page can run its scripts.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        
        WifiBrowserClient wifiBrowserClient = new WifiBrowserClient();
    	webview.setWebViewClient(wifiBrowserClient);
        
        
        
        
    }
    
    @Override
    protected void onResume(){
    	super.onResume();
    	
    }
    
    @Override
    protected void onPause(){
    	super.onPause();
    	
    }
    
    public void backMain(View view){
    	// Returns RESULT_CANCELED with no data intent to the caller.
    	setResult(Activity.RESULT_CANCELED, null);
        this.finish();
    }
    
    @Override
    public void onDestroy(){
    	super.onDestroy();
    	
    	isDestroy = true;
    	
    }
    
    /**
     * Created as a field on the main thread, so handleMessage runs on the UI thread and may show
     * toasts and call finish. The network callbacks and the polling thread reach the UI only
     * through this handler.
     */
    private Handler mHandler = new Handler(){  
        @Override  
        public void handleMessage(Message msg) {  
            switch(msg.what) {
            case 1:  //wifi-sended
            	
            	Toast.makeText(WifiAct.this, "短信发送成功，请输入密码！", Toast.LENGTH_SHORT).show();
            	
            	break;
            case 2: //wifi-send-error
            	
            	Toast.makeText(WifiAct.this, "短信发送失败，请重试！", Toast.LENGTH_SHORT).show();
            	
            	break;
            case 3://wifi-connect-request
            	{
            		
                    // Sends only the uid with fixed channel and mac values; the outcome comes back
                    // as code 5 on success or 4 on error.
                    String url = "http://www.wifi-portal.example:8080/appinterface?method=byUid@uid=" + uid + "@channelid=1@mac=mactest";
                	WeiboParameters params = new WeiboParameters();;
                	Map<String, Object> postParam = new HashMap<String, Object>();
        			
                	AsyncWeiboRunner.request(WifiAct.this, url, params, "GET", new RequestListener(){

        				@Override
        				public void onComplete(String response) {
        					
        					LogUtils.i("applog", "------onComplete," + response);

        		    		Message message= new Message();
        		    		message.what = 5;
        		    		mHandler.sendMessage(message);
        					
        				}

        				@Override
        				public void onComplete4binary(final ByteArrayOutputStream responseOS) {
        					
        				}

        				@Override
        				public void onError(final WeiboException e) {
        					LogUtils.i("applog", "------onError,");
        					
        		    		Message message= new Message();
        		    		message.what = 4;
        		    		mHandler.sendMessage(message);
        					
        				}

        				@Override
        				public void onIOException(final IOException e) {
        					
        				}

        	    		
        	    	});
                    // Returns instead of breaking; nothing follows the switch, so the effect is
                    // the same.
                    return;
            	}
            case 4://wifi-connect-error
            	
            	Toast.makeText(WifiAct.this, "恭喜您，您已连接上wifi！", Toast.LENGTH_SHORT).show();
            	// Reports RESULT_OK to the caller and closes the screen.
            	setResult(Activity.RESULT_OK, null);
                finish();
            	
            	break;
            case 5:  //wifi-connected
            	
            	Toast.makeText(WifiAct.this, "用户名或者密码错误或者其他错误，请重试！", Toast.LENGTH_SHORT).show();
            	
            	break;
            }
            
        }  
        
    }; 
    
    
    /**
     * Feeds page loads and failures into the shared counters, and leaves URL loading to the
     * default behavior.
     */
    private class WifiBrowserClient extends WebViewClient{
    	
    	@Override
		public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
    		
    		return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			
			LogUtils.i("applog", "------onPageStarted," + url);
			
		}
		
    	@Override
		public void onPageFinished(final WebView view, final String url) {
			super.onPageFinished(view, url);
			
			LogUtils.i("applog", "------onPageFinished," + url);
			
			// Every finished load of any URL in this view counts toward the 3 the polling thread
			// waits for.
			finishCounter += 1;
			
		}
    	
    	@Override
		public void onReceivedError(final WebView view, final int errorCode,
				final String description, final String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			
			LogUtils.i("applog", "------onReceivedError," + errorCode + "," + description + "," + failingUrl);
			
			// Any load error counts here, and the polling thread stops as soon as it reads a value
			// of 1.
			errorCounter += 1;
			
		}
    	
    	
    }
    


}
