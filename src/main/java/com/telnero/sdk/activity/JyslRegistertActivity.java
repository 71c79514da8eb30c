/*
 * Shows the account-registration dialog as a single shared instance and checks the entered
 * username and password before handing them to JyslRegisterModel.registerJYSL. onCreate picks a
 * layout from PlatformConfig, then initView looks up the views and calls setListener to wire them,
 * so views are bound before any handler uses them. Each show also calls registerCommon with both
 * input fields. The Back key, the login link and the phone-registration paths switch to other
 * dialogs through JyslDialogManager instead of closing this one.
 */
package com.telnero.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.jyslproxy.framework.plugin.JYSLStatistics;
import cc.jyslproxy.framework.util.PlatformConfig;
import cc.jyslproxy.framework.util.ResourcesUtil;
import cc.jyslproxy.framework.util.ToastUtil;
import cc.jyslproxy.framework.util.VerifyUtil;
import cc.jyslproxy.openapi.JyslSDK;

import com.telnero.sdk.model.JyslRegisterModel;

public class JyslRegistertActivity extends JyslBaseDialogAct {
	/**
	 * Static, so a value set through setRegisterType on any instance is seen by all of them.
	 */
	public static int RegisterType = 0;
	private EditText mPhoneEdit, mPwdEdit;
	private Button mSendCodeBtn, mRegisterBtn;
	private TextView mAgreementText;
	/**
	 * The shared instance that getInstance creates and DestoryInstance clears.
	 */
	private static JyslRegistertActivity sDialog = null;
	private ImageView mCallbackAllow;
	private TextView jysl_tv_login, jysl_tv_mobilereg, mLicesetv;
	private String userInfoUrl = "http://m.example/licence/agreement.html";
	private ImageView iv_account_delete, iv_password_delete, iv_logo, jysl_iv_pwd_see,jysl_iv_wx, jysl_iv_qq, jysl_checkbox;
	private LinearLayout mPasswordLin;
	/**
	 * Starts true and can only change through the checkbox handler, which is wired only for type
	 * "9130"; in other layouts the agreement check in the register handler always passes.
	 */
	private boolean isAgree = true;
	/**
	 * Empty until onCreate reads JYSL_NOMARKED; initView and setListener rely on it being set
	 * first.
	 */
	String type = "";
	public JyslRegistertActivity(Context context, int Style) {
		super(context, Style);
	}

	public JyslRegistertActivity(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = PlatformConfig.getInstance().getData("JYSL_NOMARKED", "");
		// "game" and "9130" map to fixed layouts; any other value, empty included, falls through
		// to the JYSL_QQID check below.
		switch (type) {
		case "game":// 游戏端
			setContentView(ResourcesUtil.getLayoutId(mContext,"jyslnew_register_3"));
			break;
		case "9130":// 9130
			setContentView(ResourcesUtil.getLayoutId(mContext,"jyslnew_register_2"));
			break;
		case "":
		case "0":
		default:
			// With no JYSL_QQID configured this uses the same layout as "9130", but type stays as
			// read, so the 9130-only logo and listeners are not applied.
			if (PlatformConfig.getInstance().getData("JYSL_QQID", "").equals("")){
				setContentView(ResourcesUtil.getLayoutId(mContext,"jyslnew_register_2"));
			}else{
				setContentView(ResourcesUtil.getLayoutId(mContext,"jyslnew_register"));
			}
			break;
		}
		// 设置dialog全屏显示
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		initView();
	}

	/**
	 * Lazily creates the dialog with double-checked locking on JyslBaseDialog.class. The first
	 * non-null context is kept, and later contexts are ignored while an instance exists. It
	 * returns null if no instance exists and context is null.
	 */
	public static JyslRegistertActivity getInstance(Context context) {
		if (sDialog == null && context != null) {
			synchronized (JyslBaseDialog.class) {
				if (sDialog == null) {
					sDialog = new JyslRegistertActivity(context);

				}
			}
		}
		return sDialog;
	}

	/**
	 * Hides the dialog but keeps sDialog, so the next getInstance returns the same object with its
	 * entered text.
	 */
	public static void DismissInstance() {
		if (sDialog != null) {
			sDialog.dismiss();

		}
	}

