<!DOCTYPE html>
<!-- Replacement of the maker's server: the help page. -->
<html><head><meta charset="utf-8"><title>iHos 帮助</title></head><body><h2>iHos 帮助</h2><p id="topic"></p>
<ol><li>用 iHos 帐号登录；房源、图片和设置会同步到服务器，换一台电脑登录也能取回。</li>
<li>在“房源”中添加房源，在“站点”中设置各网站的帐号，然后选择房源发布或刷新。</li>
<li>免费版每天可发布一套、刷新一套房源。</li></ol>
<script>var m=/[?&]topic=([^&]*)/.exec(location.search);document.getElementById('topic').textContent=m?'主题：'+decodeURIComponent(m[1]):'';</script>
</body></html>
