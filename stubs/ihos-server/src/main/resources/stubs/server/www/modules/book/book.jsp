<!DOCTYPE html>
<!-- Replacement of the maker's server: the book (home) page. -->
<html><head><meta charset="utf-8"><title>iHos 宝典</title></head><body><h2>iHos 宝典</h2>
<ul><li><a href="${base}help/index.jsp?topic=/com.syrolor.ihos.help/html/02quickStart/00index.html">快速入门</a></li>
<li><a href="${base}help/index.jsp?topic=/com.syrolor.ihos.help/html/intro/3backup_recovery.html">备份与恢复</a></li>
<li><a href="${base}modules/tool/loan.html">房贷计算器</a></li><li><a href="${base}modules/tool/tax.html">购房税费计算器</a></li>
<li><a href="${base}checkPhoneIsExist?actionType=zjwzd">中介电话查询</a></li></ul></body></html>
