/*
 * Screen that keeps score-submission settings in static fields, so values passed to Init on one
 * instance are seen by every instance. Init has to run before StoreScore. Otherwise StoreScore
 * builds its query from the empty defaults with an increment of zero.
 */
package com.talrorix;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;

public class HighscoresActivity extends Activity 
	{
		// static variables stored across Activities
		public static String theProjectID = "";
		public static String thePreData	 = "";
		public static String thePostData = ""; 
		public static int theIncrement = 0;
		
		public static String theUserName = "Player1";
		public static String theAccessCode = "";

		@Override
		protected void onCreate(Bundle savedInstanceState) 
			{
				super.onCreate(savedInstanceState);
				setContentView(R.layout.activity_highscores);
			}

		@Override
		public boolean onCreateOptionsMenu(Menu pMenu) 
			{
				// Inflate the menu; this adds items to the action bar if it is present.
				getMenuInflater().inflate(R.menu.activity_highscores, pMenu);
				return true;
			}
		
		public void Init(String pProjectID, String pPreData, String pPostData, int pIncrement, String pAccessCode)
			{
				theProjectID = pProjectID;
				thePreData = pPreData;
				thePostData = pPostData;
				theIncrement = pIncrement;
				theAccessCode = pAccessCode;
			}
		
		public void StoreScore(String pUserName, int pScore)
			{
				try // any failure while opening the submit URL is ignored
					{
						// The increment is added before the score is formatted, e.g. a score of
						// 120 with theIncrement 5 is sent as 125.
						pScore += theIncrement;
						// Only the user name is percent-encoded. The project ID, access code and
						// pre/post data go in exactly as stored, with the score placed between pre
						// and post data after "&b=".
						String lURL = "http://highscores.scoreboard.example/" + theProjectID + "/highscore.php?action=submit&c=" + theAccessCode + "&b=" + thePreData + pScore + thePostData + "&a=" + Uri.encode(pUserName);
						Intent lIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(lURL));
						// Request code 0 identifies any result that the launched viewer returns to
						// this activity.
						startActivityForResult(lIntent, 0);
					}
				catch (Exception e)
					{
					}
			}
	}
