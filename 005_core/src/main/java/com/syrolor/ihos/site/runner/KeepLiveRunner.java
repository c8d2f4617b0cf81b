package com.syrolor.ihos.site.runner;

import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.env.log.Logger;
import com.syrolor.ihos.core.env.monitor.IMonitor;
import com.syrolor.ihos.core.env.monitor.NullMonitor;
import com.syrolor.ihos.engine.IHosException;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.engine.StatusCode;
import com.syrolor.ihos.http.HttpClient;
import com.syrolor.ihos.site.model.LockModel;
import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.ihos.site.model.SiteUserState;
import com.syrolor.ihos.site.service.ICookieService;
import com.syrolor.ihos.site.service.IUserService;
import com.syrolor.ihos.site.web.LoginRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.ClientCookie;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * 以一个站点帐号工作的运行器：保持该帐号在网站上的登录会话
 * <p>
 * 子类的工作先调用 login() 取得已登录的 HttpClient：第一次调用时用保存的 cookie 恢复会话，
 * 会话无效时由 LoginRunner 登录并保存 cookie；同一运行器之后的工作沿用这个会话，
 * 直到 inValidate() 使它失效。
 */
public abstract class KeepLiveRunner extends Runner {

	protected IMonitor monitor = NullMonitor.singleton();

	protected Logger logger;

	private SiteUserModel user;

	private LoginRunner loginRunner;

	/**
	 * Plain list. fireFinish iterates a copy, so a listener may add listeners during onFinish
	 * without breaking the loop.
	 */
	private List<IRunnerListener> listeners = new ArrayList<IRunnerListener>();

	/** 当前会话，null 表示还未登录或已失效 */
	private HttpClient client;

	private LockModel lockModel;

	public KeepLiveRunner(SiteUserModel user, LoginRunner loginRunner) {
		// user must not be null. Its site becomes this runner's site.
		super(user.getSite());
		this.user = user;
		this.loginRunner = loginRunner;
		// Read while env is still the root env, since setEnv comes after construction. Later
		// setEnv calls do not change it; setLogger(null) reads it again.
		this.logger = getEnv().getLogger();
	}

	public SiteUserModel getUserModel() {
		return user;
	}

	public void addListener(IRunnerListener listener) {
		listeners.add(listener);
	}

	/**
	 * 通知所有监听器，事件没有运行环境时附上本运行器的运行环境
	 */
	public void fireFinish(RunnerEvent event) {
		// An env already set on the event is kept.
		if (event.getEnv() == null) {
			event.setEnv(getEnv());
		}
		for (IRunnerListener listener : new ArrayList<IRunnerListener>(listeners)) {
			listener.onFinish(event);
		}
	}

	/** null 表示使用运行环境的日志 */
	public void setLogger(Logger logger) {
		this.logger = logger != null ? logger : getEnv().getLogger();
	}

	/** null 表示不显示进度 */
	public void setMonitor(IMonitor monitor) {
		this.monitor = monitor != null ? monitor : NullMonitor.singleton();
	}

	/**
	 * 取得已登录网站的 HttpClient
	 */
	protected HttpClient login() throws IHosException {
		// A held session is returned without checking it. Only inValidate() makes the next call
		// log in again.
		if (client != null) {
			return client;
		}
		try {
			// Saved cookies are keyed by the env's owner, the site id and the account name. A
			// different env owner reads a different set.
			List<String> cookies = getCookieService().getCookie(getEnv().getOwner(), user.getSiteId(), user.getUsername());
			if (!cookies.isEmpty()) {
				HttpClient restored = new HttpClient();
				for (String cookie : cookies) {
					restored.getCookieStore().addCookie(parseCookie(cookie));
				}
				// LoginRunner's default isLogin accepts any restored session. Only an override
				// actually checks it.
				if (loginRunner.isLogin(restored, user)) {
					logger.debug("沿用保存的登录信息");
					client = restored;
					return client;
				}
			}
			logger.debug("登录" + user.getSiteName() + "：" + user.getUsername());
			// A fresh client is used, so cookies from the rejected session do not mix with the new
			// login.
			HttpClient newClient = new HttpClient();
			loginRunner.login(newClient, user);
			// Assigned only after login returns. A failed login leaves client null, and
			// getLoginStepCount still counts the login steps.
			client = newClient;
		} catch (IHosException e) {
			// Passed on unchanged, so callers keep statuses such as SU_LOGIN that updateState and
			// isCookieLock act on.
			throw e;
		} catch (IOException e) {
			// Network failures become NET_CONNECT. Anything else becomes FAILURE.
			throw new IHosException(e.getMessage(), e, StatusCode.NET_CONNECT);
		} catch (Exception e) {
			throw new IHosException(e.getMessage(), e, StatusCode.FAILURE);
		}
		// Reached only after a new login, because a restored session returns above. It sits
		// outside the try, so a save failure never fails the login.
		saveCookies(client.getCookieStore());
		return client;
	}

