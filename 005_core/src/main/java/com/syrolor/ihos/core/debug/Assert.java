/*
 * Checks conditions and throws the supplied IHosException when one fails. On machines whose MAC
 * address is in a fixed set, registered listeners are told first. The debug-machine check runs
 * once, when the class loads.
 */
package com.syrolor.ihos.core.debug;

import com.syrolor.ihos.engine.IHosException;
import com.syrolor.util.MACUtil;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class Assert {

    private static List<IAssertListener> assertListeners = new LinkedList<IAssertListener>();

    public static boolean isDebugMachine = false;

    static {
        Set<String> debugMacs = new HashSet<String>();
        debugMacs.add("02-00-00-00-00-01");
        debugMacs.add("02-00-00-00-00-02");
        debugMacs.add("02-00-00-00-00-03");
        debugMacs.add("02-00-00-00-00-04");
        // Computed once at class load, but the field is public and writable, so callers can change
        // it afterwards.
        isDebugMachine = debugMacs.contains(MACUtil.getMacAddress());
    }

    public static void addAssertListener(IAssertListener listener) {
        assertListeners.add(listener);
    }

    public static void removeAssertListener(IAssertListener listener) {
        assertListeners.remove(listener);
    }

    /**
     * Listeners run in registration order on the caller's thread. An exception from one listener
     * stops the loop, and inside needTrue that exception propagates instead of e.
     */
    public static void fireRefreshEvent(final AssertEvent event) {
        for (IAssertListener listener : assertListeners) {
            listener.onAssert(event);
        }
    }

    /**
     * 条件不成立时抛出异常，调试机器上会先通知监听器
     */
    public static void needTrue(boolean condition, IHosException e) throws IHosException {
        // Listeners get the event before the throw, so they see the failure while the caller's
        // stack is still intact.
        if (!condition) {
            if (isDebugMachine) {
                Assert.fireRefreshEvent(new AssertEvent(e));
            }
            throw e;
        }
    }
}
