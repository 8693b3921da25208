/*
 * Collects the remaining registration details after the phone step, receiving "phone" and "token"
 * in the option extra. It shows the phone and the cached city label. Birth date comes from dialog
 * id 0 and the city from SearchListActivity under request code 1001. A returned city is saved,
 * registered as a push tag together with the device id as alias, and announced by broadcast, after
 * which three cached timestamps are removed. submitRegistration forwards every field unchanged to
 * UserApi.registerUser, with a busy indicator posted first and the response handled by
 * RegistHttpCallback.
 */
package com.bellelor.android.phhs.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import app.client.AppDataService;
import app.client.UserApi;

import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.service.IResourceManager;
import com.hp.smartmobile.service.IUIManager;
import com.smart.sdk.android.ui.BaseActivity;
import com.bellelor.android.phhs.vo.UserBrief;
import com.bellelor.mos.R;
import com.bellelor.mos.atmobile.uiwidget.SearchListActivity;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import app.storage.PrefsStore;

public class RegistStep3Activity extends BaseActivity {

	/**
	 * Self-reference passed to listeners, runnables and callbacks.
	 */
	RegistStep3Activity activity;
	AgreementDialog loadingDialog;

	/* UI 控件 */
	EditText emailInput;
	EditText passwordInput;
	EditText passwordConfirmInput;
	EditText phoneInput;
	EditText nicknameInput;
	TextView yearText;
	TextView monthText;
	TextView dayText;

	TextView cityText;
	ImageView agreeCheckbox;

	IUIManager uiManager;
	/**
	 * Phone and token from the option extra; both stay null if the extra is absent or unparsable.
	 */
	String phone;
	String token;
	String password;
	boolean active;
	Handler handler = new RegistStep3Handler(this);
	Handler resultHandler = new RegistResultHandler2(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so the inflated views pick it up. It applies only
		// on API 13 and above.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			this.setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
		}

		this.setContentView(R.layout.regist_activity_step3);
		this.activity = this;
		this.active = true;

		this.uiManager = (IUIManager) SmartMobile.singleton()
				.getServiceLocator()
				.lookupService("UI_SERVICE");

		this.bindViews();
		
