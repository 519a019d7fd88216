/*
 * Lets the user pick one of five server slots with radio buttons, log in to the chosen slot, and
 * keep each slot's login state as a JSON list in preferences. Slot 0 shows a LoginView that takes
 * a single code: queryIpInfo fetches an IPEntry, and its type picks one of several login calls
 * through loginByIpType. Slots 1 to 4 show an XtreamView that logs in with a URL, user name and
 * password. Every login path writes its result into a LoginTypeEntry in loginTypes and saves the
 * list, and the shared subscription field holds the latest request so cancelRequest can dispose
 * it. onCreate must load loginTypes before bindServerButtons, because checking a button fires
 * checkedListener, which reads and edits that list.
 */
package com.milenor.custombox;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.milenor.custombox.DB.Auth;
import com.milenor.custombox.DB.AuthX;
import com.milenor.custombox.DB.Authentification;
import com.milenor.custombox.DB.DBManager;
import com.milenor.custombox.DB.IPEntry;
import com.milenor.custombox.DB.LoginTypeEntry;
import com.milenor.custombox.DB.NewCodeEntry;
import com.milenor.custombox.api.ApiClient;
import com.milenor.custombox.util.Constants;
import com.milenor.custombox.util.DateUtil;
import com.milenor.custombox.util.DateUtils;
import com.milenor.custombox.util.LogUtil;
import com.milenor.custombox.util.PrefsUtil;
import com.milenor.custombox.util.ToastUtil;
import com.milenor.custombox.widget.LoginView;
import com.milenor.custombox.widget.XtreamView;
import com.ontv.mtreamdev.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.EOFException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ServerSettingsActivity extends AppCompatActivity {

	@BindView(R.id.select_group)
	RadioGroup selectGroup;
	@BindView(R.id.server1)
	RadioButton server1;
	@BindView(R.id.server2)
	RadioButton server2;
	@BindView(R.id.server3)
	RadioButton server3;
	@BindView(R.id.server4)
	RadioButton server4;
	@BindView(R.id.server5)
	RadioButton server5;

	@BindView(R.id.content_login)
	FrameLayout contentLogin;
	/**
	 * Read from the "from login location" extra in onCreate. With 0, results are shown in the
	 * current view; with 1 or 2, a successful login opens LiveActivity or VodActivity and finishes
	 * this screen. Any other value saves the result but changes nothing on screen.
	 */
	private int fromLocation = 0;
	/**
	 * The code view built the last time slot 0 was checked; queryIpInfo works on this field rather
	 * than on a parameter.
	 */
	LoginView loginView;
	/**
	 * One entry per slot the user has opened, matched by getId 0 to 4. State 0 marks the selected
	 * slot and 1 the others; loginState 0 marks a successful login and 1 a failed one.
	 */
	private List<LoginTypeEntry> loginTypes;
	/**
	 * Static, so it keeps its value across instances of this activity in the same process. -1
	 * means no slot has been chosen yet, so the first selection does not clear the update-date
	 * keys.
	 */
	static int lastServerIndex = -1;

	/**
	 * Gives the focused server button the selected background and removes the background when
	 * focus leaves, so focus-based navigation shows which slot is current.
	 */
	View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				v.setBackgroundResource(R.drawable.item_menu_bg_select);
			} else {
				ViewCompat.setBackground(v, null);
			}
		}
	};

	/**
	 * Builds a new login view each time a server button is checked and swaps it into contentLogin.
	 * Slot 0 gets a LoginView and slots 1 to 4 get an XtreamView; any earlier view is dropped.
	 */
	RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
		// Kept in the listener, not in each view, so the onLogout and onSubmitLogin callbacks read
		// the index of the slot checked most recently when they run.
		int checkedIndex = -1;

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (server1.getId() == checkedId) {
				checkedIndex = 0;
				// Moving to a different slot empties both update-date keys. Checking the same slot
				// again, or the first check after launch, keeps them.
				if(lastServerIndex != -1 &&  lastServerIndex!= checkedIndex){
					PrefsUtil.putString("the last update date", "");
					PrefsUtil.putString("the last update date vod", "");
				}
				lastServerIndex = checkedIndex;
				loginView = new LoginView(ServerSettingsActivity.this);
				// applyEntry may start a background re-login for a stored code, so this view must
				// exist before the callbacks reach it.
				applyEntry(0, loginView);
				contentLogin.removeAllViews();
				contentLogin.addView(loginView);
				loginView.setOnLoginListener(new LoginView.LoginListener() {
					@Override
					public void onWatchTv() {
						goToMain();
					}

					@Override
					public void onSubmitCode(String code) {
						// Resets the new-code hint before a fresh submit, then queryIpInfo decides
						// which login call handles this code.
						PrefsUtil.putString(Constants.newCodeHint,"0");
						queryIpInfo(code);
					}

					@Override
					public void onLogout() {
						LogUtil.logInfo("deal Logout");
						// Disposing the in-flight request first stops a late response from writing
						// login data back into the entry after cleanData empties it.
						cancelRequest();
						PrefsUtil.putString("the last update date", "");
						PrefsUtil.putString("the last update date vod", "");
						PrefsUtil.putString(Constants.newCodeHint, "0");

						PrefsUtil.putString("download epg time", "");
						PrefsUtil.putString("username_has", "");
						PrefsUtil.putString("download catchup time", "");
						PrefsUtil.putString("RenewToken", "");

						LoginTypeEntry entry = findEntryById(checkedIndex);
						if (entry != null) {
							entry.cleanData();
							// cleanData only changes the object in memory, so the list is saved
							// again to make the logout last.
							saveLoginTypes();
						}
					}
				});
			} else {
				// If checkedId matches none of server2 to server5, checkedIndex keeps its previous
				// value and that slot's data is loaded into the new view.
				final XtreamView xtreamView = new XtreamView(ServerSettingsActivity.this);
				if (server2.getId() == checkedId) {
					checkedIndex = 1;
				} else if (server3.getId() == checkedId) {
					checkedIndex = 2;
				} else if (server4.getId() == checkedId) {
					checkedIndex = 3;
				} else if (server5.getId() == checkedId) {
					checkedIndex = 4;
				}
				if(lastServerIndex != -1 && lastServerIndex != checkedIndex){
					PrefsUtil.putString("the last update date", "");
					PrefsUtil.putString("the last update date vod", "");
				}
				lastServerIndex = checkedIndex;
				// Unlike slot 0, the view is attached before applyEntry fills it from the stored
				// entry.
				contentLogin.removeAllViews();
				contentLogin.addView(xtreamView);
				applyEntry(checkedIndex, xtreamView);
				xtreamView.setOnLoginListener(new XtreamView.XtreamLoginListener() {
					@Override
					public void onWatchTv() {
						goToMain();
					}

					@Override
					public void onSubmitLogin(final String url, final String userName, final String userPwd) {
						// loginXtream only hides the progress indicator, so it is shown here
						// before the request starts.
						xtreamView.showProgress();
						loginXtream(xtreamView, url, userName, userPwd, checkedIndex);
					}

					@Override
					public void onLogout() {
						LogUtil.logInfo("deal Logout");
						cancelRequest();
						PrefsUtil.putString("the last update date", "");
						PrefsUtil.putString("the last update date vod", "");
						PrefsUtil.putString(Constants.newCodeHint, "0");

						PrefsUtil.putString("download epg time", "");
						PrefsUtil.putString("username_has", "");
						PrefsUtil.putString("download catchup time", "");
						PrefsUtil.putString("RenewToken", "");

						LoginTypeEntry entry = findEntryById(checkedIndex);
						if (entry != null) {
							entry.cleanData();
							saveLoginTypes();
						}
					}
				});
			}
		}
	};
	/**
	 * Marks slot entryId as the selected one and refreshes its view from stored data, or appends a
	 * blank entry when the slot has none. Every other entry then gets state 1 and the list is
	 * saved. For example, with entries for ids 0 and 2, selecting 3 appends id 3 with state 0,
	 * sets 0 and 2 to state 1, and saves all three.
	 */
	private void applyEntry(int entryId, View contentView) {
		LoginTypeEntry entry = findEntryById(entryId);
		if (entry != null) {
			// Because state is forced to 0 here, restoreLoginState always receives 0, and its
			// state checks pass whenever a type is stored.
			entry.setState(0);
			if (entryId == 0) {
				// default one
				restoreLoginState((LoginView) contentView, entry.getMsg(), entry.getType(), entry.getState());
			} else {
				showXtreamEntry(entry, (XtreamView) contentView);
			}
		} else {
			LoginTypeEntry loginType = new LoginTypeEntry();
			loginType.setState(0);
			loginType.setId(entryId);
			loginTypes.add(loginType);
		}
		deselectOthers(entryId);
		saveLoginTypes();
	}

	/**
	 * The activity argument serves only as the Intent context. This method does not finish the
	 * current screen; the callers do that.
	 */
	private void openActivity(Activity activity, Class cls) {
		Intent intent = new Intent(activity, cls);
		startActivity(intent);
	}

	private Disposable subscription;

	/**
	 * Checking a button that is not already checked makes the RadioGroup fire checkedListener.
	 * Requesting focus moves the highlight through focusListener.
	 */
	private void checkButton(RadioButton button) {
		button.setChecked(true);
		button.requestFocus();
	}

	/**
	 * A stored loginState of 0 shows the slot as logged in, with its expiry, user name and URL.
	 * Any other value prefills the form with the stored URL, user name and password so the user
	 * can submit again.
	 */
	private void showXtreamEntry(LoginTypeEntry entry, XtreamView xtreamView) {
		if (entry != null) {
			if (entry.getLoginState() == 0) {
				xtreamView.showLoginState(true, false, getString(R.string.expires_time) + ": " + DateUtils.formatDate(entry.getExpireDate()),
						"USUÁRIO: " + entry.getUserName(), "URL: " + entry.getUrl());
			} else {
				xtreamView.showLoginForm(entry.getUrl(), entry.getUserName(), entry.getUserPwd());
			}
		}
	}

	/**
	 * Picks the login call from the exact type string. "0010" and "0040" are separate from "001",
	 * "004" and "010". Every call passes isResetPrefs true, so a login from a freshly submitted
	 * code clears the update dates. queryIpInfo only calls this with a non-empty type.
	 */
	private void loginByIpType(final LoginView loginView, final IPEntry entry, final String code) {
		if (entry.type.equals("001")) {
			loginWith001(loginView, code, true);
		} else if (entry.type.equals("004")) {
			loginWithAuthCode(loginView, code, true);
		} else if (entry.type.equals("003") || entry.type.equals("008")) {
			loginWithCode(loginView, entry.type, code, true);
		} else if (entry.type.equals("005") || entry.type.equals("007") || entry.type.equals("009") || entry.type.equals("010")) {
			loginWithCodeAndType(loginView, entry.type, code, true);
		} else if (entry.type.equals("002")) {
			loginWith002(loginView, code, true);
		} else if (entry.type.equals("0010")) {
			loginWith0010(loginView, code, true);
		} else if (entry.type.equals("0040")) {
			loginWithAuth0040(loginView, code, true);
		} else {
			// unknown type
			loginView.hideProgress();
			ToastUtil.showToast(R.string.code_error);
		}
	}

	/**
	 * loginType is stored as "<type>@<code>", so "003@12345" splits into "003" and "12345". The
	 * stored state is shown at once, and a login runs with isResetPrefs false to refresh it
	 * without clearing the update dates. An empty type, or a type matching no branch, leaves the
	 * view untouched.
	 */
	private void restoreLoginState(LoginView loginView, String date, String loginType, int state) {
		if (!TextUtils.isEmpty(loginType)) {
			String tips;
			String code;
			if (loginType.split("@")[0].equals("001") && state == 0) {
				loginWith001(loginView, loginType.split("@")[1], false);
				// For these four types the message is the date string produced by
				// DateUtil.getDateAfterDays at login, so it is shown as it is.
				tips = String.format(getResources().getString(R.string.code_expiration), date);
				code = loginType.split("@")[1];
				loginView.showLoginState(true, false, tips, code);
			} else if (loginType.split("@")[0].equals("004") && state == 0) {
				loginWithAuthCode(loginView, loginType.split("@")[1], false);
				tips = String.format(getResources().getString(R.string.code_expiration), date);
				code = loginType.split("@")[1];
				loginView.showLoginState(true, false, tips, code);
			} else if (loginType.split("@")[0].equals("0010") && state == 0) {
				loginWith0010(loginView, loginType.split("@")[1], false);
				tips = String.format(getResources().getString(R.string.code_expiration), date);
				code = loginType.split("@")[1];
				loginView.showLoginState(true, false, tips, code);
			} else if (loginType.split("@")[0].equals("0040") && state == 0) {
				loginWithAuth0040(loginView, loginType.split("@")[1], false);
				tips = String.format(getResources().getString(R.string.code_expiration), date);
				code = loginType.split("@")[1];
				loginView.showLoginState(true, false, tips, code);
			} else if ((loginType.split("@")[0].equals("003") || loginType.split("@")[0].equals("008")) && state == 0) {
				// For these types the message starts with the expiry in seconds, followed by
				// optional "=="-joined renew fields. Only the part before the first "==" goes to
				// formatExpireTime; for example, "86400==m==l==q==r" passes "86400".
				tips = getResources().getString(R.string.expire_time) + "　" + formatExpireTime(date.split("==")[0]);
				code = loginType.split("@")[1];
				loginView.showLoginState(true, false, tips, code);
				loginWithCode(loginView, loginType.split("@")[0], loginType.split("@")[1], false);
			} else if ((loginType.split("@")[0].equals("005") || loginType.split("@")[0].equals("009") || loginType.split("@")[0].equals("010") || loginType.split("@")[0].equals("007")) && state == 0) {
				tips = getResources().getString(R.string.expire_time) + "　" + formatExpireTime(date.split("==")[0]);
				code = loginType.split("@")[1];
				loginView.showLoginState(true, false, tips, code);
				loginWithCodeAndType(loginView, loginType.split("@")[0], loginType.split("@")[1], false);
			} else if (loginType.split("@")[0].equals("002") && state == 0) {
				tips = getResources().getString(R.string.expire_time) + "　" + formatExpireTime(date.split("==")[0]);
				code = loginType.split("@")[1];
				loginView.showLoginState(true, false, tips, code);
				loginWith002(loginView, loginType.split("@")[1], false);
			}

		}
	}

	/**
	 * Sends user info built from the code, together with codeType, through ApiClient.getAuth, and
	 * writes the outcome into the slot 0 entry. Each call replaces subscription, so cancelRequest
	 * only reaches the newest request.
	 */
	private void loginWithCode(final LoginView loginView, final String codeType, final String code, final boolean isResetPrefs) {
		loginView.showProgress();
		subscription = ApiClient.getAuth(DBManager.getUserInfo(code), codeType).subscribe(new Consumer<Auth>() {
			@Override
			public void accept(Auth auth) throws Exception {
				if (auth.codeInfo.status == 1) {
					// login ok
					loginView.hideProgress();
					clearPending();
					// The message is the expiry timestamp followed, when renew data exists, by
					// four "=="-joined renew fields, for example "T==m==l==q==r".
					// restoreLoginState later reads back only the first field.
					StringBuilder msg = new StringBuilder();
					msg.append(auth.codeInfo.expTimestamp);
					if (auth.renewInfo != null) {
						msg.append("==").append(auth.renewInfo.renew.msg);
						msg.append("==").append(auth.renewInfo.renew.link);
						msg.append("==").append(auth.renewInfo.renew.qrimg);
						msg.append("==").append(auth.renewInfo.renew.resellerId);
					}
					LoginTypeEntry entry = findDefaultEntry();
					if (entry != null) {
						entry.setType(codeType + "@" + code);
						entry.setMsg(msg.toString());
						entry.setState(0);
						entry.setLoginState(0);
						entry.setCodeType(codeType);
						entry.setCode(code);
					}

					MainActivity.saveRenewAuth(auth, codeType);
					String tips = getResources().getString(R.string.expire_time) + "　" + formatExpireTime(auth.codeInfo.expTimestamp);
					onLoginResult(loginView, true, tips, code, isResetPrefs);
				} else {
					// verifyNewCodeWithType does not hide the progress indicator. It keeps it up
					// while it fetches a replacement code and calls this method again with that
					// code.
					if (auth.codeInfo.status == 105 || auth.codeInfo.status == 109) {
						// Verify again
						verifyNewCodeWithType(code, loginView, codeType, isResetPrefs);
					} else if (auth.codeInfo.status == 111) {
						// Code activation failed
						loginView.hideProgress();
						// On this status the entry is neither changed nor saved, so the slot keeps
						// whatever it stored before.
						ToastUtil.showToast(R.string.code_activation_failed);
					} else {
						loginView.hideProgress();
						clearPending();
						LoginTypeEntry entry = findDefaultEntry();
						if (entry != null) {
							// Clearing the type makes restoreLoginState skip this slot next time,
							// since it ignores an empty type.
							entry.setLoginState(1);
							entry.setType("");
						}
						onLoginResult(loginView, false, "", code, isResetPrefs);
						showToast(getString(R.string.code_error));
					}
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				loginView.hideProgress();
				clearPending();
				LogUtil.logException(throwable, "");
				// A network error leaves the entry and the saved list unchanged. Only the toast
				// tells an end-of-stream error apart from other failures.
				if (throwable instanceof EOFException) {
					// invalid
					showToast(getString(R.string.code_error));
				} else {
					showToast(getString(R.string.check_network));
				}
			}
		});
	}

	/**
	 * Authenticates the code through ApiClient.authenticate and looks only at the first element of
	 * the returned list. On status "001", the element's message goes through
	 * DateUtil.getDateAfterDays, and the result is stored as the slot 0 message and shown in the
	 * code_expiration text.
	 */
	private void loginWithAuthCode(final LoginView loginView, final String code, final boolean isResetPrefs) {
		loginView.showProgress();
		subscription = ApiClient.authenticate(DBManager.getUserInfo(code)).subscribe(new Consumer<Authentification>() {
			@Override
			public void accept(Authentification authentification) throws Exception {
				if ("001".equals(authentification.authentification.get(0).status)) {
					// login ok
					loginView.hideProgress();
					clearPending();
					LoginTypeEntry entry = findDefaultEntry();
					String date = DateUtil.getDateAfterDays(authentification.authentification.get(0).msg);
					if (entry != null) {
						entry.setType("004@" + code);
						entry.setMsg(date);
						entry.setState(0);
						entry.setLoginState(0);
						entry.setCodeType("004");
						entry.setCode(code);
					}
					onLoginResult(loginView, true, String.format(getResources().getString(R.string.code_expiration), date), code, isResetPrefs);
				} else {
					// Only status "000" with this exact message asks for a replacement code. Every
					// other status marks the login as failed.
					if (authentification.authentification.get(0).status.equals("000") && authentification.authentification.get(0).msg.equals("Expired account")) {
						// Verify again
						verifyNewCodeRetry(code, loginView, isResetPrefs);
					} else {
						loginView.hideProgress();
						clearPending();
						LoginTypeEntry entry = findDefaultEntry();
						if (entry != null) {
							entry.setLoginState(1);
							entry.setType("");
						}
						onLoginResult(loginView, false, "", code, isResetPrefs);
						showToast(getString(R.string.code_error));
					}
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				clearPending();
				loginView.hideProgress();
				if (throwable instanceof EOFException) {
					// invalid
					showToast(getString(R.string.code_error));
				} else {
					showToast(getString(R.string.check_network));
				}
			}
		});
	}

	/**
	 * Clears the update-date keys when isReset is set, even if the login failed, and always saves
	 * the list. With fromLocation 1 or 2, a failed login returns early and the user stays on this
	 * screen; a successful one opens the target screen and finishes this one.
	 */
	private void onLoginResult(LoginView loginView, boolean isOk, String expireDate, final String code, boolean isReset) {
		if (isReset) {
			PrefsUtil.putString("the last update date", "");
			PrefsUtil.putString("the last update date vod", "");
		}
		saveLoginTypes();
		if (fromLocation == 0) {
			loginView.showLoginState(isOk, true, expireDate, code);
		} else if (fromLocation == 1) {
			if (isOk) openActivity(this, LiveActivity.class);
			else return;
			finish();
		} else if (fromLocation == 2) {
			if (isOk) openActivity(this, VodActivity.class);
			else return;
			finish();
		}
	}

	/**
	 * Logs in to slot index with URL, user name and password, and treats userInfo.auth == 1 as
	 * success. It relies on the entry that applyEntry created when the slot was checked. A
	 * rejected login or an error only hides progress and shows a toast; the entry is not changed
	 * or saved.
	 */
	private void loginXtream(final XtreamView xtreamView, final String url, final String userName, final String userPwd, final int index) {
		subscription = ApiClient.getAuthX(url, userName, userPwd).subscribe(new Consumer<AuthX>() {
			@Override
			public void accept(AuthX authx) throws Exception {
				if (authx.userInfo.auth == 1) {
					LogUtil.logInfo("current authx :" + authx.userInfo.auth + "  date:" + DateUtils.formatDate(authx.userInfo.expDate));
					// login ok
					LoginTypeEntry entry = findEntryById(index);
					// The entry's state is not set here because applyEntry already set it to 0
					// when this slot was checked.
					entry.setLoginState(0);
					entry.setExpireDate(authx.userInfo.expDate);
					entry.setUrl(url);
					entry.setUserName(userName);
					entry.setUserPwd(userPwd);
					entry.setCodeType("xtream");
					// The result is handled before progress is hidden. With fromLocation 1 or 2,
					// the screen has already been asked to finish by then.
					onXtreamLoginResult(xtreamView, true, getString(R.string.expires_time) + ": " + DateUtils.formatDate(authx.userInfo.expDate), "USUÁRIO: " + authx.userInfo.username, "URL: " + url);
					xtreamView.hideProgress();
				} else {
					xtreamView.hideProgress();
					showToast(getString(R.string.code_error));
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				LogUtil.logInfo("current login faild authx :2" + throwable.getMessage());
				xtreamView.hideProgress();
				if (throwable instanceof EOFException) {
					// invalid
					showToast(getString(R.string.code_error));
				} else {
					showToast(getString(R.string.check_network));
				}
			}
		});
	}

	/**
	 * Unlike onLoginResult, this always clears both update-date keys. It is only called after a
	 * successful login, so isOk just passes through to the view.
	 */
	private void onXtreamLoginResult(XtreamView xtreamView, boolean isOk, String expireDate, String userName, String url) {
		LogUtil.logInfo("current authx success");
		PrefsUtil.putString("the last update date", "");
		PrefsUtil.putString("the last update date vod", "");
		saveLoginTypes();
		if (fromLocation == 0) {
			xtreamView.showLoginState(isOk, true, expireDate, userName, url);
		} else if (fromLocation == 1) {
			openActivity(this, LiveActivity.class);
			finish();
		} else if (fromLocation == 2) {
			openActivity(this, VodActivity.class);
			finish();
		}
	}

	/**
	 * An empty message falls back to a fixed "Login failed" text, so the toast is never blank.
	 */
	private void showToast(String text) {
		if (TextUtils.isEmpty(text)) {
			text = "Login failed";
		}
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Looks up the IPEntry for a submitted code, then hands the code to loginByIpType, which keeps
	 * the progress indicator visible. Location fields are stored in preferences whenever they are
	 * non-empty, even when the type is empty and no login starts.
	 */
	private void queryIpInfo(final String code) {
		loginView.showProgress();
		subscription = ApiClient.getIpEntry(code).subscribe(new Consumer<IPEntry>() {
			@Override
			public void accept(IPEntry entry) throws Exception {
				if (entry != null) {
					LogUtil.logError("ip判断 countryCode: " + entry.countryCode + " ,type: " + entry.type + " ,countryName: " + entry.countryName + " ,city: " + entry.city + " ,postcode: " + entry.postcode);
					if (!TextUtils.isEmpty(entry.type)){
						// The returned type is passed to ApiClient.init before loginByIpType
						// starts the real login.
						ApiClient.init(entry.type);
						loginByIpType(loginView, entry, code);
					}else {
						loginView.hideProgress();
						showToast(getString(R.string.check_network));
					}

					if (!TextUtils.isEmpty(entry.countryCode)) {
						PrefsUtil.putString("countryCode", entry.countryCode);
					}
					if (!TextUtils.isEmpty(entry.countryName)) {
						PrefsUtil.putString("countryName", entry.countryName);
					}
					if (!TextUtils.isEmpty(entry.city)) {
						PrefsUtil.putString("countryCity", entry.city);
					}
					if (!TextUtils.isEmpty(entry.postcode)) {
						PrefsUtil.putString("countryPostcode", entry.postcode);
					}
					if (!TextUtils.isEmpty(entry.stats)) {
						PrefsUtil.putString("countryStats", entry.stats);
					}
				} else {
					loginView.hideProgress();
					showToast(getString(R.string.check_network));
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				LogUtil.logInfo("" + throwable);
				loginView.hideProgress();
				showToast(getString(R.string.check_network));
			}
		});
	}

	/**
	 * Requests a replacement for an expired code. On status 1 it retries loginWithCode with the
	 * new code and the same type. Any other status, or an error, marks slot 0 as failed, saves
	 * through onLoginResult with the old code and shows code_error. Unlike the login error
	 * handlers, a failure here does change the entry.
	 */
	private void verifyNewCodeWithType(final String oldCode, final LoginView loginView, final String codeType, final boolean isResetPrefs) {
		subscription = ApiClient.getNewCode(oldCode).subscribe(new Consumer<NewCodeEntry>() {
			@Override
			public void accept(NewCodeEntry newcode) throws Exception {
				if (newcode.status == 1) {
					// Verification successful Save settings
					PrefsUtil.putString(Constants.newCodeHint,"0");
					loginWithCode(loginView, codeType, newcode.new_code, isResetPrefs);
				} else {
					loginView.hideProgress();
					clearPending();
					LoginTypeEntry entry = findDefaultEntry();
					if (entry != null) {
						entry.setLoginState(1);
						entry.setType("");
					}
					onLoginResult(loginView, false, "", oldCode, isResetPrefs);
					showToast(getString(R.string.code_error));
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				loginView.hideProgress();
				clearPending();
				LoginTypeEntry entry = findDefaultEntry();
				if (entry != null) {
					entry.setLoginState(1);
					entry.setType("");
				}
				onLoginResult(loginView, false, "", oldCode, isResetPrefs);
				showToast(getString(R.string.code_error));
			}
		});
	}

	/**
	 * Same flow as verifyNewCodeWithType, but the retry goes through loginWith001.
	 */
	private void verifyNewCodeOnly(final String oldCode, final LoginView loginView, final boolean isResetPrefs) {
		subscription = ApiClient.getNewCode(oldCode).subscribe(new Consumer<NewCodeEntry>() {
			@Override
			public void accept(NewCodeEntry newcode) throws Exception {
				if (newcode.status == 1) {
					// Verification successful Save settings
					PrefsUtil.putString(Constants.newCodeHint,"0");
					loginWith001(loginView, newcode.new_code, isResetPrefs);
				} else {
					loginView.hideProgress();
					clearPending();
					LoginTypeEntry entry = findDefaultEntry();
					if (entry != null) {
						entry.setLoginState(1);
						entry.setType("");
					}
					onLoginResult(loginView, false, "", oldCode, isResetPrefs);
					showToast(getString(R.string.code_error));
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				loginView.hideProgress();
				clearPending();
				LoginTypeEntry entry = findDefaultEntry();
				if (entry != null) {
					entry.setLoginState(1);
					entry.setType("");
				}
				onLoginResult(loginView, false, "", oldCode, isResetPrefs);
				showToast(getString(R.string.code_error));
			}
		});
	}

	/**
	 * Same flow as verifyNewCodeWithType, but the retry goes through loginWithCodeAndType with the
	 * type it was given.
	 */
	private void verifyNewCodeForType(final String oldCode, final String type, final LoginView loginView, final boolean isResetPrefs) {
		subscription = ApiClient.getNewCode(oldCode).subscribe(new Consumer<NewCodeEntry>() {
			@Override
			public void accept(NewCodeEntry newcode) throws Exception {
				if (newcode.status == 1) {
					// Verification successful Save settings
					PrefsUtil.putString(Constants.newCodeHint,"0");
					loginWithCodeAndType(loginView, type, newcode.new_code, isResetPrefs);
				} else {
					loginView.hideProgress();
					clearPending();
					LoginTypeEntry entry = findDefaultEntry();
					if (entry != null) {
						entry.setLoginState(1);
						entry.setType("");
					}
					onLoginResult(loginView, false, "", oldCode, isResetPrefs);
					showToast(getString(R.string.code_error));
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				loginView.hideProgress();
				clearPending();
				LoginTypeEntry entry = findDefaultEntry();
				if (entry != null) {
					entry.setLoginState(1);
					entry.setType("");
				}
				onLoginResult(loginView, false, "", oldCode, isResetPrefs);
				showToast(getString(R.string.code_error));
			}
		});
	}

	/**
	 * Same flow as verifyNewCodeWithType, but the retry goes through loginWithAuthCode.
	 */
	private void verifyNewCodeRetry(final String oldCode, final LoginView loginView, final boolean isResetPrefs) {
		subscription = ApiClient.getNewCode(oldCode).subscribe(new Consumer<NewCodeEntry>() {
			@Override
			public void accept(NewCodeEntry newcode) throws Exception {
				if (newcode.status == 1) {
					// Verification successful Save settings
					PrefsUtil.putString(Constants.newCodeHint,"0");
					loginWithAuthCode(loginView, newcode.new_code, isResetPrefs);
				} else {
					loginView.hideProgress();
					clearPending();
					LoginTypeEntry entry = findDefaultEntry();
					if (entry != null) {
						entry.setLoginState(1);
						entry.setType("");
					}
					onLoginResult(loginView, false, "", oldCode, isResetPrefs);
					showToast(getString(R.string.code_error));
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				loginView.hideProgress();
				clearPending();
				LoginTypeEntry entry = findDefaultEntry();
				if (entry != null) {
					entry.setLoginState(1);
					entry.setType("");
				}
				onLoginResult(loginView, false, "", oldCode, isResetPrefs);
				showToast(getString(R.string.code_error));
			}
		});
	}

	/**
	 * Same flow as verifyNewCodeWithType, but the retry goes through loginWith002.
	 */
	private void verifyNewCodeLegacy(final String oldCode, final LoginView loginView, final boolean isResetPrefs) {
		subscription = ApiClient.getNewCode(oldCode).subscribe(new Consumer<NewCodeEntry>() {
			@Override
			public void accept(NewCodeEntry newcode) throws Exception {
				if (newcode.status == 1) {
					// Verification successful Save settings
					PrefsUtil.putString(Constants.newCodeHint,"0");
					loginWith002(loginView, newcode.new_code, isResetPrefs);
				} else {
					clearPending();
					loginView.hideProgress();
					LoginTypeEntry entry = findDefaultEntry();
					if (entry != null) {
						entry.setLoginState(1);
						entry.setType("");
					}
					onLoginResult(loginView, false, "", oldCode, isResetPrefs);
					showToast(getString(R.string.code_error));
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				clearPending();
				loginView.hideProgress();
				LoginTypeEntry entry = findDefaultEntry();
				if (entry != null) {
					entry.setLoginState(1);
					entry.setType("");
				}
				onLoginResult(loginView, false, "", oldCode, isResetPrefs);
				showToast(getString(R.string.code_error));
			}
		});
	}

	/**
	 * Reads the JSON list saved by saveLoginTypes under the same key. An empty or missing value
	 * starts an empty list, so loginTypes is set before bindServerButtons runs.
	 */
	private void loadLoginTypes() {
		String json = PrefsUtil.getStringOrDefault("login server type select", "");
		LogUtil.logInfo("current json data: " + json);
		if (!TextUtils.isEmpty(json)) {
			// The TypeToken keeps the generic element type, so Gson builds LoginTypeEntry objects
			// instead of plain maps.
			Type type = new TypeToken<ArrayList<LoginTypeEntry>>() {
			}.getType();
			Gson gson = new Gson();
			loginTypes = gson.fromJson(json, type);
		} else {
			loginTypes = new ArrayList<>();
		}
	}

	/**
	 * Maps slot index 0 to 4 onto server1 to server5. Any other index checks nothing.
	 */
	private void selectServerButton(int index) {
		RadioButton button = null;
		if (index == 0) {
			button = server1;
		} else if (index == 1) {
			button = server2;
		} else if (index == 2) {
			button = server3;
		} else if (index == 3) {
			button = server4;
		} else if (index == 4) {
			button = server5;
		}
		if (button != null) {
			checkButton(button);
		}
	}

	/**
	 * Works like loginWithCode, with three differences: it calls getAuthAlt with the user info
	 * only, it skips MainActivity.saveRenewAuth, and on success it passes codeType to
	 * ApiClient.init. A replacement code goes through verifyNewCodeForType.
	 */
	private void loginWithCodeAndType(final LoginView loginView, final String codeType, final String code, final boolean isResetPrefs) {
		loginView.showProgress();
		subscription = ApiClient.getAuthAlt(DBManager.getUserInfo(code)).subscribe(new Consumer<Auth>() {
			@Override
			public void accept(Auth auth) throws Exception {
				if (auth.codeInfo.status == 1) {
					// login ok
					loginView.hideProgress();
					clearPending();
					StringBuilder msg = new StringBuilder();
					msg.append(auth.codeInfo.expTimestamp);
					if (auth.renewInfo != null) {
						msg.append("==").append(auth.renewInfo.renew.msg);
						msg.append("==").append(auth.renewInfo.renew.link);
						msg.append("==").append(auth.renewInfo.renew.qrimg);
						msg.append("==").append(auth.renewInfo.renew.resellerId);
					}
					LoginTypeEntry entry = findDefaultEntry();
					if (entry != null) {
						entry.setType(codeType + "@" + code);
						entry.setMsg(msg.toString());
						entry.setState(0);
						entry.setLoginState(0);
						entry.setCodeType(codeType);
						entry.setCode(code);
					}
					ApiClient.init(codeType);
					String tips = getResources().getString(R.string.expire_time) + "　" + formatExpireTime(auth.codeInfo.expTimestamp);
					onLoginResult(loginView, true, tips, code, isResetPrefs);
				} else {
					if (auth.codeInfo.status == 105 || auth.codeInfo.status == 109) {
						// Verify again
						verifyNewCodeForType(code, codeType, loginView, isResetPrefs);
					} else if (auth.codeInfo.status == 111) {
						// activation failed
						loginView.hideProgress();
						ToastUtil.showToast(R.string.code_activation_failed);
					} else {
						loginView.hideProgress();
						clearPending();
						LoginTypeEntry entry = findDefaultEntry();
						if (entry != null) {
							entry.setLoginState(1);
							entry.setType("");
						}
						onLoginResult(loginView, false, "", code, isResetPrefs);
						showToast(getString(R.string.code_error));
					}
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				loginView.hideProgress();
				clearPending();
				LogUtil.logException(throwable, "");
				if (throwable instanceof EOFException) {
					// invalid
					showToast(getString(R.string.code_error));
				} else {
					showToast(getString(R.string.check_network));
				}
			}
		});
	}

	/**
	 * The listeners are set before any button is checked, so the check below fires checkedListener
	 * and builds the first view.
	 */
	private void bindServerButtons() {
		server1.setOnFocusChangeListener(focusListener);
		server2.setOnFocusChangeListener(focusListener);
		server3.setOnFocusChangeListener(focusListener);
		server4.setOnFocusChangeListener(focusListener);
		server5.setOnFocusChangeListener(focusListener);
		selectGroup.setOnCheckedChangeListener(checkedListener);
		if (loginTypes != null && loginTypes.size() > 0) {
			for (int i = 0; i < loginTypes.size(); i++) {
				// Every entry with state 0 gets its button checked in list order, so if more than
				// one were selected the last one would win. applyEntry keeps only one at state 0.
				// A non-empty list with no entry at state 0 checks nothing and leaves contentLogin
				// empty.
				if (loginTypes.get(i).getState() == 0) {
					selectServerButton(loginTypes.get(i).getId());
				}
			}
		} else {
			// default one
			selectServerButton(0);
		}

	}

	/**
	 * Same flow as loginWithAuthCode, but it stores type "001" and sends an expired code to
	 * verifyNewCodeOnly.
	 */
	private void loginWith001(final LoginView loginView, final String code, final boolean isResetPrefs) {
		LogUtil.logInfo("current check id " + code);
		loginView.showProgress();
		subscription = ApiClient.authenticate(DBManager.getUserInfo(code)).subscribe(new Consumer<Authentification>() {
			@Override
			public void accept(Authentification authentification) throws Exception {
				if ("001".equals(authentification.authentification.get(0).status)) {
					// login ok
					loginView.hideProgress();
					clearPending();
					LoginTypeEntry entry = findDefaultEntry();
					String date = DateUtil.getDateAfterDays(authentification.authentification.get(0).msg);
					if (entry != null) {
						entry.setType("001@" + code);
						entry.setMsg(date);
						entry.setState(0);
						entry.setLoginState(0);
						entry.setCodeType("001");
						entry.setCode(code);
					}
					onLoginResult(loginView, true, String.format(getResources().getString(R.string.code_expiration), date), code, isResetPrefs);
				} else {
					if (authentification.authentification.get(0).status.equals("000") && authentification.authentification.get(0).msg.equals("Expired account")) {
						verifyNewCodeOnly(code, loginView, isResetPrefs);
					} else {
						loginView.hideProgress();
						clearPending();
						LoginTypeEntry entry = findDefaultEntry();
						if (entry != null) {
							entry.setLoginState(1);
							entry.setType("");
						}
						onLoginResult(loginView, false, "", code, isResetPrefs);
						showToast(getString(R.string.code_error));
					}
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				clearPending();
				loginView.hideProgress();
				if (throwable instanceof EOFException) {
					// invalid
					showToast(getString(R.string.code_error));
				} else {
					showToast(getString(R.string.check_network));
				}
			}
		});
	}

	/**
	 * Turns a timestamp in seconds into milliseconds and formats it in the default locale and time
	 * zone. For example, "60" becomes 60000 ms, one minute after the epoch. A value that is not a
	 * number makes Long.parseLong throw.
	 */
	private String formatExpireTime(String timeStamp) {
		long second = Long.parseLong(timeStamp);
		Date date = new Date(second * 1000);
		SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		return sdf3.format(date);
	}

	/**
	 * Writes the whole list under the key loadLoginTypes reads. It is called after every change,
	 * so the stored JSON tracks loginTypes.
	 */
	final void saveLoginTypes() {
		Type type = new TypeToken<ArrayList<LoginTypeEntry>>() {
		}.getType();
		Gson gson = new Gson();
		PrefsUtil.putString("login server type select", gson.toJson(loginTypes, type));
	}

	/**
	 * Sets state 1 on every entry except index. The caller sets the chosen entry's own state.
	 */
	private void deselectOthers(int index) {
		for (int i = 0; i < loginTypes.size(); i++) {
			if (loginTypes.get(i).getId() != index) {
				loginTypes.get(i).setState(1);
			}
		}
	}

	/**
	 * Sends the code through authenticateAlt and hides progress before looking at the result.
	 * There is no expired-code retry here: any status other than "001" marks slot 0 as failed. A
	 * network error leaves the entry unchanged.
	 */
	private void loginWith0010(final LoginView loginView, final String code, final boolean isResetPrefs) {
		loginView.showProgress();
		subscription = ApiClient.authenticateAlt(DBManager.getUserInfo(code)).subscribe(new Consumer<Authentification>() {
			@Override
			public void accept(Authentification authentification) throws Exception {
				loginView.hideProgress();
				if ("001".equals(authentification.authentification.get(0).status)) {
					// login ok
					LoginTypeEntry entry = findDefaultEntry();
					String date = DateUtil.getDateAfterDays(authentification.authentification.get(0).msg);
					if (entry != null) {
						entry.setType("0010@" + code);
						entry.setMsg(date);
						entry.setState(0);
						entry.setLoginState(0);
						entry.setCodeType("0010");
						entry.setCode(code);
					}
					onLoginResult(loginView, true, String.format(getResources().getString(R.string.code_expiration), date), code, isResetPrefs);
				} else {
					LoginTypeEntry entry = findDefaultEntry();
					if (entry != null) {
						entry.setLoginState(1);
						entry.setType("");
					}
					onLoginResult(loginView, false, "", code, isResetPrefs);
					showToast(getString(R.string.code_error));
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				loginView.hideProgress();
				if (throwable instanceof EOFException) {
					// invalid
					showToast(getString(R.string.code_error));
				} else {
					showToast(getString(R.string.check_network));
				}
			}
		});
	}

	/**
	 * Returns the first entry with id 0, or null. Every code-based login writes its result there,
	 * whichever slot holds the view.
	 */
	private LoginTypeEntry findDefaultEntry() {
		LoginTypeEntry entry = null;
		for (int i = 0; i < loginTypes.size(); i++) {
			if (loginTypes.get(i).getId() == 0) {
				entry = loginTypes.get(i);
				break;
			}
		}
		return entry;
	}

	/**
	 * Returns the first entry with this id, or null when there is none. Unlike findDefaultEntry,
	 * it also accepts a null or empty list.
	 */
	private LoginTypeEntry findEntryById(int id) {
		LoginTypeEntry entry = null;
		if (loginTypes != null && loginTypes.size() > 0) {
			for (int i = 0; i < loginTypes.size(); i++) {
				if (loginTypes.get(i).getId() == id) {
					entry = loginTypes.get(i);
					break;
				}
			}
		}
		return entry;
	}

	/**
	 * Same flow as loginWithCode, but it calls getAuthFallback, stores type "002", passes "002" to
	 * MainActivity.saveRenewAuth, and sends a code that needs a replacement to
	 * verifyNewCodeLegacy.
	 */
	private void loginWith002(final LoginView loginView, final String code, final boolean isResetPrefs) {
		loginView.showProgress();
		subscription = ApiClient.getAuthFallback(DBManager.getUserInfo(code)).subscribe(new Consumer<Auth>() {
			@Override
			public void accept(Auth auth) throws Exception {
				if (auth.codeInfo.status == 1) {
					// login ok
					clearPending();
					loginView.hideProgress();
					StringBuilder msg = new StringBuilder();
					msg.append(auth.codeInfo.expTimestamp);
					if (auth.renewInfo != null) {

						msg.append("==").append(auth.renewInfo.renew.msg);
						msg.append("==").append(auth.renewInfo.renew.link);
						msg.append("==").append(auth.renewInfo.renew.qrimg);
						msg.append("==").append(auth.renewInfo.renew.resellerId);
					}
					LoginTypeEntry entry = findDefaultEntry();
					if (entry != null) {
						entry.setType("002@" + code);
						entry.setMsg(msg.toString());
						entry.setState(0);
						entry.setLoginState(0);
						entry.setCodeType("002");
						entry.setCode(code);
					}
					MainActivity.saveRenewAuth(auth, "002");
					String tips = getResources().getString(R.string.expire_time) + "　" + formatExpireTime(auth.codeInfo.expTimestamp);
					onLoginResult(loginView, true, tips, code, isResetPrefs);
				} else {
					if (auth.codeInfo.status == 105 || auth.codeInfo.status == 109) {
						// Verify again
						verifyNewCodeLegacy(code, loginView, isResetPrefs);
					} else if (auth.codeInfo.status == 111) {
						// activation failed
						loginView.hideProgress();
						ToastUtil.showToast(R.string.code_activation_failed);
					} else {
						clearPending();
						loginView.hideProgress();
						LoginTypeEntry entry = findDefaultEntry();
						if (entry != null) {
							entry.setLoginState(1);
							entry.setType("");
						}
						onLoginResult(loginView, false, "", code, isResetPrefs);
						showToast(getString(R.string.code_error));
					}
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				clearPending();
				loginView.hideProgress();
				LogUtil.logException(throwable, "");
				if (throwable instanceof EOFException) {
					// invalid
					showToast(getString(R.string.code_error));
				} else {
					showToast(getString(R.string.check_network));
				}
			}
		});
	}

	private void clearPending() {
	}

	/**
	 * Opens MainActivity without finishing, so going back returns to this screen.
	 */
	final void goToMain() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
	}

	/**
	 * Each request and each retry replaces subscription, so this disposes only the newest one.
	 */
	final void cancelRequest() {
		if (subscription != null) {
			subscription.dispose();
		}
	}

	/**
	 * Same flow as loginWith0010, but it stores type "0040" in the slot 0 entry.
	 */
	private void loginWithAuth0040(final LoginView loginView, final String loginCode, final boolean isResetPrefs) {
		loginView.showProgress();
		subscription = ApiClient.authenticateAlt(DBManager.getUserInfo(loginCode)).subscribe(new Consumer<Authentification>() {
			@Override
			public void accept(Authentification authentification) throws Exception {
				loginView.hideProgress();
				if ("001".equals(authentification.authentification.get(0).status)) {
					// login ok
					LoginTypeEntry entry = findDefaultEntry();
					String date = DateUtil.getDateAfterDays(authentification.authentification.get(0).msg);
					if (entry != null) {
						entry.setType("0040@" + loginCode);
						entry.setMsg(date);
						entry.setState(0);
						entry.setLoginState(0);
						entry.setCodeType("0040");
						entry.setCode(loginCode);
					}
					onLoginResult(loginView, true, String.format(getResources().getString(R.string.code_expiration), date), loginCode, isResetPrefs);
				} else {
					LoginTypeEntry entry = findDefaultEntry();
					if (entry != null) {
						entry.setLoginState(1);
						entry.setType("");
					}
					onLoginResult(loginView, false, "", loginCode, isResetPrefs);
					showToast(getString(R.string.code_error));
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				loginView.hideProgress();
				if (throwable instanceof EOFException) {
					// invalid
					showToast(getString(R.string.code_error));
				} else {
					showToast(getString(R.string.check_network));
				}
			}
		});
	}

	/**
	 * fromLocation is read before bindServerButtons, because checking a button can start a stored
	 * re-login whose result depends on it. loadLoginTypes must also come first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_server_settings);
		ButterKnife.bind(this);
		fromLocation = getIntent().getIntExtra("from login location", 0);
		loadLoginTypes();
		bindServerButtons();

	}

	private Dialog dialog = null;
     @Override
     protected void onDestroy() {
          super.onDestroy();
          // Disposing the pending request stops its callbacks from touching views after this
          // screen is destroyed.
          cancelRequest();
     }
}
