/*
 * Carries the state of one run: user, user and control parameters, terminate and timeout flags,
 * logger, an authentication map and the collected suggestions. The shared rootEnv supplies
 * defaults: the logger, user, IP, computer name, city and work mode getters use its value when the
 * instance's own value is null. The public constructor also creates the map and the list and looks
 * up an ISuggestionService, which rootEnv never gets.
 */
package com.syrolor.ihos.core.env;

import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.env.log.ConsoleLogger;
import com.syrolor.ihos.core.env.log.Logger;
import com.syrolor.ihos.core.model.ControlParams;
import com.syrolor.ihos.core.model.SuggestionModel;
import com.syrolor.ihos.core.model.UserModel;
import com.syrolor.ihos.core.model.UserParams;
import com.syrolor.ihos.core.service.ISuggestionService;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.model.City;
import com.syrolor.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 运行环境
 */
public class Env {
	private UserModel user;
	private UserParams userParams;
	private ControlParams controlParams;
	private boolean terminate;
	private boolean isTimeOut;
	private Logger logger;
	private ISuggestionService service;
	private Map<String, AuthType> authMap;
	private List<SuggestionModel> suggestions;
	private String ip;
	private String cmpName;
	private City city;
	private String workMode;

	/** 客户端运行状态 */
	public static String CLIENT = "1";
	/** 远程控制中心运行状态 */
	public static String WEBSERVER = "2";
	/** 抓屏服务状态 */
	public static String WORKSERVER = "3";

	/**
	 * Used only for rootEnv, which therefore has no auth map, suggestion list or service of its
	 * own.
	 */
	private Env() {
	}

	public Env(UserParams userParam, ControlParams controlParams) {
		this.userParams = userParam;
		this.controlParams = controlParams;
		authMap = new HashMap<String, AuthType>();
		suggestions = new ArrayList<SuggestionModel>();
		service = (ISuggestionService) ServiceContext.getService(ISuggestionService.class);
	}

	public static final Env rootEnv = new Env();

	public UserParams getUserParam() {
		return userParams;
	}

	public ControlParams getControlParams() {
		return controlParams;
	}

	public Logger getLogger() {
		// A non-null rootEnv logger is copied in and kept, so later changes on rootEnv are not
		// seen. While both are null, each call returns a new ConsoleLogger that is not stored.
		if (logger == null) {
			logger = rootEnv.logger;
		}
		return logger != null ? logger : new ConsoleLogger();
	}

	public void setLogger(Logger logger) {
		this.logger = logger;
	}

	public UserModel getUser() {
		// Cached from rootEnv in the same way as the logger. With no user here or on rootEnv this
		// returns null, and getOwner then throws.
		if (user == null) {
			user = rootEnv.user;
		}
		return user;
	}

	public void setUser(UserModel user) {
		this.user = user;
	}

	public String getOwner() {
		UserModel user = getUser();
		if (user != null) {
			return user.getUsername();
		}
		throw new RuntimeException("当前运行环境没有找到用户信息");
	}

	public boolean isTerminate() {
		return terminate;
	}

	public void setTerminate(boolean terminate) {
		this.terminate = terminate;
	}

	public boolean isTimeOut() {
		return isTimeOut;
	}

	public void setTimeOut(boolean isTimeOut) {
		this.isTimeOut = isTimeOut;
	}

	public Map<String, AuthType> getAuthMap() {
		return authMap;
	}

	public void addSuggestion(SuggestionModel sug) {
		// Only the list add is deduplicated and locked. The service call below runs for every
		// suggestion, even one already in the list.
		synchronized (suggestions) {
			if (!contains(sug)) {
				suggestions.add(sug);
			}
		}
		try {
			service.addSuggestion(sug);
		} catch (Exception e) {
			// Failures are reported, not rethrown. The report first evaluates getOwner, which
			// throws when no user is set.
			ServiceContext.report(getOwner(), IHosModule.CORE, e);
		}
	}

	public List<SuggestionModel> getSuggestions() {
		return suggestions;
	}

	/**
	 * With a house guid, a match needs the same site, username, status code (compared with ==) and
	 * house guid. Without one, any entry with the same site, username and status code matches,
	 * whatever its house guid. Example: a stored site A / user u / code X / house h entry blocks a
	 * new A/u/X with no house guid, but not one with house k.
	 */
	private boolean contains(SuggestionModel sug) {
		if (!StringUtils.isEmpty(sug.getHouseGuid())) {

			for (SuggestionModel suggestion : suggestions) {
				if (suggestion.getSiteId().equals(sug.getSiteId()) && suggestion.getUsername().equals(sug.getUsername())
						&& suggestion.getStatusCode() == sug.getStatusCode()
						&& sug.getHouseGuid().equals(suggestion.getHouseGuid())) {
					return true;
				}
			}
			return false;
		}
		for (SuggestionModel suggestion : suggestions) {
			if (!suggestion.getSiteId().equals(sug.getSiteId())) {
				continue;
			}
			if (!suggestion.getUsername().equals(sug.getUsername())) {
				continue;
			}
			if (suggestion.getStatusCode() != sug.getStatusCode()) {
				continue;
			}
			return true;
		}
		return false;
	}

	public String getIp() {
		// The fallback is read on each call and not stored, so changes to rootEnv.ip are seen for
		// as long as the own value is null.
		return ip == null ? rootEnv.ip : ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getCmpName() {
		return cmpName == null ? rootEnv.cmpName : cmpName;
	}

	public void setCmpName(String cmpName) {
		this.cmpName = cmpName;
	}

	public City getCity() {
		if (city == null) {
			city = rootEnv.city;
		}
		// With no city here or on rootEnv, City.BJ is returned but not stored.
		return city == null ? City.BJ : city;
	}

	public void setCity(City city) {
		this.city = city;
	}

	public String getWorkMode() {
		if (workMode == null) {
			workMode = rootEnv.workMode;
		}
		return workMode == null ? CLIENT : workMode;
	}

	public void setWorkMode(String workMode) {
		this.workMode = workMode;
	}
}
