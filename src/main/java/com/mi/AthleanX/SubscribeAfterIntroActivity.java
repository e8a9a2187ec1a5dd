/*
 * Shows the same subscribe layout as SubscribeActivity, but each exit leads on to HomeActivity
 * instead of back to the previous screen. The user can submit a validated email, which Send posts
 * as a PAID subscription while tpd spins. Or the user can tap the radio button to record
 * isAlready=true under "Subscribe" and skip ahead. A successful Send stores the same flag, shows a
 * confirmation toast, then starts HomeActivity and finishes this screen. A String result only
 * shows a no-connection toast and leaves the user here to retry.
 */
package com.mi.AthleanX;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mi.AthleanX.common.ApiHandler;
import com.mi.AthleanX.common.ApplicationClass;
import com.mi.AthleanX.common.CommonFunctions;
import com.mi.AthleanX.common.TransparentProgressDialog;

import java.util.HashMap;

public class SubscribeAfterIntroActivity extends Activity{

	
	//================= Object Declaration =========================================//
	
	RelativeLayout rl_back;
	Button btn_sub;
	TextView textViewBack,textViewHeaderTitle;
	ImageView img_subscribe,img_free_ax,imageViewAlarm;
	RadioButton radio_btn;
	TextView tv_why,tv_enter_gmail,tv_email_hint,tv_privacy_policy;
	EditText et_email_hint;
	LinearLayout ll_subscribe,ll_why,ll_free_ax;
	/**
	 * Shared by Send and onDestroy; null until the first Send begins.
	 */
	TransparentProgressDialog tpd;
	String subscribeURL = "http://admin.fitapp.example/app-handler.php";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
       // Requested ahead of setContentView, the only point at which Android accepts window
       // features.
       requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_subscribe);
		// Binding errors are printed and swallowed, so the analytics screen view below still goes
		// out.
		try {
			initView();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
        // Get tracker.
        Tracker t = ((ApplicationClass) getApplication()).getDefaultTracker();
        // Set screen name.
        t.setScreenName(getClass().getSimpleName());
        // Send a screen view.
        t.send(new HitBuilders.ScreenViewBuilder().build());
	}

	public void initView()
	{
		tv_privacy_policy = (TextView) findViewById(R.id.tv_privacy_policy);
		
		SpannableString message = new SpannableString(getString(R.string.privacy_policy));
		// Underlines the full text, from index 0 to its length, so the policy label reads as a
		// link.
		message.setSpan(new UnderlineSpan(), 0, message.length(), 0);
		tv_privacy_policy.setText(message);;
		
		imageViewAlarm = (ImageView) findViewById(R.id.imageViewAlarm);;
		imageViewAlarm.setVisibility(View.GONE);
		
		textViewHeaderTitle = (TextView) findViewById(R.id.textViewHeaderTitle);
		textViewHeaderTitle.setText(R.string.subscribe);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		btn_sub = (Button)findViewById(R.id.btn_sub);
		radio_btn = (RadioButton)findViewById(R.id.radio_btn);
		textViewBack = (TextView) findViewById(R.id.textViewBack);
		textViewBack.setText(CommonFunctions.GetPreviousPage(getApplicationContext()));
		rl_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		ll_subscribe = (LinearLayout)findViewById(R.id.ll_subscribe);
		ll_why = (LinearLayout)findViewById(R.id.ll_why);
		ll_free_ax = (LinearLayout)findViewById(R.id.ll_free_ax);
		img_subscribe = (ImageView)findViewById(R.id.img_subscribe);
		img_free_ax = (ImageView)findViewById(R.id.img_free_ax);
		tv_why = (TextView)findViewById(R.id.tv_why);
		tv_enter_gmail = (TextView)findViewById(R.id.tv_enter_gmail);
		et_email_hint = (EditText)findViewById(R.id.et_email_hint);
		
		
		img_subscribe.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		btn_sub.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(CommonFunctions.isValidEmail(et_email_hint.getText().toString()))
				{
					// No argument is passed; Send copies the email from the field in onPreExecute,
					// which runs on the UI thread right after this call.
					new Send().execute();
				}
				else
				{
					et_email_hint.setError("Please enter valid email !");
				}
				
			}
		});
		radio_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Keeps the button shown as checked for the moment before the screen is replaced.
				radio_btn.setChecked(true);
				
				HashMap<String, String> map = new HashMap<>();
				map.put("isAlready", "true");
				// Stores the same flag a successful Send stores, so skipping and subscribing leave
				// the same saved state.
				CommonFunctions.saveToSP(getApplicationContext(),"Subscribe",map);
				
				// Unlike a plain close, this routes on to HomeActivity and finishes, so this
				// screen does not stay beneath home.
				startActivity(new Intent(SubscribeAfterIntroActivity.this, HomeActivity.class)); 
				finish();
				overridePendingTransition(R.anim.anim_slide_in_left,
						R.anim.anim_slide_out_left);
			}
		});
		
		tv_privacy_policy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callBrowser("https://fitapp.example/privacy-policy");
			}
		});
	}
	
	
	/**
	 * CALL BROWSER
	 * @param url
	 */
	public void callBrowser(String url)
	{
		try
		{
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back also goes forward to HomeActivity, so the back arrow, the subscribe image and the
		// system back key all land on home with the left-sliding animation.
		startActivity(new Intent(SubscribeAfterIntroActivity.this, HomeActivity.class)); 
		
		finish();
		overridePendingTransition(R.anim.anim_slide_in_left,
				R.anim.anim_slide_out_left);
		
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A request still running finds its dialog already closed.
		if (tpd != null) {
			tpd.dismiss();
		}
	}

	
	/*
	 * SEND
	 */
	class Send extends AsyncTask<Object, Void, Object> {

		// =================== Object And Variable Declaration
		// ===========================//
		HashMap<String, String> params = new HashMap<String, String>();

		// =============================================================================//
		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			tpd = new TransparentProgressDialog(SubscribeAfterIntroActivity.this,
					R.drawable.spinner_0, "");
			tpd.show();
			// The field is read here on the UI thread, so doInBackground only touches the prepared
			// map; the map belongs to this task instance, and each click creates a new one.
			params.put("email", et_email_hint.getText().toString());
			// The type is fixed to PAID.
			params.put("type", "PAID");
		}

		@Override
		protected Object doInBackground(Object... arg0) {

			// Posts the prepared params; whatever comes back is handed to onPostExecute.
			return ApiHandler.getJSONFromUrl(subscribeURL, params,
					getApplicationContext(), "post");

		}

		@Override
		protected void onPostExecute(Object param) {
			super.onPostExecute(param);

			tpd.dismiss();
			// A String result means failure: the user gets a toast and stays to retry. Anything
			// else, including null, counts as success.
			if (param instanceof String) {
				Toast.makeText(getApplicationContext(),
						"No Internet Connection", Toast.LENGTH_LONG).show();
			} else {

				HashMap<String, String> map = new HashMap<>();
				map.put("isAlready", "true");
				CommonFunctions.saveToSP(getApplicationContext(), "Subscribe",
						map);

				
				// Only this screen confirms success with a toast before moving on.
				Toast.makeText(SubscribeAfterIntroActivity.this, "You have successfully subscribed to the newsletter",Toast.LENGTH_SHORT).show();
				
				// Same HomeActivity hand-off as the radio button and back paths, with finish
				// called before the transition override so the animation applies.
				startActivity(new Intent(SubscribeAfterIntroActivity.this, HomeActivity.class)); 
				finish();
				overridePendingTransition(R.anim.anim_slide_in_left,
						R.anim.anim_slide_out_left);
				
			}
		}
	}

}
