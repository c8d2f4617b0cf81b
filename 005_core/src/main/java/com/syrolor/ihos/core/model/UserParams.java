/*
 * Keeps a user's settings as a string-to-string map and offers typed getters that fall back to a
 * default when a key is missing or empty. The constructor seeds the map only with keys that start
 * with "userparam", and setters write to the same map. Several settings are packed into delimited
 * strings and unpacked on read: refresh templates use '|', '%' and ',', while id, friend and
 * community lists use commas. Viewed web-house ids live both as a raw string in the map and as a
 * cached list that setViewedWebhouseIds rebuilds. Some defaults depend on the city of Env.rootEnv.
 */
package com.syrolor.ihos.core.model;

import com.syrolor.ihos.core.env.Env;
import com.syrolor.ihos.model.City;
import com.syrolor.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 用户自定义参数
 * 用户作用域有效，指定用户的一些特殊设置
 *
 */
public class UserParams 
{
	/**
	 * Sole backing store. getAllParams hands out this same map, so a caller's changes to it are
	 * seen by every getter.
	 */
	private Map<String, String> datas = new HashMap<String, String>();
	
	/**
	 * 只保留以 userparam 开头的参数
	 * @param inputParams
	 */
	public UserParams( Map<String, String> inputParams )
	{
		// A null input leaves the params empty. The prefix test is a plain
		// startsWith("userparam"), so keys such as "userparam_siteUser_unlock_num" pass as well as
		// dotted ones. Setters added later bypass this filter.
		if (inputParams != null)
		{
			Set<Map.Entry<String, String>> items = inputParams.entrySet();
			for (Map.Entry<String, String> item : items)
			{
				if (item.getKey().startsWith("userparam"))
					datas.put(item.getKey(), item.getValue());
			}
		}
	}
	
	public void setParam(String name, String value)
	{
		datas.put(name, value);
	}
	
	public void setParam(String name, int value)
	{
		datas.put(name, String.valueOf(value));
	}
	
	public Map<String, String> getAllParams()
	{
		return datas;
	}
	
	public String getParam(String name)
	{
		return datas.get(name);
	}
	
	public String getParam(String name, String defaultVal)
	{
		String val = datas.get(name);
		// A missing or empty value yields a copy of defaultVal. Callers must pass a non-null
		// default whenever the key may be absent.
		if (StringUtils.isEmpty(val))
			val = new String(defaultVal);
		return val;
	}
	
	public int getParam(String name, int defaultVal)
	{
		String sval = datas.get(name);
		int val = 0;
		// A missing or empty value yields defaultVal. Any other value goes through
		// Integer.parseInt, so "3" gives 3, but a non-numeric value such as "x" throws
		// NumberFormatException instead of falling back.
		if (StringUtils.isEmpty(sval))
			val = defaultVal;
		else
			val =  Integer.parseInt(sval);

		return val;
	}

	
	public List<RefreshTemplate> getRefreshTemplates()
	{
		List<RefreshTemplate> tempList = new ArrayList<RefreshTemplate>();
		String templates = getParam("userparam.refreshTemplates");
		if(StringUtils.isEmpty(templates))
		{
			// Fallback when nothing is stored: five templates, each with three key times and six
			// backup times, all set to the placeholder "-:-".
			templates = "方案一%-:-,-:-,-:-%-:-,-:-,-:-,-:-,-:-,-:-|方案二%-:-,-:-,-:-%-:-,-:-,-:-,-:-,-:-,-:-|方案三%-:-,-:-,-:-%-:-,-:-,-:-,-:-,-:-,-:-|方案四%-:-,-:-,-:-%-:-,-:-,-:-,-:-,-:-,-:-|方案五%-:-,-:-,-:-%-:-,-:-,-:-,-:-,-:-,-:-";
		}
		// Format is templates separated by '|', each written as name%keyTimes%bakTimes with
		// comma-separated times. For example "A%08:00,09:00%10:00" yields name A, key times
		// [08:00, 09:00] and backup times [10:00].
		for(String refreshTemp : templates.split("\\|"))
		{
			// The -1 limit keeps trailing empty fields, so "A%x%" still splits into three parts.
			// Entries with fewer than three parts are skipped without notice, and parts after the
			// third are ignored.
			String[] fields = refreshTemp.split("%", -1);
			if(fields.length > 2)
			{
				RefreshTemplate temp = new RefreshTemplate(fields[0]);
				for(String value : StringUtils.split(fields[1], ","))
				{
					temp.getKeyTimes().add(value);
				}
				for(String value : StringUtils.split(fields[2], ","))
				{
					temp.getBakTimes().add(value);
				}
				tempList.add(temp);
			}
		}

		return tempList;
	}
	