	/**
	 * Also clears sDialog, so the next getInstance builds a new dialog and onCreate runs again.
	 */
	public static void DestoryInstance() {
		if (sDialog != null) {
			sDialog.dismiss();
			sDialog = null;
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	/**
	 * 初始化布局
	 */
	protected void initView() {
		ResourcesUtil.getStringFormResouse(mContext, "jysl_reglicensetip");
		iv_logo = findViewById(ResourcesUtil.getViewID(mContext,"iv_logo"));
		if(iv_logo != null){
			switch(type){
			case "9130":
				iv_logo.setImageResource(ResourcesUtil.getDrawableId(JyslSDK.getInstance().getActivity(), "jysl_9130"));
				// mCallbackAllow is found only here, so it stays null unless the layout has
				// iv_logo and type is "9130". setListener checks it for null for that reason.
				mCallbackAllow = this.findViewById(ResourcesUtil.getViewID(mContext,"iv_callback"));
				break;
			case "game":
				break;
			case "":
			case "0":
				break;
		}
		}
			
		this.mPhoneEdit = this.findViewById(ResourcesUtil.getViewID(mContext,"et_account"));
		// The cursor stays hidden until the account field is clicked; see its click listener
		// below.
		mPhoneEdit.setCursorVisible(false);
		this.mPwdEdit = this.findViewById(ResourcesUtil.getViewID(mContext,"et_pwd"));
		this.mRegisterBtn = this
				.findViewById(ResourcesUtil.getViewID(mContext,"btn_register"));
		mPasswordLin = findViewById(ResourcesUtil.getViewID(mContext,"lin_password"));

		iv_account_delete = findViewById(ResourcesUtil.getViewID(mContext,"jysl_iv_account_delete"));
		iv_password_delete = findViewById(ResourcesUtil.getViewID(mContext,"jysl_iv_password_delete"));
		iv_logo = findViewById(ResourcesUtil.getViewID(mContext,"iv_logo"));
		jysl_iv_pwd_see = findViewById(ResourcesUtil.getViewID(mContext,"jysl_iv_pwd_see"));
		jysl_iv_wx = findViewById(ResourcesUtil.getViewID(mContext, "jysl_iv_wx"));
		jysl_iv_qq = findViewById(ResourcesUtil.getViewID(mContext, "jysl_iv_qq"));
		// The delete icons start hidden. Only the password field is passed to
		// setEditTextWithDelete; the account icon has no such binding here.
		iv_account_delete.setVisibility(View.GONE);
		iv_password_delete.setVisibility(View.GONE);
		jysl_tv_login = this.findViewById(ResourcesUtil.getViewID(mContext,"jysl_tv_login"));
		jysl_tv_mobilereg = this.findViewById(ResourcesUtil.getViewID(mContext,"jysl_tv_mobilereg"));
		mLicesetv = this.findViewById(ResourcesUtil.getViewID(mContext,"licese"));
		jysl_checkbox = this.findViewById(ResourcesUtil.getViewID(mContext,"jysl_checkbox"));

		setEditTextWithDelete(mPwdEdit, iv_password_delete);


		//上报注册埋点
		JYSLStatistics.getInstance().onRegisterInter("");
		// 初始化事件
		setListener();
	}

	/**
	 * 设置点击事件
	 */
	public void setListener() {

		
		// Views used below without null checks must exist in every layout onCreate can choose;
		// only mCallbackAllow is optional.
		if (mCallbackAllow != null) {
			//立即登录
			mCallbackAllow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					JyslDialogManager.show(mContext, 1);
					dismiss();
				}
			});
		}
		
