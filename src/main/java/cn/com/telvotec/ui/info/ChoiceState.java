/*
 * Screen for choosing a province-level region, either from a list read from the dis.json asset or
 * from the device's current location. A state that has cities opens ChoiceCity for a result. A
 * state without cities, or the located address, is either handed back to the caller (when
 * isFromOrder) or posted to the server by UpdateInfo and saved in SharedPreferences on success.
 * The resdn_01L/02L/03L fields are the address shared by these paths.
 */
package cn.com.telvotec.ui.info;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.telvotec.BaseActivity;
import cn.com.telvotec.R;
import cn.com.telvotec.adapter.AddrAdapter;
import cn.com.telvotec.bean.Action;
import cn.com.telvotec.bean.State;
import cn.com.telvotec.manager.LocationMagager;
import cn.com.telvotec.ui.view.MyListView;
import cn.com.telvotec.util.ShowUtil;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mingle.widget.ShapeLoadingDialog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoiceState extends BaseActivity
{

	@Bind(R.id.back_choicea_info)
	protected LinearLayout back;

	@Bind(R.id.listview_choicea)
	protected MyListView listView;

	@Bind(R.id.sv_choicea)
	protected ScrollView sv;

	@Bind(R.id.location_result)
	protected TextView locationResult;

	@Bind(R.id.location_choice)
	protected LinearLayout locationChoice;

	@Bind(R.id.locate_choice_a)
	protected ImageView locate;

	/**
	 * Parsed from dis.json in file order; getData keeps the same order, so a list position indexes
	 * this list directly.
	 */
	private List<State> states;
	private State state;
	private JSONArray ja;
	/**
	 * Set by the location listener; enables the location row and stops the icon pulse.
	 */
	boolean locatSuc;
	/**
	 * Read from the launching intent in init; chooses between returning the address and submitting
	 * it.
	 */
	boolean isFromOrder;
	private LocationMagager locationMagager;
	private Intent intent;
	private String resdn_01;
	/**
	 * Address to return or submit. It is filled by a location fix, or by tapping a state without
	 * cities, in which case city and district are empty strings.
	 */
	private String resdn_01L;
	private String resdn_02L;
	private String resdn_03L;
	private SharedPreferences sp;
	private ShapeLoadingDialog shapeLoadingDialog;

	@OnClick(R.id.back_choicea_info)
	protected void back()
	{
		finish();
	}
	@OnClick(R.id.location_choice)
	protected void choiceLocation()
	{
		// Taps before a fix with a city has arrived do nothing.
		if (locatSuc)
		{
			if (isFromOrder)
			{
				intent = new Intent();
				intent.putExtra("resdn_01", resdn_01L);
				intent.putExtra("resdn_02", resdn_02L);
				intent.putExtra("resdn_03", resdn_03L);
				setResult(RESULT_OK, intent);
				finish();
			}
			else
			{
				commitAddr();
			}

		}
	}
	/**
	 * Set by commitAddr; uri is read by UpdateInfo on its background thread.
	 */
	private String uri;
	private String action;
	private void commitAddr()
	{
		// When the API has no URL list, nothing is sent. Every entry is scanned and the last one
		// matching the name wins; with no match, action and uri keep their earlier values.
		if (api.getUrls() != null)
		{
			for (Action action : api.getUrls())
			{
				if (action.getUrlName().equals("updatePersonalInfoAction"))
				{
					this.action = action.getUrlAddress();
					uri = api.getBase_url() + this.action;
				}
			}
			try
			{
				putJo();
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
	/**
	 * Builds {"action": action, "params": {"resdn_01", "resdn_02", "resdn_03"}} and posts it
	 * asynchronously.
	 */
	private void putJo() throws JSONException
	{
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("resdn_01", resdn_01L);
		jsonObject.put("resdn_02", resdn_02L);
		jsonObject.put("resdn_03", resdn_03L);

		JSONObject obj = new JSONObject();
		obj.put("action", action);
		obj.put("params", jsonObject);
		new UpdateInfo().execute(obj);
	}
	/**
	 * onPreExecute shows the loading dialog on the UI thread, doInBackground posts off it, and
	 * onPostExecute parses the reply back on the UI thread.
	 */
	class UpdateInfo extends AsyncTask<JSONObject, Integer, String>
	{

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			shapeLoadingDialog = ShowUtil.showLoading(ChoiceState.this, "正在提交...");
		}

		@Override
		protected String doInBackground(JSONObject... params)
		{
			String json = null;
			JSONObject obj = params[0];
			try
			{
				// Any exception leaves json null, which onPostExecute treats as failure.
				json = httpTool.doPostApp(uri, obj);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return json;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);

			// the request failed and returned nothing
			if (result == null)
			{
				ShowUtil.disLoading(shapeLoadingDialog);
				return;
			}
			try
			{
				JSONObject jo = new JSONObject(result);
				// A missing or non-boolean "status" throws, and the outer catch dismisses the
				// dialog.
				boolean status = jo.getBoolean("status");
				if (status)
				{
					ShowUtil.disLoading(shapeLoadingDialog);
					// Saves the submitted address under the same three keys in the "UserInfo"
					// preferences; commit writes synchronously before the screen finishes.
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("resdn_01", resdn_01L);
					editor.putString("resdn_02", resdn_02L);
					editor.putString("resdn_03", resdn_03L);
					editor.commit();
					setResult(RESULT_OK);
					finish();
				}
				else
				{
					try
					{
						ShowUtil.disLoading(shapeLoadingDialog);
						// The dialog is dismissed first, so a missing "error_msg" still leaves no
						// spinner.
						String err_msg = jo.getString("error_msg");
						ShowUtil.showErDialog(getInst(), err_msg);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				ShowUtil.disLoading(shapeLoadingDialog);
			}
		}

	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set first, because init and startAnim use its views.
		setContentView(R.layout.choice_a);
		initLCT();
		init();
		startAnim();
	}
	/**
	 * Pulses the locate icon: 500 ms shrinking to 0.8 scale, then 500 ms back to 1.0. The pulse
	 * repeats until locatSuc is set or the screen is finishing. A fix that arrives mid-pulse lets
	 * the current pulse finish first.
	 */
	private void startAnim()
	{
		ObjectAnimator fViewScaleXAnim = ObjectAnimator.ofFloat(locate, "scaleX", 1.f, 0.8f).setDuration(500);
		ObjectAnimator fViewScaleYAnim = ObjectAnimator.ofFloat(locate, "scaleY", 1.f, 0.8f).setDuration(500);
		fViewScaleXAnim.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationStart(Animator animator)
			{
			}

			@Override
			public void onAnimationEnd(Animator animator)
			{
				// Each half builds fresh animators. Only the X animator has a listener, since X
				// and Y run together with equal durations.
				ObjectAnimator fViewScaleXAnim1 = ObjectAnimator.ofFloat(locate, "scaleX", 0.8f, 1.f).setDuration(500);
				ObjectAnimator fViewScaleYAnim1 = ObjectAnimator.ofFloat(locate, "scaleY", 0.8f, 1.f).setDuration(500);
				fViewScaleXAnim1.addListener(new AnimatorListenerAdapter()
				{
					@Override
					public void onAnimationStart(Animator animator)
					{
					}

					@Override
					public void onAnimationEnd(Animator animator)
					{
						if (!locatSuc && !isFinishing())
						{
							startAnim();
						}
					}

					@Override
					public void onAnimationCancel(Animator animator)
					{
					}

					@Override
					public void onAnimationRepeat(Animator animator)
					{
					}
				});
				AnimatorSet showAnim1 = new AnimatorSet();
				showAnim1.playTogether(fViewScaleXAnim1, fViewScaleYAnim1);
				showAnim1.start();

			}

			@Override
			public void onAnimationCancel(Animator animator)
			{
			}

			@Override
			public void onAnimationRepeat(Animator animator)
			{
			}
		});
		AnimatorSet showAnim = new AnimatorSet();
		showAnim.playTogether(fViewScaleXAnim, fViewScaleYAnim);
		showAnim.start();


	}
	private void initLCT()
	{
		locationMagager = new LocationMagager(this);
		// Fixes arrive through bdLocationListener until onDestroy stops the manager.
		locationMagager.getLocation(bdLocationListener, 0);
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (locationMagager != null)
		{
			locationMagager.stopLocation();
		}
	}
	private BDLocationListener bdLocationListener = new BDLocationListener()
	{

		@Override
		public void onReceiveLocation(BDLocation location)
		{
			// A fix without a city (no address found) is not usable for the located row.
			if (location != null && location.getCity() != null)
			{

				resdn_01L = location.getProvince();
				resdn_02L = location.getCity();
				resdn_03L = location.getDistrict();

				// For example, province 北京市 with city 北京市 is shown as "北京市 市辖区 <district>". The
				// city name is replaced for Shanghai, Tianjin, Beijing and Chongqing.
				if (resdn_02L.contains("上海") || resdn_02L.contains("天津") || resdn_02L.contains("北京") || resdn_02L.contains("重庆"))
				{
					resdn_02L = "市辖区";
				}
				locationResult.setText(resdn_01L + " " + resdn_02L + " " + resdn_03L);
				// Later fixes overwrite the address and label again.
				locatSuc = true;
			}
		}
	};
	private void init()
	{
		sp = this.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		states = new ArrayList<State>();
		String json;
		try
		{
			// The asset is a JSON array of State objects; each element is turned back into a
			// string and parsed by Gson. A parse error ends the loop and skips setListView, so no
			// adapter is set.
			json = jsonToStringFromAssetFolder("dis.json", this);
			ja = new JSONArray(json);
			for (int i = 0; i < ja.length(); i++)
			{
				String c = ja.getString(i);
				Gson gson = new Gson();
				Type type = new TypeToken<State>()
				{
				}.getType();

				state = gson.fromJson(c, type);
				states.add(state);
			}
			setListView();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		// Read after the list is built; that is safe because only later clicks use it.
		intent = getIntent();
		if (intent != null)
		{
			isFromOrder = intent.getBooleanExtra("isFromOrder", false);
		}
	}
	private void setListView()
	{
		sv.smoothScrollTo(0, 0);

		listView.setAdapter(new AddrAdapter(this, getData()));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Stored so it can be forwarded to ChoiceCity or used as the whole address.
				resdn_01 = states.get(position).getC_NAME();
				// A state with cities drills down; one without is final at the state level.
				if (states.get(position).getCity().size() > 0)
				{
					intent = new Intent(ChoiceState.this, ChoiceCity.class);

					Bundle bundle = new Bundle();
					bundle.putSerializable("state", states.get(position));
					intent.putExtras(bundle);
					intent.putExtra("resdn_01", resdn_01);
					intent.putExtra("isFromOrder", isFromOrder);
					// onActivityResult does not check this request code; any RESULT_OK result
					// closes this screen.
					startActivityForResult(intent, 221);
				}
				else
				{
					resdn_01L = resdn_01;
					resdn_02L = "";
					resdn_03L = "";
					if (isFromOrder)
					{
						intent = new Intent();
						intent.putExtra("resdn_01", resdn_01L);
						intent.putExtra("resdn_02", resdn_02L);
						intent.putExtra("resdn_03", resdn_03L);
						setResult(RESULT_OK, intent);
						finish();
					}
					else
					{
						commitAddr();
					}
				}
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled ChoiceCity leaves this screen open. On OK, the city screen's extras are
		// forwarded when isFromOrder; otherwise a bare OK is returned, and finishing closes the
		// whole chooser chain.
		if (resultCode == RESULT_OK)
		{
			if (isFromOrder)
			{
				intent = new Intent();
				intent.putExtra("resdn_01", data.getStringExtra("resdn_01"));
				intent.putExtra("resdn_02", data.getStringExtra("resdn_02"));
				intent.putExtra("resdn_03", data.getStringExtra("resdn_03"));
				setResult(RESULT_OK, intent);
			}
			else
			{
				setResult(RESULT_OK);
			}
			finish();
		}
	}
	private List<String> getData()
	{
		List<String> result = new ArrayList<String>();
		for (State state : states)
		{
			result.add(state.getC_NAME());
		}
		return result;
	}
	/**
	 * Sizes the buffer from available(), reads once, and decodes with the platform default
	 * charset.
	 */
	private String jsonToStringFromAssetFolder(String fileName, Context context) throws IOException
	{
		AssetManager assetManager = context.getAssets();
		InputStream inputStream = assetManager.open(fileName);
		byte[] buffer = new byte[inputStream.available()];
		inputStream.read(buffer);
		inputStream.close();
		return new String(buffer);
	}
}
