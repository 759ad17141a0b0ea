/*
 * Shows the load layout as a splash screen with the screen kept on at full brightness. It then
 * starts FullscreenActivity and finishes itself, so the back key never returns here.
 */
package com.selrenia.CarIP;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.EvmeNex.bigheadrun.sll.R;

public class Load extends Activity {
	
	/**
	 * The delay is in milliseconds for postDelayed, so the switch happens about 10 ms after
	 * onCreate.
	 */
	private final static int LOAD_DISPLAY_TIME = 10;
	
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
		        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WindowManager.LayoutParams params = getWindow().getAttributes();  
        params.screenBrightness = 1.0f; 
        params.buttonBrightness = 1.0f; 
        getWindow().setAttributes(params);  
        setContentView(R.layout.load);
        
        
        new Handler().postDelayed(new Runnable() {  
            public void run() {  
                 
                Intent mainIntent = new Intent(Load.this, FullscreenActivity.class);  
                Load.this.startActivity(mainIntent);  
                Load.this.finish();  
                }  
        }, LOAD_DISPLAY_TIME); 
    }
    
    
}
