/*
 * Shows the login screen and wires up its two buttons. The login button builds a score-submission
 * query from three parts: the typed user name, the high score saved in the preferences file named
 * by Simon.SCORES_FILE, and fixed data strings. It then opens that query with whatever app handles
 * ACTION_VIEW. The cancel button closes the activity.
 */
package com.norvino.mdev;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class MilestoneManager extends Activity {

	private static final String TAG = "MilestoneManager";
		
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login);		
     
        //login layout
        Button login = (Button)this.findViewById(R.id.btn_login);
	
	    login.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
					String url = "http://www.scoreboard.example/simon/highscore.php?action=submit&c=ACCESS_CODE_PLACEHOLDER&a=";
					 //Recover user name
					EditText loginName = (EditText)findViewById(R.id.txt_userName);
					// Uri.encode percent-escapes the name so spaces or ampersands cannot split the
					// query, e.g. "Ann B" becomes "Ann%20B".
					String loginString = Uri.encode(loginName.getText().toString());
					//data placed before the score
					String preData = "&b=PRE_DATA_PLACEHOLDER";
					//get high score
					SharedPreferences settings = getSharedPreferences(Simon.SCORES_FILE, MODE_PRIVATE);
					// The default of 0 is used when no "highScore" key has been saved yet, so a
					// fresh install submits 0.
					int highScore = settings.getInt("highScore", 0);
					String highScoreString = Integer.toString(highScore);
					//data placed after the score
					String postData = "POST_DATA_PLACEHOLDER";
					//create URL
					url = url+loginString+preData+highScoreString+postData;
					// The final query reads a=<name>&b=<preData><score><postData>. The score has
					// no separator of its own, so preData and postData sit directly around it.
					Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
					startActivity(intent);
				}
    		});
	
	    Button close = (Button)this.findViewById(R.id.cancel);
	
	    close.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
					finish();
				}
    		});
    }
        
    public void newHighScore() {
    	// Asks the activity to show its managed dialog with id 1.
    	showDialog(1);
    }
}
