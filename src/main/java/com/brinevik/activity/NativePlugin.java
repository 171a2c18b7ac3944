/*
 * Bridges a WebView's JavaScript to native dialogs, a wait panel, custom keyboards, encryption and
 * a native title bar. Bridge methods arrive off the UI thread, so each one that touches views hops
 * over through runOnUiThread or the handler, and answers go back by loading javascript: URLs built
 * from callback names the page supplies. callbackName is shared state: each show*KeyBoard call
 * overwrites it, and updateDigitNumber later reports keyboard input to whichever callback was set
 * last.
 */
package com.brinevik.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.ResourceLookup;
import com.brinevik.mbank.util.security.AESToCoder;
import com.brinevik.mbank.util.security.CrypKeyUtil;
import com.brinevik.mbank.util.security.CryptoUtil;
import com.brinevik.mbank.util.security.activity.keyboard.AllKeyToBoard;
import com.brinevik.mbank.util.security.activity.keyboard.KeyBoardJsImpl;

import java.security.Key;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *插件功能：hybrid采用webview作为一个插件插入app中
 *关联软键盘功能，webview标题栏视图编辑
 */
public class NativePlugin implements KeyBoardJsImpl {
	WebView webView;
	AllKeyToBoard keyBoard;
	public static String TAG = "TAG";
	Activity activity;
	private AlertDialog.Builder infoDialog;
	private AlertDialog.Builder chooseDialog;
	private LoadingDialog waitDialog;
	/** 需要回调的网页JS函数名称 **/
	private String callbackName;

	TextView titleView;
	ImageView leftButton; 
	Button rightButton; 
	LinearLayout titleBarContainer;
	/**
	 * Kept from the latest updateTitleInfo call and read only when a title button is clicked, so
	 * clicks use the newest settings.
	 */
	JSONObject rightButtonInfo;
	String leftButtonFunc;

	/**
	 * The handler field is created during construction and bound to the constructing thread's
	 * Looper, so the plugin should be built on the UI thread.
	 */
	public NativePlugin(Activity activity, WebView webView, LinearLayout webViewTitleBarContainer) {
		this.activity = activity;
		this.webView = webView;
		titleBarContainer = webViewTitleBarContainer;
	}

	/**
	 * Each click runs the given string as JavaScript in the WebView.
	 */
	private View.OnClickListener createJsClickListener(final String tempFuncName)
	{
		return new View.OnClickListener()
		{
			public void onClick(View view)
			{
				webView.loadUrl("javascript:" + tempFuncName);
			}
		};
	}
 
	/**
	 * Expects JSON with title, msg and ok_text, plus an optional ok_func; a missing required key
	 * is caught and no dialog appears. The builder is reused, so every call replaces the previous
	 * text and buttons.
	 */
	@JavascriptInterface
	public void alertChooseInfo(String info) {
		try {
			JSONObject infoJson = new JSONObject(info);
			String okCallbackFunction = "";
			if (infoJson.has("ok_func")) {
				okCallbackFunction = infoJson.getString("ok_func");
			}
			if (chooseDialog == null) {
				chooseDialog = new AlertDialog.Builder(activity);
			}
			chooseDialog.setTitle(infoJson.getString("title"));
			chooseDialog.setMessage(infoJson.getString("msg"));
			// The button labelled 取消 only dismisses; the ok_text button is set as the negative one
			// and is the one that runs ok_func.
			chooseDialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			final String okCallback = okCallbackFunction;
			chooseDialog.setNegativeButton(infoJson.getString("ok_text"),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								if (okCallback != null && !"".equals(okCallback)) {
								 
									webView.loadUrl("javascript:" + okCallback);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

							dialog.dismiss();
						}

					});
			chooseDialog.create();
			// show() builds a fresh dialog from the builder, so this setting still takes effect
			// even though it follows create().
			chooseDialog.setCancelable(false);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					chooseDialog.show();
				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}

