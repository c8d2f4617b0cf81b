/*
 * Queues exception reports per owner and sends them in batches through ExceptionReportInfcer.
 * report turns each exception into an ExceptionMap of Base64-encoded UTF-8 fields and appends it
 * to the owner's list. commit, called periodically by ExceptionReportor's thread, drains each
 * list, merges its entries into one map with numbered keys and sends it, putting failed entries
 * back for a limited number of tries. The queue is static, so every instance shares it.
 */
package com.syrolor.ihos.core.ui.engine;

import com.syrolor.ihos.connector.client.infce.ExceptionReportInfcer;
import com.syrolor.ihos.connector.protocol.ReturnObjectEnum;
import com.syrolor.ihos.core.debug.Assert;
import com.syrolor.ihos.core.model.ExceptionMap;
import com.syrolor.ihos.core.service.IExceptionService;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.engine.IHosException;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.engine.StatusCode;
import com.syrolor.util.Base64;
import com.syrolor.util.CharSet;
import com.syrolor.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ExceptionServiceImpl implements IExceptionService {

	private static ExceptionReportInfcer httpReportor;
	static {
		httpReportor = new ExceptionReportInfcer();
	}

	/**
	 * Maps each owner name to its pending reports; each list is synchronized and is also locked
	 * explicitly for the compound steps in commit.
	 */
	private static Map<String, List<ExceptionMap>> map = new ConcurrentHashMap<String, List<ExceptionMap>>();

	@Override
	public void report(String owner, IHosModule module, Throwable e) {
		this.report(owner, module, e, null);
	}

	@Override
	public void report(String owner, IHosModule module, Throwable e,
			ExceptionMap params) {
		// An empty owner falls back to the logged-in user.
		if (StringUtils.isEmpty(owner)) {
			owner = LoginContext.getUsername();
		}
		List<ExceptionMap> list = map.get(owner);
		if (list == null) {
			list = Collections.synchronizedList(new LinkedList<ExceptionMap>());
			map.put(owner, list);
		}
		ExceptionMap exceptionMap = new ExceptionMap();
		if(e instanceof IHosException) {
			IHosException ie = (IHosException)e;
			StatusCode statusCode = ie.getStatusCode();
			// Network-connect failures from publish, refresh and recycle are dropped without being
			// queued.
			if((module == IHosModule.PUBLISH || module == IHosModule.REFRESH || module == IHosModule.RECYCLE) 
					&& statusCode == StatusCode.NET_CONNECT) {
				return;
			}
			exceptionMap.addParam("statusCode", statusCode!=null?base64(statusCode.getValue()):"");
			exceptionMap.addParam("webContent", base64(ie.getPageContent()));
			exceptionMap.addParam("house", base64(ie.getHouseInfo()));
			exceptionMap.addParam("siteUser", base64(ie.getUserInfo()));
		}
		exceptionMap.addParam("MODULE", base64(module.code()));
		exceptionMap.addParam("StackMessage", base64Ex(e));
		if (params != null && !params.isEmpty()) {
			// Caller parameters become one text block of "[key:value]" lines, encoded as a single
			// field.
			StringBuffer buffer = new StringBuffer();
			for (Entry<String, String> param : params.entrySet()) {
				buffer.append("[" + param.getKey() + ":" + param.getValue()
						+ "]\n");
			}
			exceptionMap.addParam("InputParams", base64(buffer));
		}
		synchronized (list) {
			list.add(exceptionMap);
		}
		if (Assert.isDebugMachine) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends one report at once on the caller's thread, skipping the queue; its keys carry the _1
	 * suffix used by commit's merged format, and the module is encoded by name rather than by
	 * code.
	 */
	public static void reportRightNow(String owner, IHosModule module,
			Throwable e) {
		ExceptionReportInfcer exceptionReportInfcer = new ExceptionReportInfcer();
		ExceptionMap map = new ExceptionMap();
		map.put("MODULE_1", base64(module.name()));
		map.put("StackMessage_1", base64Ex(e));
		exceptionReportInfcer.commitException(owner, map);
	}
	public void commit() {
		Set<Entry<String, List<ExceptionMap>>> entrySet = map.entrySet();
		for (Entry<String, List<ExceptionMap>> entry : entrySet) {
			String owner = entry.getKey();
			List<ExceptionMap> list = map.get(owner);
			if (list == null || list.isEmpty()) {
				continue;
			}
			ExceptionMap[] es = null;
			// Copying and clearing under one lock keeps any reports added meanwhile for the next
			// round.
			synchronized (list) {
				es = list.toArray(new ExceptionMap[list.size()]);
				list.clear();
			}
			//压缩为单个exceptionmap
			ExceptionMap map = new ExceptionMap();
			// The key suffix is the entry's 1-based position: two queued reports that each have
			// MODULE give MODULE_1 and MODULE_2.
			for (int i = 0; es != null && i < es.length; i++) {
				for (Entry<String, String> param : es[i].entrySet()) {
					map.put(param.getKey() + "_" + (i + 1), param.getValue());
				}
			}
			Map<String, String> resp = httpReportor.commitException(owner, map);
			// A null RetCode counts as delivered. On a failure reply, submitTimes (absent means 1)
			// is raised and the entry is re-queued only while it is below 3, so an entry is sent
			// at most three times: absent becomes 2, 2 becomes 3, then the entry is dropped.
			String retCode = resp.get("RetCode");
			//重装错误请求
			if(retCode != null && !retCode.equals(ReturnObjectEnum.E_SUCCESS.code())){
				//提交不成功重新添加到列表中
				synchronized (list) {
					for (int i = 0; es != null && i < es.length; i++) {
						ExceptionMap exceptionMap = es[i];
						String submitTimeStr= exceptionMap.get("submitTimes");
						int submitTime = StringUtils.isEmpty(submitTimeStr)?1:Integer.parseInt(submitTimeStr);
						if(submitTime < 3){
							exceptionMap.put("submitTimes", String.valueOf(submitTime + 1));
							list.add(exceptionMap);
						}
					}
				}
			}
		}
	}

	/**
	 * Writes the full stack trace text as UTF-8 where supported, otherwise in the platform
	 * charset, then encodes it as Base64; null gives an empty string.
	 */
	private static String base64Ex(Throwable e) {
		if (e == null) {
			return "";
		}
		PrintWriter printer = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			OutputStreamWriter osw = new OutputStreamWriter(baos,
					CharSet.UTF8);
			printer = new PrintWriter(osw);
		} catch (UnsupportedEncodingException e1) {
			printer = new PrintWriter(baos);
		}
		e.printStackTrace(printer);
		printer.flush();
		printer.close();
		return Base64.encodeToString(baos.toByteArray());
	}

	private static String base64(Object obj) {
		if (obj == null) {
			return "";
		}
		String str = obj.toString();
		byte[] data = null;
		try {
			data = str.getBytes(CharSet.UTF8);
		} catch (UnsupportedEncodingException e) {
			data = str.getBytes();
		}
		return Base64.encodeToString(data);
	}
}
