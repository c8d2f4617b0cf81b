package com.syrolor.ihos.model;

/**
 * 端口信息（ILoginService 的登录端口分配）。代码里只作为类型出现，没有成员被调用。
 */
public class PortInfo {
}