	public String getViewedWebhouseIds()
	{
		String val = getParam("userparam.allViewedWebHouseIds");
		// Returns "" rather than null when nothing is stored.
		if (StringUtils.isEmpty(val))
			val = "";
		return val;
	}
	
	public void setViewedWebhouseIds(String viewedWebhouseIds)
	{
		// Writes the raw string first, then rebuilds the cached list from it so the two agree.
		setParam("userparam.allViewedWebHouseIds", viewedWebhouseIds);

		viewedWebHouseIdSet.clear();
		if (!StringUtils.isEmpty(viewedWebhouseIds))
		{
			// The list keeps the string's order and any duplicates; an empty or missing string
			// leaves it empty.
			String[] webHouseIds = viewedWebhouseIds.split(",");
			for (int i = 0; i < webHouseIds.length; i++)
			{
				viewedWebHouseIdSet.add(webHouseIds[i]);
			}			
		}
	}
	
	/**
	 * Cached split of the viewed-id string. The getter fills it lazily, and setViewedWebhouseIds
	 * refills it.
	 */
	private List<String> viewedWebHouseIdSet = new ArrayList<String>();
	
	public List<String> getViewedWebHouseIdSet()
	{
		// Emptiness is the reload trigger. Once the list is filled, later writes to the key
		// through setParam are not seen here until setViewedWebhouseIds is called.
		if (viewedWebHouseIdSet.size() == 0)
			this.setViewedWebhouseIds(getViewedWebhouseIds());
		
		return viewedWebHouseIdSet;
	}
	
	/**
	 * 1-老处理方式
	 * 2-新处理方式
	 * @return
	 */
	public int getRepeatPublishMode()
	{
		// The default is 2 when the root environment's city is City.BJ and 1 otherwise; a stored
		// value always overrides it.
		int defaultValue = Env.rootEnv.getCity() == City.BJ ? 2 : 1 ;
		return getParam("userparam.publish.repeatPublishMode", defaultValue);
	}

	
	public int getActionWhenFull()
	{
		return getParam("userparam.publish.actionWhenFull", 1);
	}
	
	public int getRefreshWhenOffline()
	{
		return getParam("userparam.refresh.actionWhenOffline", 2);
	}
	
	public int getWebhouseRefreshMinute()
	{
		return getParam("userparam.webhouse.refreshMinute", 2);
	}
	
	public void setRefreshTemplates(String refreshTemplate)
	{
		setParam("userparam.refreshTemplates", refreshTemplate);
	}
	

	public static String warpRefreshTemplates(List<RefreshTemplate> tempList)
	{
		// Inverse of getRefreshTemplates: each template becomes name%keyTimes%bakTimes, and
		// templates are joined with '|'. A round trip only holds if names and times contain none
		// of '|', '%' or ','. The result is only returned; pass it to setRefreshTemplates to store
		// it.
		List<String> faStrs = new LinkedList<String>();
		for(int i = 0; i < tempList.size(); i++)
		{
			StringBuffer buffer = new StringBuffer();
			RefreshTemplate temp = tempList.get(i);
			buffer.append(temp.getName());
			buffer.append("%");
			buffer.append(StringUtils.join(temp.getKeyTimes().toArray(), ","));
			buffer.append("%");
			buffer.append(StringUtils.join(temp.getBakTimes().toArray(), ","));
			faStrs.add(buffer.toString());
		}

		String refreshTemplates = StringUtils.join(faStrs.toArray(), "|");

		return refreshTemplates;		
	}
	
	public int getActionWhenRecycle()
	{
		return getParam("userparam.publish.actionWhenRecycle", 2);
	}
	
	public void setActionWhenRecycle(int actionWhenRecycle)
	{
		setParam("userparam.publish.actionWhenRecycle", actionWhenRecycle);
	}
	
	/**
	 * 1-发布新房源
	 * 2-发布到删除的房源
	 * @return
	 */
	public int getActionWhenDelete()
	{
		return getParam("userparam.publish.actionWhenDeleteHouse", 2);
	}