		// Runs after bindViews because it writes into cityText and phoneInput.
		this.loadSavedData();
	}
	
	private void bindViews() {

		// 保存
		((RelativeLayout) this.findViewById(R.id.regist_step2_rl11))
				.setOnClickListener(new RegistSubmitClickListener(activity));

		// 选择城市
		((RelativeLayout) this.findViewById(R.id.regist_step3_rl_8))
				.setOnClickListener(new ShowDialogClickListener(activity));

		// 立即订阅
		this.findViewById(R.id.regist_step2_rl14).setOnClickListener(
				new SubmitClickListener2(activity));

		// 头像
		this.agreeCheckbox = (ImageView) this.findViewById(R.id.regist_step2_iv9);
		this.agreeCheckbox.setOnClickListener(new CheckboxClickListener(activity));

		// 返回
		this.findViewById(R.id.common_iv_back).setOnClickListener(
				new FinishClickListener2(activity));

		// 手机号
		this.phoneInput = (EditText) this.findViewById(R.id.regist_step2_et1);
		// The form's fields: the layout reuses ids R already holds for this form.
		this.passwordInput = (EditText) this.findViewById(R.id.regist_step2_rl1);
		this.passwordConfirmInput = (EditText) this.findViewById(R.id.regist_step2_rl2);
		this.nicknameInput = (EditText) this.findViewById(R.id.regist_step2_r1);
		this.emailInput = (EditText) this.findViewById(R.id.regist_step2_rl3);
		this.yearText = (TextView) this.findViewById(R.id.regist_step2_rl4);
		this.monthText = (TextView) this.findViewById(R.id.regist_step2_r31);
		this.dayText = (TextView) this.findViewById(R.id.regist_step2_rl10);
		this.cityText = (TextView) this.findViewById(R.id.ll_city);
	}

	/**
	 * 读取本地缓存数据
	 */
	private void loadSavedData() {
		try {
			UserBrief selectedCity = AppDataService.getInstance()
					.loadCityInfo(activity.b, null,
							Integer.valueOf(1));
			// The city label changes only when a city with a non-null token is found; otherwise
			// the layout text stays.
			if (selectedCity != null && selectedCity.getToken() != null) {
				this.cityText.setText(selectedCity.getToken());
			}
			String option = this.getIntent().getExtras().getString("option");
			if (option == null || option == "") return;

			JSONObject joption = new JSONObject(option);
			// The keys are read in order, so a missing "token" throws after phone is assigned but
			// before the field is filled.
			this.phone = joption.getString("phone");
			this.token = joption.getString("token");
			this.phoneInput.setText(this.phone);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 显示协议对话框
	 */
	final void showLoadingDialog(Bitmap safeBitmap, String fullname) {
		// Dismisses any earlier agreement dialog before creating a new one, so only one is open.
		if (this.loadingDialog != null) {
			this.loadingDialog.dismissDialog();
		}

		this.loadingDialog = AgreementDialog.createDialog(activity, true, new CheckedCallback(activity));

	}

	/**
	 * 打开城市搜索列表
	 * 
	 * @return 打开成功与否
	 */
	public boolean openSearchList(String loaderOptionString) {

		// Returns false when the option string is not a JSON object. The search list gets that
		// object re-serialized, and its answer comes back through onActivityResult under request
		// code 1001.
		boolean result = false;
		try {
			JSONArray resources = new JSONArray();
			JSONObject jobj = new JSONObject(loaderOptionString);
			resources.put(jobj);
			JSONObject resource = resources.getJSONObject(0);

			Intent intent = new Intent(activity, SearchListActivity.class);
			intent.putExtra("option", resource.toString());
			activity.startActivityForResult(intent,
					1001);

			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}	

	/**
	 * 提交用户填写的注册信息
	 */
	public void submitRegistration(String phone, String smsCode, String email,
			String nickname, String gender, String birthYear, String birthday,
			String password, String photo, String photoPath, String sns,
			String snsUid, String snsToken) {
		// 开启加载
		activity.runOnUiThread(new ShowLoadingRunnable(activity));

		// 发起注册验证请求
		RegistHttpCallback callback = new RegistHttpCallback(activity);
		UserApi.getInstance().registerUser(activity, phone, smsCode,
				email, nickname, gender, birthYear, birthday, password, photo, photoPath, sns,
				snsUid, snsToken, callback);
	}

	/***************************************************************************/

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;

		// Each case refreshes the shared calendar field so the picker opens on the current date or
		// time. Id 0 opens a date picker, and id 1 opens a 12-hour time picker. Any other id
		// returns null and no dialog is shown.
		switch (id) {
		case 0:
			calendar = Calendar.getInstance();

			dialog = new DatePickerDialog(this, new RegistDateSetListener(this),
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			break;
		case 1:
			calendar = Calendar.getInstance();

			dialog = new TimePickerDialog(this, new RegistTimeSetListener(this),
					calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
			break;
		default:
			break;
		}
		return dialog;
	}

	public void setDateText(int year, int month, int day) {

		this.yearText.setText("" + year);
		// DatePicker months are zero-based, so January arrives as 0 and is shown as "1".
		this.monthText.setText("" + (month + 1));
		this.dayText.setText("" + day);
	}
	

	/**
	 * 保存已选城市，并根据城市注册推送标签
	 * 
	 * @param cityCode
	 */
	public void saveCityAndSubscribe(String cityCode) {
		try {
			// 保存已选城市
			AppDataService.getInstance().saveSelectedCity(b, cityCode);
			// 读取当前城市信息
			UserBrief cityInfo = AppDataService.getInstance()
					.loadCityInfo(
							b, cityCode,
							Integer.valueOf(2));
			if (cityInfo == null) return;
			// 注册推送标签
			Set<String> tagSet = new HashSet<String>();
			String cityTag = cityInfo.getToken();			
			tagSet.add(cityTag);
			//返回deviceId
			IResourceManager resourceManager = (IResourceManager) SmartMobile
					.singleton()
					.getServiceLocator()
					.lookupService("RESOURCE_SERVICE");
			// The device id from the container info serves as the push alias.
			String deviceId = resourceManager.getContainerInfo().getDeviceId();	
			//注册用户和订阅的城市
			JPushInterface.setAliasAndTags(this.getApplicationContext(), deviceId, tagSet);
		} catch (Exception e) {			
			e.printStackTrace();
			return;
		}
		//清除可能存在的缓存文件
		try {
			//每次选择城市后，清除页面缓存的时间戳
			PrefsStore.remove("KEY_ADD_TS",this.b);
			PrefsStore.remove("KEY_STORES_TS",this.b);
			PrefsStore.remove("KEY_USERMSGCOUNT_TS",this.b);
		}catch (Exception e) {
		}			
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the city search list is handled; a cancel leaves the label
		// and saved city unchanged. super is called in every case.
		if (1001 == requestCode
				&& resultCode == Activity.RESULT_OK) {
			try {
				// The "result" extra is a city code, used both to find the label and to save the
				// selection.
				String returnResource = data.getExtras().getString("result");
				UserBrief city = AppDataService.getInstance()
						.loadCityInfo(activity, returnResource,
								Integer.valueOf(2));
				if (city != null && city.getToken() != null) {
					this.cityText.setText(city.getToken());
				}	
				//保存选择的城市，并注册推送标签
				this.saveCityAndSubscribe(returnResource);
				
				//发广播，更新列表缓存文件的数据
				Intent intent1 = new Intent("ACTION_CITY_SELECT");
				sendBroadcast(intent1);	
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**************************** 日历定义 ******************************************/
	private Calendar calendar = null;

	
	/*****************************************************************************/
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