	/**
	 * 用新会话的 cookie 替换保存的 cookie，保存失败只上报
	 */
	private void saveCookies(CookieStore store) {
		try {
			ICookieService service = getCookieService();
			String owner = getEnv().getOwner();
			// Delete first, so cookies from an older session are not kept beside the new ones.
			service.deleteCookie(owner, user.getSiteId(), user.getUsername());
			for (Cookie cookie : store.getCookies()) {
				service.addCookie(owner, user.getSiteId(), user.getUsername(), formatCookie(cookie));
			}
		} catch (Exception e) {
			report(IHosModule.SITE, e);
		}
	}

	/**
	 * 登录会话失效：丢弃当前会话和保存的 cookie，下一次工作重新登录
	 */
	protected void inValidate() {
		// Cleared before the delete, so even if the delete fails, the next work logs in again.
		client = null;
		try {
			getCookieService().deleteCookie(getEnv().getOwner(), user.getSiteId(), user.getUsername());
		} catch (Exception e) {
			report(IHosModule.SITE, e);
		}
	}

	/**
	 * 还需要登录时为登录的步数，否则为 0
	 */
	protected int getLoginStepCount() {
		// Once a session is held this is 0, so progress does not count a login that will not
		// happen.
		return client == null ? loginRunner.getStepCount() : 0;
	}

	/**
	 * 按失败的状态码更新帐号状态：帐号不可用的状态（isUserDisable）把帐号置为 DISABLED，其它状态不改变帐号
	 */
	protected void updateState(StatusCode status) {
		// A null status and statuses that do not disable the account leave it untouched.
		if (status == null || !status.isUserDisable()) {
			return;
		}
		// Memory is updated before the store. A store failure is only reported, and the account
		// stays DISABLED in memory.
		user.setState(SiteUserState.DISABLED);
		try {
			IUserService service = ServiceContext.getService(IUserService.class);
			service.updateState(SiteUserState.DISABLED, getEnv().getOwner(), user.getGuid());
		} catch (Exception e) {
			report(IHosModule.SITE, e);
		}
	}

	/**
	 * 本运行器上网站拒绝该帐号的记录，没有时为 null
	 */
	protected LockModel getLockModel() {
		return lockModel;
	}

	protected void putLockModel(IHosException e) {
		// Only the latest failure is kept, replacing any earlier one.
		lockModel = new LockModel(e.getStatusCode(), e.getMessage());
	}

	/**
	 * 锁定是否针对帐号本身（登录、认证或数量受限），这样的锁定使本运行器之后的工作直接跳过
	 */
	protected boolean isCookieLock(LockModel lock) {
		return lock.status != null && lock.status.isPublishLimit();
	}

	private ICookieService getCookieService() {
		return ServiceContext.getService(ICookieService.class);
	}

	/**
	 * 保存格式：name=value; domain=..; path=..; expires=毫秒数
	 */
	private static String formatCookie(Cookie cookie) {
		StringBuilder sb = new StringBuilder(cookie.getName()).append('=').append(cookie.getValue());
		if (cookie.getDomain() != null) {
			sb.append("; domain=").append(cookie.getDomain());
		}
		if (cookie.getPath() != null) {
			sb.append("; path=").append(cookie.getPath());
		}
		if (cookie.getExpiryDate() != null) {
			sb.append("; expires=").append(cookie.getExpiryDate().getTime());
		}
		return sb.toString();
	}

	private static Cookie parseCookie(String text) {
		// The first part is name=value and is split at its first '=', so a value may itself
		// contain '='.
		String[] parts = text.split("; ");
		int eq = parts[0].indexOf('=');
		BasicClientCookie cookie = new BasicClientCookie(parts[0].substring(0, eq), parts[0].substring(eq + 1));
		for (int i = 1; i < parts.length; i++) {
			int pos = parts[i].indexOf('=');
			String name = parts[i].substring(0, pos);
			String value = parts[i].substring(pos + 1);
			if (name.equals("domain")) {
				cookie.setDomain(value);
				cookie.setAttribute(ClientCookie.DOMAIN_ATTR, value);
			} else if (name.equals("path")) {
				cookie.setPath(value);
				cookie.setAttribute(ClientCookie.PATH_ATTR, value);
			} else if (name.equals("expires")) {
				// Milliseconds, as written by formatCookie. Attributes with other names are
				// ignored.
				cookie.setExpiryDate(new Date(Long.parseLong(value)));
			}
		}
		return cookie;
	}
}