	public void setActionWhenDelete(int actionWhenDelete)
	{
		setParam("userparam.publish.actionWhenDeleteHouse", actionWhenDelete);
	}

	
	/**
	 * 1-检测VIP
	 * 2-不检测VIP，强行回收普通房源
	 * @return
	 */
	public int getActionWhenRecycleGanjiVip()
	{
		return getParam("userparam.publish.actionWhenRecycle.ganjivip", 1);
	}

	public void setActionWhenRecycleGanjiVip(int actionWhenRecycleGanjiVip)
	{
		setParam("userparam.publish.actionWhenRecycle.ganjivip", actionWhenRecycleGanjiVip);
	}
	
	
	
	/**
	 * 1-检测数量限制
	 * 2-不检测，一直发布
	 * @return
	 */
	public int getActionWhenPublishSouFun()
	{
		return getParam("userparam.publish.actionWhenPublishLimit.soufun", 2);
	}

	public void setActionWhenPublishSouFun(int actionWhenPublishSouFun)
	{
		setParam("userparam.publish.actionWhenPublishLimit.soufun", actionWhenPublishSouFun);
	}

	/**
	 * 1-是（非北京默认）
	 * 2-否（北京默认）
	 * @return
	 */
	public int getActionWhenPublishMobile()
	{
		int defaultValue = Env.rootEnv.getCity() == City.BJ ? 2 : 1 ;
		return getParam("userparam.publish.actionWhenPublishMobile", defaultValue);
	}

	public void setActionWhenPublishMobile(int actionWhenPublishMobile)
	{
		setParam("userparam.publish.actionWhenPublishMobile", actionWhenPublishMobile);
	}
	
	
	/**
	 * 1-是（默认）
	 * 2-否
	 * @return
	 */
	public int getActionWhenPublishInnerCode()
	{
		return getParam("userparam.publish.actionWhenPublishIgnoreInnerCode", 1);
	}

	public void setActionWhenPublishInnerCode(int actionWhenPublishInnerCode)
	{
		setParam("userparam.publish.actionWhenPublishIgnoreInnerCode", actionWhenPublishInnerCode);
	}
	
	public void setUserOptions(int repeatPublishMode,
			int actionWhenFull,
			int refreshWhenOffline,
			int webhouseRefreshMinute,
			int actionWhenRecycle,
			int recycleGanjiVipSetting,
			int actionWhenPublishSouFun,
			int actionWhenDelete,
			int actionWhenPublishMobile)
	{
		// Writes the same nine keys that the individual getters read. It does not touch the
		// ignore-inner-code key or the minimum refresh minute key.
		setParam("userparam.publish.repeatPublishMode", repeatPublishMode);
		setParam("userparam.publish.actionWhenFull", actionWhenFull);
		setParam("userparam.refresh.actionWhenOffline", refreshWhenOffline);
		setParam("userparam.webhouse.refreshMinute", webhouseRefreshMinute);
		setParam("userparam.publish.actionWhenRecycle", actionWhenRecycle);
		setParam("userparam.publish.actionWhenRecycle.ganjivip", recycleGanjiVipSetting);
		setParam("userparam.publish.actionWhenPublishLimit.soufun", actionWhenPublishSouFun);
		setParam("userparam.publish.actionWhenDeleteHouse", actionWhenDelete);
		setParam("userparam.publish.actionWhenPublishMobile", actionWhenPublishMobile);
	}
	
	public int getWebhouseMinRefreshMinute()
	{
		return getParam("userparam.webhouse.minRefreshMinute", 2);
	}
	
	// 关注
	public String getAttentionTown() {
		return getParam("userparam.webhouse.attentionbar");
	}
	
	// 是否浏览刷新差异
	public int isViewedRefreshNote()
	{
		return getParam("userparam.refresh.viewedRefreshNote", 0);
	}
	
	// 用户产品关注类型
	public List<PropertyTypeGroup> getConcernedPropTypeGroups()
	{
		// The default is the values of HOUSE, VILLA, SHOP and OFFICE joined by commas. Each part
		// is converted with PropertyTypeGroup.parse in stored order.
		String concernedPropTypeGroup = getParam("userparam.concerned.propTypeGroup", PropertyTypeGroup.HOUSE.getValue() + "," + PropertyTypeGroup.VILLA.getValue() + "," + PropertyTypeGroup.SHOP.getValue() + "," + PropertyTypeGroup.OFFICE.getValue());
		List<PropertyTypeGroup> conceredPropTypeGroups = new LinkedList<PropertyTypeGroup>();
		for(String part : concernedPropTypeGroup.split(","))
		{
			conceredPropTypeGroups.add(PropertyTypeGroup.parse(part));
		}
		
		return conceredPropTypeGroups;
	}
	
