/*
 * Turns a reminder broadcast into a user alert based on its "message" extra. onReceive first asks
 * isApplicationSentToBackground whether the app's process is in the foreground. If it is not,
 * onReceive builds and posts a notification whose tap target depends on keywords in the message.
 * If it is, onReceive starts the AlertDialog activity with the message as its title. The
 * notification and its manager are kept in fields that each branch fills before the shared notify
 * call.
 */
package com.mi.AthleanX.common;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationCompat.Builder;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.facebook.FacebookSdk;
import com.mi.AthleanX.R;
import com.mi.AthleanX.sqlite.DatabaseOperation;

import java.util.Calendar;

/**
 * Handles broadcasts that carry a "message" extra. When the app is in the background, it posts a
 * notification. When the app is in the foreground, it opens the AlertDialog activity instead.
 */
public class MyReceiver extends BroadcastReceiver {
	/**
	 * Built by whichever background branch matches and posted once at the end of that path.
	 */
	Notification notification;
	/**
	 * Fetched again in each background branch, so it is always set before notify is called.
	 */
	@SuppressWarnings("deprecation")
	private NotificationManager mManager;
	/**
	 * Returns true unless the app's process is in the foreground, i.e. shows one of its activities.
	 */
	public static boolean isApplicationSentToBackground(Context context) {
	    // getMyMemoryState fills importance for the calling process only, so no list of running
	    // apps is needed.
	    ActivityManager.RunningAppProcessInfo appProcess = new ActivityManager.RunningAppProcessInfo();
	    ActivityManager.getMyMemoryState(appProcess);
	    return appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
	}
	/**
	 * Builds a title-less dialog from dialog_reminder; tapping either ll_view or ll_cancle simply
	 * closes it.
	 */
	public static void ShowResetDialog(final Context mContext) {

		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_reminder);
		// The transparent background lets the layout's own shape show instead of the default
		// dialog frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setTitle(mContext.getString(R.string.please_select_option_to_add_image_for_selfie));
		LinearLayout view = (LinearLayout)dialog.findViewById(R.id.ll_view);
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		LinearLayout cancle = (LinearLayout)dialog.findViewById(R.id.ll_cancle);
		cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		
		dialog.show();

	}
	/**
	 * Target activity for the notification tap, reused across the branches of onReceive.
	 */
	Intent intent1;
	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) {		
		try
		{
		
			 Calendar calendar=Calendar.getInstance();  
			 calendar.get(Calendar.HOUR_OF_DAY); 
			 calendar.get(Calendar.MINUTE);
		 

			        // Notifications are posted only when no activity of the app is in front;
			        // otherwise the in-app alert is shown instead.
			        if (isApplicationSentToBackground(context)) {
			        	
			        	
			        	 String msg= intent.getStringExtra("message");
			 		      // A broadcast without a message posts nothing.
			 		      if(msg!=null)
			 		      {
			 		    	  // Checked in order, so any meal word wins: "bedtime snack" contains
			 		    	  // "snack" and opens EatActivity, not the bedtime branch.
			 		    	  if((msg.contains("breakfast")) || (msg.contains("snack")) || (msg.contains("lunch")) || (msg.contains("dinner")))
			 		    	  {
			 		    		  mManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);	
			 					   intent1 = new Intent(context, com.mi.AthleanX.EatActivity.class);
			 					   
			 					    Builder builder = new NotificationCompat.Builder(context);
			 					    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_SINGLE_TOP);
			 					   intent1.putExtra("message", msg);
			 					    Uri sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notification_sound);
			 					    // The request code is the current time cut to an int, so each
			 					    // reminder normally gets its own PendingIntent;
			 					    // FLAG_UPDATE_CURRENT then only refreshes extras on a matching
			 					    // one.
			 					    PendingIntent contentIntent = PendingIntent.getActivity(context, (int)System.currentTimeMillis(), intent1, PendingIntent.FLAG_UPDATE_CURRENT);

			 					 builder.setSmallIcon(R.drawable.noti_icon);
			 					 
			 					builder.setSound(sound);
			 					   builder.setContentTitle("6 Pack");
			 					   builder.setContentText(msg);
			 					   builder.setTicker(msg);					    	
			 					   builder.setContentIntent(contentIntent);
			 					   // With auto-cancel off, the notification stays in the tray
			 					   // after it is tapped.
			 					   builder.setAutoCancel(false);
			 					   
			 					   notification = builder.build();
			 		    	  }
			 		    	  else if((msg.contains("bedtime")))
			 		    	  {
			 		    		 mManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);	
								   intent1 = new Intent(context, com.mi.AthleanX.HomeActivity.class);
								   intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
								   intent1.putExtra("message", msg);
								   
								    // This PendingIntent captures the HomeActivity intent built
								    // just above; the later reassignment of intent1 does not
								    // change it.
								    PendingIntent contentIntent = PendingIntent.getActivity(context, (int)System.currentTimeMillis(), intent1, PendingIntent.FLAG_UPDATE_CURRENT);
								    
								    Uri sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notification_sound);
								     mManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);	
								   intent1 = new Intent(context, com.mi.AthleanX.EatActivity.class);
								   Builder builder = new NotificationCompat.Builder(context);
								    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
								   intent1.putExtra("message", msg);
								  
								builder.setSound(sound);
								builder.setContentTitle("6 Pack");
								builder.setSmallIcon(R.drawable.noti_icon);
								builder.setContentText(msg);
								   builder.setTicker(msg);		
								   builder.setContentIntent(contentIntent);
								   builder.setAutoCancel(false);
								  
								   notification = builder.build();
			 		    	  }
			 		    	  else
			 		    	  {
			 		    		  mManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);	
								   Builder builder = new NotificationCompat.Builder(context)								 
								 	.setSmallIcon(R.drawable.noti_icon);
								   // Any other message is treated as a workout reminder; only this
								   // exact text, ignoring case, gets the rest-day check.
								   if(msg.equalsIgnoreCase("It’s time for your ab workout!"))
								   {
									   // A day ID whose remainder mod 7 is 3 or 0 counts as a rest
									   // day: ID 10 gives 3 and ID 14 gives 0, so both open
									   // LearnActivity, while ID 12 gives 5 and opens
									   // TrackActivity.
									   if ((DatabaseOperation.GetCurrentDayID(FacebookSdk
												.getApplicationContext()) % 7) ==3 || (DatabaseOperation.GetCurrentDayID(FacebookSdk
														.getApplicationContext()) % 7) ==0)
									   {
										   intent1 = new Intent(context, com.mi.AthleanX.LearnActivity.class);	
										   builder.setTicker("Today is a rest day! Open the app to increase your knowledge with Today’s video!");
					 					   builder.setContentText("Today is a rest day! Open the app to increase your knowledge with Today’s video!");
									   }
									   else
									   {
										   intent1 = new Intent(context, com.mi.AthleanX.TrackActivity.class);	
											   builder.setTicker(msg);
					 					   builder.setContentText(msg);
									   }
								   }
								   else
								   {
								    intent1 = new Intent(context, com.mi.AthleanX.TrackActivity.class);	
								   builder.setTicker(msg);
			 					   builder.setContentText(msg);
								   }
			 					    // CLEAR_TOP with SINGLE_TOP reuses a running instance of the
			 					    // target and delivers the intent to it instead of stacking a
			 					    // copy.
			 					    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			 					   // Workout taps carry fixed extras, not the reminder text, so
			 					   // the target activity can tell it was opened from a workout
			 					   // notification.
			 					   intent1.putExtra("message", "notification");
			 					   intent1.putExtra("isFrom","workout");
			 					    PendingIntent contentIntent = PendingIntent.getActivity(context, (int)System.currentTimeMillis(), intent1, PendingIntent.FLAG_UPDATE_CURRENT);
			 					  
			 					   builder.setAutoCancel(false);
			 					   builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notification_sound));
			 					  if(msg.equalsIgnoreCase("It’s time for your ab workout!"))
								   {
									   if ((DatabaseOperation.GetCurrentDayID(FacebookSdk
												.getApplicationContext()) % 7) ==3 || (DatabaseOperation.GetCurrentDayID(FacebookSdk
														.getApplicationContext()) % 7) ==0)
									   {
										   // Rest day
										   builder.setContentTitle("6 Pack");
										   builder.setTicker("Today is a rest day! Open the app to increase your knowledge with Today’s video!");
					 					   builder.setContentText("Today is a rest day! Open the app to increase your knowledge with Today’s video!");
					 					   builder.setContentIntent(contentIntent);
									   }
									   else
									   {
										   builder.setContentTitle("6 Pack");
										   builder.setTicker(msg);
					 					   builder.setContentText(msg);
					 					   builder.setContentIntent(contentIntent);

									   }
								   }
								   else
								   {
									   builder.setContentTitle("6 Pack");
									   builder.setTicker(msg);
				 					   builder.setContentText(msg);
				 					   builder.setContentIntent(contentIntent);
								   }
			 					   
			 					   notification = builder.build();
			 		    	  }
			 		    	 
			 					   // The counter is read and then incremented, so each
			 					   // notification gets a new ID and earlier ones stay in the tray
			 					   // instead of being replaced.
			 					   mManager.notify(ApplicationClass.noification++, notification);
			 			 		
			 		      }
			        	
			        }
			        else     // If application is running in foreground
			        {
			        	String msg= intent.getStringExtra("message");
			        	
			        	Intent alert_intent = new Intent(context, com.mi.AthleanX.AlertDialog.class);
			        	alert_intent.putExtra("title",msg);
			        	// NEW_TASK is required because the activity is started from a receiver's
			        	// context, not from an activity.
			        	alert_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        	if(msg.equalsIgnoreCase("It’s time for your ab workout!"))
			        	{
			        		// In the foreground, the ab-workout alert is skipped when
			        		// DatabaseOperation.IsRestDay reports a rest day; every other message
			        		// is always shown.
			        		if(!(DatabaseOperation
									.IsRestDay(FacebookSdk
											.getApplicationContext())))
							{
			        		context.startActivity(alert_intent);
			        		
	        			}
			        		
			        	}
			        	else
			        	{
			        		
			        		context.startActivity(alert_intent);
			        		
			        	}
			        	
			        	
			        }
		 
		}
		 catch(Exception ex)
		 {
			 
			 // Any failure is only logged; the broadcast is dropped and no alert is shown.
			 ex.printStackTrace();
		 }
	}
}
