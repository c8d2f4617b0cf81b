package com.syrolor.ihos.site.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.junit.Before;
import org.junit.Test;

import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.env.Env;
import com.syrolor.ihos.core.model.UserModel;
import com.syrolor.ihos.engine.IHosException;
import com.syrolor.ihos.engine.StatusCode;
import com.syrolor.ihos.http.HttpClient;
import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.ihos.site.model.SiteUserState;
import com.syrolor.ihos.site.service.ICookieService;
import com.syrolor.ihos.site.service.IUserService;
import com.syrolor.ihos.site.web.LoginRunner;

public class KeepLiveRunnerTest {

	/** saved cookies by "owner/site/user", and the updateState calls */
	private Map<String, List<String>> cookies = new HashMap<String, List<String>>();
	/**
	 * Each entry holds the updateState arguments: state, owner, guid.
	 */
	private List<Object[]> stateUpdates = new ArrayList<Object[]>();
	private Env env;
	private SiteUserModel user;

	/** A runner whose work is only the login, failing the way the house runners do. */
	static class TestRunner extends KeepLiveRunner {
		TestRunner(SiteUserModel user, LoginRunner loginRunner) {
			super(user, loginRunner);
		}

		/**
		 * Mirrors the runners' failure handling: record the lock, update the account state, then
		 * notify listeners.
		 */
		HttpClient work() {
			try {
				return login();
			} catch (IHosException e) {
				putLockModel(e);
				updateState(e.getStatusCode());
				RunnerEvent event = new RunnerEvent();
				event.setStatus(e.getStatusCode());
				fireFinish(event);
				return null;
			}
		}
	}

	/** Logs in by setting a session cookie; a kept session is valid while that cookie is there. */
	static class CookieLogin extends LoginRunner {
		int logins;
		List<String> seen = new ArrayList<String>();

		@Override
		public void login(HttpClient client, SiteUserModel user) {
			logins++;
			// The value counts logins, so "s1" or "s2" shows which login produced the saved
			// cookie.
			BasicClientCookie cookie = new BasicClientCookie("sid", "s" + logins);
			cookie.setDomain("127.0.0.1");
			cookie.setPath("/");
			client.getCookieStore().addCookie(cookie);
		}

		@Override
		public boolean isLogin(HttpClient client, SiteUserModel user) {
			for (Cookie cookie : client.getCookieStore().getCookies()) {
				seen.add(cookie.getName() + "=" + cookie.getValue() + "@" + cookie.getDomain());
			}
			// seen is never cleared, so after the first restored cookie this stays true.
			return !seen.isEmpty();
		}
	}

	@Before
	public void setUp() {
		// Cookies live in the map under "owner/site/user". Any method other than getCookie or
		// addCookie deletes that key.
		ServiceContext.register(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ICookieService.class },
				(proxy, method, args) -> {
					String key = args[0] + "/" + args[1] + "/" + args[2];
					if (method.getName().equals("getCookie")) {
						// Returns a copy, so the runner cannot change the stored list.
						return new ArrayList<String>(cookies.getOrDefault(key, new ArrayList<String>()));
					} else if (method.getName().equals("addCookie")) {
						cookies.computeIfAbsent(key, k -> new ArrayList<String>()).add((String) args[3]);
					} else {
						cookies.remove(key);
					}
					return null;
				}));
		ServiceContext.register(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IUserService.class },
				(proxy, method, args) -> {
					if (method.getName().equals("updateState")) {
						stateUpdates.add(args);
					}
					return null;
				}));
		// The env's user supplies the owner "agent" that appears in cookie keys and state updates.
		env = new Env(null, null);
		UserModel owner = new UserModel();
		owner.setUsername("agent");
		env.setUser(owner);
		user = new SiteUserModel();
		user.setGuid("u1");
		// No SiteModel is set. siteId alone keys the cookies, and the runner's site is null.
		user.setSiteId("bj_test");
		user.setUsername("broker");
	}

	@Test
	public void loginFailureDisablesTheAccountAndLocksTheRunner() {
		TestRunner runner = new TestRunner(user, new LoginRunner() {
			@Override
			public void login(HttpClient client, SiteUserModel user) throws Exception {
				throw new IHosException("网站提示：密码错误", StatusCode.SU_LOGIN);
			}
		});
		runner.setEnv(env);
		List<RunnerEvent> events = new ArrayList<RunnerEvent>();
		runner.addListener(events::add);

		runner.work();

		assertEquals(SiteUserState.DISABLED, user.getState());
		assertEquals(1, stateUpdates.size());
		assertEquals(SiteUserState.DISABLED, stateUpdates.get(0)[0]);
		assertEquals("agent", stateUpdates.get(0)[1]);
		assertEquals("u1", stateUpdates.get(0)[2]);
		assertEquals("网站提示：密码错误", runner.getLockModel().message);
		assertTrue(runner.isCookieLock(runner.getLockModel()));
		// The login never succeeded, so its steps still count.
		assertEquals(1, runner.getLoginStepCount());
		assertEquals(1, events.size());
		// The event had no env, so fireFinish attached the runner's.
		assertSame(env, events.get(0).getEnv());
		// A failed login saves nothing.
		assertTrue(cookies.isEmpty());
	}

	@Test
	public void cookiesAreSavedAfterLoginAndReusedUntilInvalidated() {
		CookieLogin login = new CookieLogin();
		TestRunner first = new TestRunner(user, login);
		first.setEnv(env);
		HttpClient client = first.work();
		// The second work reuses the held session without touching the cookie store.
		assertSame(client, first.work());
		assertEquals(0, first.getLoginStepCount());
		assertEquals(1, login.logins);
		// No expires part, because the cookie has no expiry date.
		assertEquals("[sid=s1; domain=127.0.0.1; path=/]", cookies.get("agent/bj_test/broker").toString());

		// A new runner for the same account restores the saved cookie instead of logging in.
		TestRunner second = new TestRunner(user, login);
		second.setEnv(env);
		second.work();
		assertEquals(1, login.logins);
		// The restored cookie carries the domain parsed back from the saved text.
		assertEquals("[sid=s1@127.0.0.1]", login.seen.toString());

		// Drops both the held session and the saved cookies.
		second.inValidate();
		assertTrue(cookies.isEmpty());
		second.work();
		// The next work logs in again, and its cookie replaces nothing left over.
		assertEquals(2, login.logins);
		assertEquals("[sid=s2; domain=127.0.0.1; path=/]", cookies.get("agent/bj_test/broker").toString());
	}
}
