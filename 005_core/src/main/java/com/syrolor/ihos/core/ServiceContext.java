/*
 * Keeps one registry for the whole process that maps interface names to implementing objects,
 * together with a shared int timestamp, and passes error reports to whatever object is registered
 * for IExceptionService. Objects must be registered before getService or report can see them, and
 * until then report does nothing.
 */
package com.syrolor.ihos.core;

import com.syrolor.ihos.core.model.ExceptionMap;
import com.syrolor.ihos.core.service.IExceptionService;
import com.syrolor.ihos.engine.IHosModule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceContext {

    private static int timestamp = 0;

    private static Map<String, Object> serviceMap = new ConcurrentHashMap<String, Object>();

    public static void setTimestamp(int timestamp) {
        ServiceContext.timestamp = timestamp;
    }

    public static int getTimestamp() {
        return timestamp;
    }

    /**
     * Keys come from the interfaces the object's own class declares or, only when it declares
     * none, from its direct superclass's interfaces. A later object registered under the same
     * interface replaces the earlier one. If neither class declares any interface, nothing is
     * stored.
     */
    public static void register(Object obj) {
        Class curObj = obj.getClass();
        Class[] servArray = curObj.getInterfaces();
        if (servArray.length == 0) {
            servArray = curObj.getSuperclass().getInterfaces();
        }
        for (Class cs : servArray) {
            serviceMap.put(cs.getName(), obj);
        }
    }

    /**
     * Lookup is by fully qualified interface name, so it returns null when nothing is registered
     * for serv; the cast is unchecked.
     */
    public static <T> T getService(Class<T> serv) {
        return (T) serviceMap.get(serv.getName());
    }

    /**
     * 上报一个异常错误
     *
     * @param owner  模块拥有者
     * @param module 出错模块
     * @param e      错误
     */
    public static void report(String owner, IHosModule module, Throwable e) {
        // The lookup happens on every call, so a service registered later is picked up without
        // further setup.
        IExceptionService service = ServiceContext.getService(IExceptionService.class);
        if (service != null)
            service.report(owner, module, e);
    }

    /**
     * 上报异常错误
     *
     * @param owner  拥有者
     * @param module 模块
     * @param e      异常
     * @param params 扩展数据
     */
    public static void report(String owner, IHosModule module, Throwable e, ExceptionMap params) {
        IExceptionService service = ServiceContext.getService(IExceptionService.class);
        if (service != null)
            service.report(owner, module, e, params);
    }
}
