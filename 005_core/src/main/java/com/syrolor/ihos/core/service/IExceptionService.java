/*
 * Reports a throwable for a site code and module, with an overload that attaches an ExceptionMap.
 */
package com.syrolor.ihos.core.service;

import com.syrolor.ihos.core.model.ExceptionMap;
import com.syrolor.ihos.engine.IHosModule;

public interface IExceptionService {

    void report(String siteCode, IHosModule module, Throwable ex);

    void report(String siteCode, IHosModule module, Throwable ex, ExceptionMap data);

}