	/**
	 * Same JSON shape as alertChooseInfo but with a single button; the ok_func value
	 * fingerPrintClose finishes the activity instead of being run as JavaScript.
	 */
	@JavascriptInterface
	public void alertInfo(String info) {
		try { 
			JSONObject infoJson = new JSONObject(info);
			String okCallbackFunction = "";
			if (infoJson.has("ok_func")) {
				okCallbackFunction = infoJson.getString("ok_func"); 
			}
			if (infoDialog == null) {
				infoDialog = new AlertDialog.Builder(activity);
			} 
			infoDialog.setTitle(infoJson.getString("title")); 
			infoDialog.setMessage(infoJson.getString("msg")); 
			final String okCallback = okCallbackFunction;
			infoDialog.setPositiveButton(infoJson.getString("ok_text"), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) { 
					if (okCallback != null && !"".equals(okCallback)) {
						  if("fingerPrintClose".equals(okCallback)){
							  activity.finish();
						  }else{
							  webView.loadUrl("javascript:" + okCallback);
						  } 
					} 
					dialog.dismiss();
				}

			});
			infoDialog.create();
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Skips showing when the activity is already finishing, since its window may
					// be gone.
					if(!activity.isFinishing()){
						infoDialog.show();
					}
				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 解密按键数据后重新整体加密，并回调给网页
	@JavascriptInterface
	public void encryptKeyData(String data) {
		// Reads callback, text and key; the key string's bytes become the Key for both CrypKeyUtil
		// steps, and the answer is queued to the handler as callback('result').
		try {
			JSONObject json = new JSONObject(data);
			String callbackFunc = json.getString("callback");

			String encryptedKeys = json.getString("text");
			String key = json.getString("key");
			Key k = AESToCoder.toKey(key.getBytes());
			String result = CrypKeyUtil.decrypt(encryptedKeys, k).toString();
			String encryptedResult = CrypKeyUtil.encryptAll(result, k);
			handler.obtainMessage(1, callbackFunc + "('" + encryptedResult + "')").sendToTarget();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Only what == 1 is handled: its obj is run as JavaScript on the thread that created the
	 * plugin.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				webView.loadUrl("javascript:" + msg.obj);
			}
		}
	};

	/**
	 * Expects key plus gParam, a JSON string parsed a second time for data and _callback.
	 * Encryption runs on the calling thread and only the page call moves to the UI thread; e.g.
	 * callback f, cipher abc and key k1 give f('abc','k1'), the key echoed back unchanged.
	 */
	@JavascriptInterface
	public void encryptTransData(String source) {
		try {
			JSONObject jSource = new JSONObject(source);
			final String keyId = jSource.getString("key");
			String gParamStr = jSource.getString("gParam");
			JSONObject gParam = new JSONObject(gParamStr);
			final String plainText = gParam.getString("data");
			final String callback = gParam.getString("_callback");
			final String ret = CryptoUtil.encrypt(activity.getApplication(), plainText);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() { 
					webView.loadUrl("javascript:" + callback + "('" + ret + "','" + keyId + "')");
				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public Object getClass(Object obj) {
		return null;
	}

	public AllKeyToBoard getKeyBoard() {
		return keyBoard;
	}

	/**
	 * Hands resultUrl back to the starting activity as the URL extra with RESULT_OK, then
	 * finishes.
	 */
	@JavascriptInterface
	public void getPayState(final String resultUrl) {
		Log.i(TAG, resultUrl);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.putExtra("URL", resultUrl);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
		});
	}

	/**
	 * goLastPage and goLogin both just close the activity on the UI thread.
	 */
	@JavascriptInterface
	public void goLastPage() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				activity.finish();
			}
		});
	}

	@JavascriptInterface
	public void goLogin() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				activity.finish();
			}
		});
	}

	/**
	 * Does nothing when the panel was never created.
	 */
	@JavascriptInterface
	public void hideWaitPanel() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (waitDialog != null) {
					waitDialog.dismiss();
				}
			}
		});

	}

	public void setKeyBoard(AllKeyToBoard keyBoard) {
		this.keyBoard = keyBoard;
	}

	/**
	 * Expects length and callback. One keyboard instance is reused and reconfigured, and the
	 * static shared input buffer is emptied before showing, so no text carries over from an
	 * earlier keyboard.
	 */
	@JavascriptInterface
	public void showAllKeyBoard(final String message) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				JSONObject m = null;
				final int maxLength;
				try {
					m = new JSONObject(message);
					maxLength = m.getInt("length");
					
					callbackName = (String) m.get("callback"); 
					if (keyBoard == null) {
						keyBoard = new AllKeyToBoard(activity, false,
								1, NativePlugin.this,
								true, "0", webView);
					} else {
						keyBoard.setConfigBoard(activity, false,
								1, NativePlugin.this,
								true, "0", webView);
					}

					AllKeyToBoard.inputValue = new StringBuffer("");
					keyBoard.setCurrentLength(0);
					keyBoard.setInputMaxLength(maxLength);
					keyBoard.showKeyboard();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@JavascriptInterface
	public void showMoneyKeyBoard(final String message) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				JSONObject m = null;
				final int leftLength;
				final int rightLength;
				try {
					m = new JSONObject(message);
					// The left and right limits are handed over as strings, e.g. 8 and 2 become
					// "8" and "2".
					leftLength = m.getInt("left");
					rightLength = m.getInt("right");
					callbackName  = (String) m.get("callback"); 

					if (keyBoard == null) {
						keyBoard = new AllKeyToBoard(activity, false,
								2, NativePlugin.this,
								true, "11", webView);
					} else {
						keyBoard.setConfigBoard(activity, false,
								2, NativePlugin.this,
								true, "11", webView);
					}
					AllKeyToBoard.inputValue = new StringBuffer("");
					keyBoard.setCurrentLength(0);
					keyBoard.setLeftLength(leftLength + "");
					keyBoard.setRightLength(rightLength + "");
					keyBoard.showKeyboard();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@JavascriptInterface
	public void showNumberKeyBoard(final String message) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				JSONObject m = null;
				final String secure;
				final int currentLength;
				final String defaultValue;
				final int maxLength;
				try {
					m = new JSONObject(message);
					// Only the exact value Y selects the encrypted keyboard, which then also needs
					// randKey; any other value gives the plain one.
					secure = (String) m.get("encry");
					// Optional text pre-fills the input and sets the starting length, e.g. "123"
					// starts at 3.
					if (m.has("text")) {
						defaultValue = m.getString("text");
						currentLength = m.get("text").toString().length();
					} else {
						defaultValue = "";
						currentLength = 0;
					}
					maxLength = m.getInt("length");
					callbackName = (String) m.get("callback");
					if (secure.equals("Y")) {
						//加密键盘
						if(keyBoard == null) {
							keyBoard = new AllKeyToBoard(activity, true, 2,
									NativePlugin.this, true, "9", webView);
						} else {
							keyBoard.setConfigBoard(activity, true, 2, NativePlugin.this,
									true, "9", webView);
						}
						// If randKey is absent the JSONException is caught here, so the keyboard
						// stays configured but is not shown.
						keyBoard.setKey(m.getString("randKey"));
					} else {
						//非加密键盘
						if (keyBoard != null) {
							keyBoard.setConfigBoard(activity, false, 2, NativePlugin.this,
									true, "9", webView);
						} else {
							keyBoard = new AllKeyToBoard(activity, false, 2,
									NativePlugin.this, true, "9", webView);
						}
					}

					AllKeyToBoard.inputValue = new StringBuffer(defaultValue);
					keyBoard.setCurrentLength(currentLength);
					keyBoard.setInputMaxLength(maxLength);
					keyBoard.showKeyboard();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The panel is created once with the style named CustomProgressDialog, looked up by name, and
	 * later calls reuse it; back can cancel it but an outside touch cannot.
	 */
	@JavascriptInterface
	public void showWaitPanel(String message) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (waitDialog == null) {
					waitDialog = new LoadingDialog(activity,
							activity.getResources().getIdentifier(
									"CustomProgressDialog", "style",
									activity.getPackageName()));
					waitDialog.setCanceledOnTouchOutside(false);
					waitDialog.setCancelable(true);
				}	
				if(!activity.isFinishing()){
					waitDialog.show();
				}
			}
		});
	}

	/**
	 * Called back with keyboard input. Secure mode calls callbackName('masked','value') with one
	 * asterisk per display_length, e.g. 3 gives '***'; otherwise callbackName is a template whose
	 * every @ becomes the value, e.g. setAmt('@') with 12 becomes setAmt('12').
	 */
	@Override
	public void updateDigitNumber(final StringBuffer value,
			final int display_length, final boolean secure) {
 
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (secure) {
					StringBuffer temStr = new StringBuffer("");
					for (int j = 0; j < display_length; j++) {
						temStr.append("*");
					}

					webView.loadUrl("javascript:" + callbackName + "('"
							+ temStr.toString() + "','" + value.toString() + "')");
				} else {
					String command = callbackName.replace("@", value.toString());
					webView.loadUrl("javascript:" + command);
				}
			}
		});
	}

	/**
	 * Rebuilds the title bar from JSON with title, leftButton {exist, func} and rightButton
	 * {exist, name, func}, hiding the custom keyboard first. If a key is missing, the exception is
	 * caught after the container was cleared, leaving it visible but empty.
	 */
	@JavascriptInterface
	public void updateTitleInfo(final String info) { 
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() { 
				hideKeyboardIfShown();
				try  
				{
					JSONObject titleInfo = new JSONObject(info);
					titleBarContainer.setVisibility(View.VISIBLE);
					titleBarContainer.removeAllViewsInLayout();
					View view = LayoutInflater.from(activity).inflate(ResourceLookup.getLayoutId(activity, "title_bar_for_web"), null);
					leftButton = view.findViewById(ResourceLookup.getViewId(activity, "title_bar_for_web_left_button"));
					titleView = view.findViewById(ResourceLookup.getViewId(activity, "title_bar_for_web_title_textview"));
					rightButton = view.findViewById(ResourceLookup.getViewId(activity, "title_bar_for_web_right_button"));
					titleView.setText(titleInfo.getString("title"));

					if (titleInfo.getJSONObject("leftButton").getBoolean("exist")) {
						leftButton.setVisibility(View.VISIBLE);
						// When exist is false, leftButtonFunc keeps its earlier value, but the
						// button is hidden.
						leftButtonFunc = titleInfo.getJSONObject("leftButton").getString("func");
					}  else {
						leftButton.setVisibility(View.INVISIBLE);
					}
					leftButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The page's App.backToIndex() is handled natively by closing the
							// activity.
							if("App.backToIndex()".equals(leftButtonFunc)) {
								activity.finish();
							} else {
								webView.loadUrl("javascript:" + leftButtonFunc);
							}
						}
					});
					if (titleInfo.getJSONObject("rightButton").getBoolean("exist")) {
						rightButton.setVisibility(View.VISIBLE);
						rightButtonInfo = titleInfo.getJSONObject("rightButton");
						rightButton.setText(rightButtonInfo.getString("name"));
					} else {
						rightButton.setVisibility(View.INVISIBLE);
					}
					rightButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								webView.loadUrl("javascript:" + rightButtonInfo.getString("func"));
							} catch (JSONException e) {
								e.printStackTrace(); 
							}  
						}
					}); 
					titleBarContainer.addView(view);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void hideKeyboardIfShown()
	{
		// getBoardView() must return a view whenever a keyboard exists.
		if (keyBoard != null && keyBoard.getBoardView().getVisibility() == View.VISIBLE)
		{ 
			keyBoard.hideKeyboard();
		}
	}
}