	// 自己添加的好友
	public List<String> getFriendsBySelf()
	{
		// Splits on commas and drops repeats while keeping first-occurrence order, so "a,b,a"
		// gives [a, b]. A missing value gives an empty list. The contains check on a LinkedList
		// makes this quadratic in the list length.
		String friendsParam = getParam("userparam.friends.bySelf", "");
		List<String> selfFriends = new LinkedList<String>();
		if(!StringUtils.isEmpty(friendsParam))
		{
			for(String friendsArray : StringUtils.split(friendsParam, ","))
			{
				if(!selfFriends.contains(friendsArray)) {
					selfFriends.add(friendsArray);
				}
			}
			return selfFriends;
		}
		return selfFriends;
	}
	
	// 他人添加的好友
	public List<String> getFriendsByOthers()
	{
		// Same split-and-deduplicate rule as getFriendsBySelf, applied to the by-others key.
		String friendsParam = getParam("userparam.friends.byOthers", "");
		List<String> otherFriends = new LinkedList<String>();
		if(!StringUtils.isEmpty(friendsParam))
		{
			for(String friendsArray : StringUtils.split(friendsParam, ","))
			{
				if(!otherFriends.contains(friendsArray)) {
					otherFriends.add(friendsArray);
				}
			}
			return otherFriends;
		}
		return otherFriends;
	}
	
	/**
	 * 指定站点高级排期刷新小区名称
	 * @param siteIdentify
	 * @return
	 */
	public List<String> getAdvFreshCommunityNames(String siteIdentify)
	{
		// Each site has its own key, formed by appending siteIdentify to the prefix. Values are
		// deduplicated in order, as with the friend lists.
		String communitiesParam = getParam("userparam.advFresh.communityNames." + siteIdentify, "");
		List<String> communities = new LinkedList<String>();
		if(!StringUtils.isEmpty(communitiesParam))
		{
			for(String communitiesArray : StringUtils.split(communitiesParam, ","))
			{
				if(!communities.contains(communitiesArray)) {
					communities.add(communitiesArray);
				}
			}
			return communities;
		}
		return communities;
	}
	
	/**
	 * 是否等待房源百分比完成之后再进入下一个站点
	 * @return
	 */
	public boolean isWaitForPublishProgressOver()
	{
		String value = getParam("userparam.publish.waitForProgress", "");
		// True only for the exact string "1"; any other stored value, including "true", gives
		// false.
		if (!StringUtils.isEmpty(value) && "1".equals(value))
		{
			return true;
		}
		return false;
	}
	
	public int getFreshPartnerStat()
	{
		String value = getParam("userparam.fresh.partnerStat", "");
		// Same exact "1" test as isWaitForPublishProgressOver, returned as 1 or 0.
		if (!StringUtils.isEmpty(value) && "1".equals(value))
		{
			return 1;
		}
		return 0;
	}
	
	/**
	 * 房源标题长度
	 * @return
	 */
	public int getHouseTitleLength()
	{
		String value = getParam("userparam.house.titleLen", "30");
		// The default "30" parses to 30. A stored non-numeric value throws NumberFormatException.
		return Integer.parseInt(value);
	}
	
	/**
	 * 站点个人客户的解锁次数，表示是解过锁后的次数，并不是总数
	 * 元数据中记录的是总数，请注意
	 */
	public int getSiteUserUnlockNum()
	{
		// This key uses underscores rather than dots, yet it still survives the constructor filter
		// because that filter checks only the plain "userparam" prefix.
		String value = getParam("userparam_siteUser_unlock_num", "0");
		return Integer.parseInt(value);
	}
	
	public String getLastModifyPhoneDate()
	{
		return getParam("userparam.user_phone_modify_date", "");	
	}
	
	public String getIdentityCardId()
	{
		String value = getParam("userparam.user_identity_card_id", "");
		return value;
	}
	
	public String[] getHouseMarks()
	{
		String value = getParam("userparam.house.marks", ""); //逗号分隔
		return StringUtils.split(value, ",");
	}
	
	public String getTitleAdPrefix(String typeName){
		// Each typeName has its own key; an unset prefix comes back as "".
		String value = getParam("userparam.fixed.titlePrefix." + typeName, "");
		return value;
	}
	
}