		// 账号的一键删除
		iv_account_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPhoneEdit.setText(null);
				mPhoneEdit.setEnabled(true);
			}
		});
		
		// 密码的一键删除
		iv_password_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPwdEdit.setText(null);
				mPwdEdit.setEnabled(true);
			}
		});
		
		// 密码框监听
		mPwdEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the Done action submits, through the register button and so its isAgree
				// check. Other actions return false so the default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager) mPwdEdit
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					// getCurrentFocus() is assumed non-null while the password field is handling
					// an editor action.
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					mRegisterBtn.performClick();
					return true;
				}
				return false;
			}
		});
		
		// 点击账号输入框时显示光标
		this.mPhoneEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPhoneEdit.setCursorVisible(true);
			}
		});
		

		//密码可见图标点击事件
		jysl_iv_pwd_see.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				setPasswordTransformat(mPwdEdit,jysl_iv_pwd_see,"jyslpsdk_see","jyslpsdk_nosee");
 			}
		});
		
		//返回登录事件
		jysl_tv_login.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				JyslDialogManager.show(mContext, 1);
			}
		});

		// Opens dialog 3, the same target registerMobile uses.
		jysl_tv_mobilereg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JyslDialogManager.show(mContext, 3);
			}
		});
		
		//注册按钮
		mRegisterBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isAgree){
					ToastUtil.showToast(mContext,"请同意下方的服务协议，即可进入游戏");
				}else{
					// Both values are trimmed, so input of only spaces counts as empty in
					// userNameRegister.
					String phone = mPhoneEdit.getText().toString().trim();
					String nomalPwd = mPwdEdit.getText().toString().trim();
					userNameRegister(phone, nomalPwd);
				}
			}
		});

		// The agreement link and checkbox are wired only for "9130", the one type that gives
		// isAgree a way to change.
		if(type.equals("9130")){
			mLicesetv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(mContext, JyslGoWebsiteActivity.class);
					intent.putExtra("url", userInfoUrl);
					mContext.startActivity(intent);
				}
			});
			
			
			jysl_checkbox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!isAgree) {
						isAgree = true;
						jysl_checkbox.setImageResource(ResourcesUtil.getDrawableId(mContext,"jyslnew_checkbox"));
					} else {
						isAgree = false;
						jysl_checkbox.setImageResource(ResourcesUtil.getDrawableId(mContext,"jyslnew_checkbox_no"));
					}
				}
			});
		}
		

		//微信登录点击事件
		jysl_iv_wx.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
 			}
		});
		
		//QQ登录点击事件
		jysl_iv_qq.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
 			}
		});
		
		
	}
	

	/**
	 * 用户名注册
	 * @param phone	用户名
	 * @param nomalPwd 普通密码
	 */
	private void userNameRegister(String phone,String nomalPwd){
		// The checks run in order, and the first one that fails shows its toast and stops. A
		// username that VerifyUtil.isPhone accepts is sent to phone registration before the
		// password is checked. Both lengths must be 6 to 12: "abc12" (5 characters) fails, while
		// "player1" (7) with "secret99" (8) reaches registerJYSL.
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.showToast(mContext, "请输入用户名");
		} else if (VerifyUtil.isPhone(phone)) {
			ToastUtil.showToast(mContext, "请使用手机注册");
			registerMobile();
		} else if (TextUtils.isEmpty(nomalPwd)) {
			ToastUtil.showToast(mContext, "请输入密码");
		} else if(phone.length() < 6 ||phone.length() > 12){
			ToastUtil.showToast(mContext, "用户名过短,用户名为6-12个字母或数字");
		} else if(nomalPwd.length() < 6 ||nomalPwd.length() > 12){
			ToastUtil.showToast(mContext, "密码过短,密码为6-12个字母或数字");
		} else {
			// The statistics event is reported only after validation passes, just before the
			// request.
			JYSLStatistics.getInstance().onRegisterBtn("");
			JyslRegisterModel.registerJYSL(phone, nomalPwd, "", false);
		}
	}
	
	/**
	 * 返回事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and opens dialog 1 without dismissing this one; other keys go to the
		// default handling.
		boolean is = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			JyslDialogManager.show(mContext, 1);
			is = true;
		} else {
			is = super.onKeyDown(keyCode, event);
		}
		return is;
	}

	/**
	 * 注册手机
	 */
	protected void registerMobile() {
		JyslDialogManager.show(mContext, 3);
	}

	 /**
	  * 普通注册
	  */
	 protected void registerCommon(){
		// Runs on every show, so it gets the same two fields each time the dialog reappears.
		JyslRegisterModel.getRegisterName(mPhoneEdit,mPwdEdit);

	 }

	public void setRegisterType(int type){RegisterType = type;}

	public int getRegisterType(){
		return RegisterType;
	}

	@Override
	public void show() {
		super.show();
		// super.show runs first, so on the first show onCreate has bound mPhoneEdit and mPwdEdit
		// before registerCommon uses them.
		registerCommon();
	}
}
