package com.syrolor.ihos.resource.ui;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;

public class IHosImages{

	/**
	 * Each constant is a path relative to the plugin and doubles as its registry key in getImage.
	 * Several groups below repeat the same paths under other names, and those names share a single
	 * Image.
	 */
	public static final String IMG_SEARCH = "icons/search.png";
	public static final String IMG_SITE = "icons/site/site.gif";
	public static final String IMG_HOUSE_NEW = "icons/house/new.gif";
	public static final String IMG_HOUSE_READ = "icons/house/readFromSite.gif";
	public static final String IMG_HOUSE_EMPTY = "icons/house/empty.gif";
	
	public static final String IMG_PUBLISH="icons/publish/publish.gif";
	public static final String IMG_PUBLISH_DOWNFRAME = "icons/publish/downFrame.gif";
	
	public static final String IMG_PAGE_FIRST = "icons/page/first.gif";
	public static final String IMG_PAGE_PREV = "icons/page/prev.gif";
	public static final String IMG_PAGE_NEXT = "icons/page/next.gif";
	public static final String IMG_PAGE_END = "icons/page/end.gif";
	public static final String IMG_PAGE_GO = "icons/page/go.gif";
	public static final String IMG_PAGE_SEARCH = "icons/page/search.png";
	public static final String IMG_PAGE_SEARCH_H = "icons/page/search_h.png";
	
	public static final String IMG_STATE_ERROR = "icons/state/error.gif";
	public static final String IMG_STATE_READY = "icons/state/ready.gif";
	public static final String IMG_STATE_RUNNING = "icons/state/running.gif";
	public static final String IMG_STATE_TERMINATE = "icons/state/terminate.gif";
	public static final String IMG_STATE_COMPLATE = "icons/state/complate.png";
	public static final String IMG_STATE_DISABLE = "icons/state/disable.gif";
	public static final String IMG_STATE_WARNING = "icons/state/warning.gif";
	public static final String IMG_MOVETOP="icons/move/movetop.gif";
	public static final String IMG_MOVEUP="icons/move/moveup.gif";
	public static final String IMG_MOVEDOWN = "icons/move/movedown.gif";
	public static final String IMG_SELECT="icons/move/select.gif";
	public static final String IMG_SELECTALL="icons/move/selectall.gif";
	public static final String IMG_UNSELECT="icons/move/unselect.gif";
	public static final String IMG_UNSELECTALL="icons/move/unselectall.gif";
	
	//房源相关 icons/house/
	public static final String IMAGE_HOUSE_MORE = "icons/house/more.png";
	public static final String IMAGE_HOUSE_DESC_CREATE = "icons/house/houseDescCreate.gif";
	public static final String IMAGE_HOUSE_PICFROMLIB = "icons/house/picfromlib.png";
	public static final String IMAGE_HOUSE_PICREMOVE = "icons/house/picremove.gif";
	/**
	 * This resolves to the same file as IMAGE_HOUSE_PICREMOVE and HOUSE_PICREMOVE, so all three
	 * return one shared cached Image.
	 */
	public static final String IMAGE_HOUSE_NOIMAGE = "icons/house/picremove.gif";
	public static final String IMAGE_HOUSE_DEFAULTNOIMG = "icons/house/defaultNoImg.png";
	public static final String IMAGE_HOUSE_PLEASEADD = "icons/house/pleaseAddImg.png";
	public static final String IMAGE_HOUSE_HEADBG = "icons/house/headBg.jpg";
	public static final String IMAGE_HOUSE_BOTTOMBG = "icons/house/bottomBg.jpg";
	public static final String IMAGE_HOUSE_IMGSLIDE = "icons/house/imgSlide.png";
	public static final String IMAGE_HOUSE_NOHOUSEMG = "icons/house/noHouseImg.png";
	public static final String IMAGE_HOUSE_LINESP = "icons/house/lineSp.png";
	public static final String IMAGE_HOUSE_LISTNOIMG = "icons/house/listitemNoImg.png";
	public static final String IMAGE_HOUSE_AUTOCREATETEMPLATE = "icons/house/autoCreateTemplate.gif";
	public static final String IMAGE_SELECTALL = "icons/house/selectAll.png";
	
	
	//状态
	public static final String STATE_RUNNING = "icons/state/running.gif";
	public static final String STATE_COMPLATE = "icons/state/complate.png";
	public static final String STATE_DISABLE = "icons/state/disable.gif";
	public static final String STATE_READY = "icons/state/ready.gif";
	public static final String STATE_TERMINATE = "icons/state/terminate.gif";
	public static final String STATE_ERROR = "icons/state/error.gif";
	public static final String STATE_WARNING = "icons/state/warning.gif";

	public static final String APPLICATION_INDEX = "icons/application/index.gif";
	public static final String APPLICATION_SPLASH = "icons/application/splash.png";
	//使用天数
	public static final String APPLICATION_USEDAY  = "icons/application/useday.jpg";
	//在线购买
	public static final String APPLICATION_ONLINEBUY = "icons/application/onlineBuy.gif";
	//广告
	public static final String APPLICATION_AD = "icons/application/ad.png";
	//意见反馈
	public static final String APPLICATION_SUGGESTBACK = "icons/application/suggestBack.gif";
	//个人资料
	public static final String APPLICATION_RESUME = "icons/application/resume.gif";
	public static final String APPLICATION_WOMAN = "icons/application/woman.png";
	public static final String APPLICATION_BEEN32 = "icons/application/been32.png";
	public static final String APPLICATION_MAN = "icons/application/man.png";
	public static final String APPLICATION_LOCK = "icons/application/lock.gif";
	//关于系统的帮助
	public static final String APPLICATION_HELP = "icons/application/help.gif";
	public static final String APPLICATION_INPUTKEY= "icons/application/inputKey.png";
	public static final String APPLICATION_ALERT= "icons/application/alert.png";
	public static final String APPLICATION_LOCKDEC= "icons/application/lockDec.png";
	public static final String APPLICATION_NOTE= "icons/application/note.jpg";
	public static final String APPLICATION_EGG= "icons/application/egg.jpg";
	public static final String APPLICATION_ONLINEHELP= "icons/application/onlineHelp.png";
	public static final String PIX1= "icons/pix1.gif";
	/**
	 * Same path as IMG_SEARCH, so both names yield the same registry entry.
	 */
	public static final String SEARCH= "icons/search.png";
	public static final String BEEN32= "icons/been32.png";
	public static final String ACTION_IMPORT= "icons/action/import.gif";
	public static final String ACTION_REMOVE= "icons/action/remove.gif";
	public static final String ACTION_COPY= "icons/action/copy.gif";
	public static final String ACTION_DISABLEDREMOVE= "icons/action/disabled_remove.gif";
	public static final String ACTION_ENABLEDREMOVE= "icons/action/enabled_remove.gif";
	public static final String ACTION_EXPORT= "icons/action/export.gif";
	/**
	 * 家居出租
	 */
	public static final String PROTYPE_HOUSE= "icons/protype/house.png";
	/**
	 * 别墅出租
	 */
	public static final String PROTYPE_VILLA= "icons/protype/villa.png";
	/**
	 * 商铺出租
	 */
	public static final String PROTYPE_SHOP = "icons/protype/shop.png";
	/**
	 * 写字楼出租
	 */
	public static final String PROTYPE_OFFICE= "icons/protype/office.png";
	public static final String PROTYPE_VILLASMALL= "icons/protype/villa_small.png";
	public static final String PROTYPE_SHOPSMALL= "icons/protype/shop_small.png";
	public static final String PROTYPE_OFFICESMALL= "icons/protype/office_small.png";
	public static final String PROTYPE_HOUSESMALL = "icons/protype/house_small.png";
	public static final String TOOL_TQHDJSQ= "icons/tool/tqhdjsq.gif";
	public static final String TOOL_ZXJSQ= "icons/tool/zxjsq.gif";
	public static final String TOOL_GFSFJSQ = "icons/tool/gfsfjsq.gif";
	public static final String TOOL_FWHT= "icons/tool/fwht.gif";
	public static final String TOOL_GJJDK= "icons/tool/gjjdk.gif";
	public static final String TOOL_ZJWZD= "icons/tool/zjwzd.gif";
	public static final String TOOL_EDITOR_TQHDJSQ = "icons/tool/editor/tqhdjsq.bmp";
	public static final String TOOL_EDITOR_ZJCCK = "icons/tool/editor/zjcck.gif";
	public static final String TOOL_EDITOR_GFSFJSQ  = "icons/tool/editor/gfsfjsq.gif";
	public static final String TOOL_EDITOR_GJJDK="icons/tool/editor/gjjdk.bmp";
	public static final String TOOL_EDITOR_ZXJSQ = "icons/tool/editor/zxjsq.gif";
	public static final String TOOL_EDITOR_BACKGROUND = "icons/tool/editor/background.png";		
	public static final String TOOL_EDITOR_CONTRACT = "icons/tool/editor/contract.png";
	public static final String PAGE_FIRST = "icons/page/first.gif";
	public static final String PAGE_GO = "icons/page/go.gif";
	public static final String PAGE_END = "icons/page/end.gif";
	public static final String PAGE_NEXT = "icons/page/next.gif";
	public static final String PAGE_SEARCH = "icons/page/search.png";
	public static final String PAGE_PREV = "icons/page/prev.gif";
	public static final String PAGE_SEARCHH = "icons/page/search_h.png";
	public static final String FLAG_GREEN = "icons/flag/green.png";
	public static final String FLAG_BLUE  = "icons/flag/blue.png";
	public static final String FLAG_CHECKED = "icons/flag/checked.jpg";
	public static final String FLAG_OPENEDFOLDER = "icons/flag/openedfolder.gif";
	public static final String FLAG_UNCHECKED  = "icons/flag/unchecked.jpg";
	public static final String FLAG_NOTE = "icons/flag/note.gif";
	public static final String FLAG_CLOSEDFOLDER = "icons/flag/closedfolder.gif";
	public static final String MOVE_SELECTALL="icons/move/selectall.gif";
	public static final String MOVE_MOVERIGHT = "icons/move/moveright.gif";
	public static final String MOVE_MOVELEFT="icons/move/moveleft.gif";
	public static final String MOVE_MOVETOP="icons/move/movetop.gif";
	public static final String MOVE_UNSELECT="icons/move/unselect.gif";
	public static final String MOVE_SELECT="icons/move/select.gif";
	public static final String MOVE_MOVEDOWN = "icons/move/movedown.gif";
	public static final String MOVE_UNSELECTALL="icons/move/unselectall.gif";
	public static final String MOVE_MOVEUP="icons/move/moveup.gif";
	/**
	 * 发布房源 发布
	 */
	public static final String PUBLISH_PVIEW = "icons/publish/pview.gif";
	public static final String PUBLISH_RESUME = "icons/publish/resume.gif";
	public static final String PUBLISH_PUBLISH="icons/publish/publish.gif";
	public static final String PUBLISH_DOWNFRAME = "icons/publish/downFrame.gif";
	public static final String PUBLISH_COMPLATE = "icons/publish/complate.gif";
	/**
	 * 站点
	 */
	public static final String SITE_SITE = "icons/site/site.gif";
	public static final String SITE_HOME = "icons/site/home.gif";
	public static final String SITE_SITEUSER = "icons/site/siteuser.png";
	public static final String SITE_LOGO_THUMBS ="icons/site/logo/Thumbs.db";
	public static final String SITE_NEXT = "icons/site/next.png";
	public static final String SITE_ADD = "icons/site/add.png";
	public static final String SITE_USERBASEINFO  = "icons/site/user_baseinfo.png";
	public static final String SITE_USERPASSWORD  = "icons/site/userpassword.png";
	public static final String SITE_REGISTER  = "icons/site/register.gif";
	public static final String SITE_VERIFY = "icons/site/verify.gif";
	public static final String SITE_IHOSFRIENDS = "icons/site/ihos_friends.png";
	public static final String SITE_REMOVEFRIEND = "icons/site/remove_friend.gif";
	/**
	 * 刷新
	 */
	public static final String REFRESH_TIMERSMALL = "icons/refresh/timer_small.png";
	public static final String REFRESH_REFRESHRULE = "icons/refresh/refreshrule.gif";
	public static final String REFRESH_CANCELREFRESH = "icons/refresh/cancelrefresh.gif";
	public static final String REFRESH_REFRESHTASK = "icons/refresh/refreshtask.gif";
	public static final String REFRESH_TIMER = "icons/refresh/timer.png";
	public static final String REFRESH_REFRESH = "icons/refresh/refresh.gif";
	public static final String REFRESH_REFRESHTASKTEMPLATE = "icons/refresh/refreshtasktemplate.gif";
	
	/*****************************Application**********************/
	public static final String CORE_LOGIN="icons/core/login.png";
	public static final String CORE_ENABLEDTERMINATE="icons/core/enabled_terminate.gif";
	public static final String CORE_DISABLEDTERMINATE="icons/core/disabled_terminate.gif";
	/********************************House***********************************************/
	public static final String HOUSE_ADDOFFICEPIC = "icons/house/add_officepic.png";
	public static final String HOUSE_ADDOFFICEPICTYPEUNIT="icons/house/add_officepic_typeunit.png";
	public static final String HOUSE_ADDOFFICEPICINDOOR="icons/house/add_officepic_indoor.png";
	public static final String HOUSE_ADDOFFICEPICCOMMUNITY = "icons/house/add_officepic_community.png";
	public static final String HOUSE_ADDHOUSEPICTYPEUNIT = "icons/house/add_housepic_typeunit.png";
	public static final String HOUSE_ADDHOUSEPICCOMMUNITY = "icons/house/add_housepic_community.png";
	public static final String HOUSE_ADDHOUSEPICINDOOR = "icons/house/add_housepic_indoor.png";
	public static final String HOUSE_ADDHOUSEPIC = "icons/house/add_housepic.png";
	public static final String HOUSE_SUGGESTION = "icons/house/suggestion.gif";
	public static final String HOUSE_LOG_THUMBS="icons/house/log/Thumbs.db";
	public static final String HOUSE_LOG_STACHART="icons/house/log/stachart.png";
	public static final String HOUSE_LOG_BG = "icons/house/log/bg.gif";
	public static final String HOUSE_LOG_TEACHAR="icons/house/log/teachar.png";
	
	public static final String HOUSE_MSGBOX="icons/house/msgbox.png";	
	public static final String HOUSE_LINESP = "icons/house/lineSp.png";	
	public static final String HOUSE_TITLENOTE="icons/house/titleNote.gif";
	public static final String HOUSE_HOUSEDESCCREATE="icons/house/houseDescCreate.gif";	
	public static final String HOUSE_PICFROMLIB="icons/house/picfromlib.png";
	public static final String HOUSE_LISTITEMNOIMG = "icons/house/listitemNoImg.png";
	public static final String HOUSE_EMPTY="icons/house/empty.gif";	
	public static final String HOUSE_PLEASEADDIMG = "icons/house/pleaseAddImg.png";
	public static final String HOUSE_DEFAULTNOIMG = "icons/house/defaultNoImg.png";
	public static final String HOUSE_NOHOUSEIMG = "icons/house/noHouseImg.png";
	public static final String HOUSE_NEW="icons/house/new.gif";
	public static final String HOUSE_PICREMOVE = "icons/house/picremove.gif";	
	public static final String HOUSE_BOTTOMBG = "icons/house/bottomBg.jpg";
	public static final String HOUSE_AUTOCREATETEMPLATE = "icons/house/autoCreateTemplate.gif";
	public static final String HOUSE_SELECTALL = "icons/house/selectAll.png";
	public static final String HOUSE_HEADBG="icons/house/headBg.jpg";	
	public static final String HOUSE_ADDPIC = "icons/house/addpic.gif";
	public static final String HOUSE_READFROMSITE="icons/house/readFromSite.gif";	
	public static final String HOUSE_MORE ="icons/house/more.png";
	public static final String HOUSE_IMGSLIDE ="icons/house/imgSlide.png";
	
	public static final String HOUSE_READ_READ="icons/house/read/read.gif";	
	public static final String HOUSE_READ_HAVEIMG ="icons/house/read/haveImg.png";
	public static final String HOUSE_READ_NOTHAVEIMG ="icons/house/read/notHaveImg.png";	
	public static final String HOUSE_READ_SUCCESS ="icons/house/read/success.png";
	public static final String HOUSE_READ_ERROR ="icons/house/read/error.png";
	public static final String HOUSE_READ_THUMBS ="icons/house/read/Thumbs.db";
	
	public static final String HOUSE_PUBLISHED="icons/house/published.png";
	public static final String HOUSE_FAVPICTURE_THUMBS ="icons/house/favpicture/Thumbs.db";	
	public static final String HOUSE_FAVPICTURE_SAVE="icons/house/favpicture/save.png";
	public static final String HOUSE_FAVPICTURE_SEARCH="icons/house/favpicture/search.png";
	public static final String HOUSE_FAVPICTURE_REMOVEDISABLED = "icons/house/favpicture/remove_disabled.gif";	
	public static final String HOUSE_FAVPICTURE_COMMUNITY = "icons/house/favpicture/community.png";
	public static final String HOUSE_FAVPICTURE_ROOMIN="icons/house/favpicture/roomIn.png";
	public static final String HOUSE_FAVPICTURE_REMOVE="icons/house/favpicture/remove.gif";
	public static final String HOUSE_FAVPICTURE_ROOMSTYLE="icons/house/favpicture/roomStyle.png";
	public static final String HOUSE_FAVPICTURE_ADDIMAGE="icons/house/favpicture/addImage.gif";
	/**
	 * 图片处理
	 */
	public static final String HOUSE_IMAGEPROCESS_THUMBS ="icons/house/imageprocess/Thumbs.db";
	public static final String HOUSE_IMAGEPROCESS_CUT= "icons/house/imageprocess/cut.png";
	public static final String HOUSE_IMAGEPROCESS_CONTRASTCONTROL = "icons/house/imageprocess/contrast-control.png";
	public static final String HOUSE_IMAGEPROCESS_BRIGHTNESSCONTROLUP="icons/house/imageprocess/brightness-control-up.png";
	public static final String HOUSE_IMAGEPROCESS_BRIGHTNESSCONTROL = "icons/house/imageprocess/brightness-control.png";
	public static final String HOUSE_IMAGEPROCESS_RESTOREOPEN="icons/house/imageprocess/restore_open.gif";
	public static final String HOUSE_IMAGEPROCESS_CONTRASTCONTROLUP="icons/house/imageprocess/contrast-control-up.png";	
	
	
	
	/**
	 * 浏览器资源
	 */
	public static final String BROWSER_ENABLEDBACK = "icons/browser/enabled_back.gif";
	public static final String BROWSER_ENABLEDREFRESH = "icons/browser/enabled_refresh.gif";
	public static final String BROWSER_DISABLEDBACK = "icons/browser/disabled_back.gif";
	public static final String BROWSER_DISABLEDREFRESH = "icons/browser/disabled_refresh.gif";
	public static final String BROWSER_MAIN = "icons/browser/main.gif";
	public static final String BROWSER_ENABLEDSTOP = "icons/browser/enabled_stop.gif";
	public static final String BROWSER_ENABLEDGO = "icons/browser/enabled_go.gif";
	public static final String BROWSER_ENABLEDFORWARD = "icons/browser/enabled_forward.gif";
	public static final String BROWSER_DISABLEDSTOP = "icons/browser/disabled_stop.gif";
	public static final String BROWSER_DISABLEDGO = "icons/browser/disabled_go.gif";
	public static final String BROWSER_DISABLEDFORWARD = "icons/browser/disabled_forward.gif";
	
	/**
	 * 网站 google baidu logo 图片
	 */
	public static final String WEBHOUSE_ATTENTION = "icons/webhouse/attention.gif";
	public static final String WEBHOUSE_BAIDULOGO = "icons/webhouse/baidu_logo.png";
	public static final String WEBHOUSE_REFRESH = "icons/webhouse/refresh.gif";
	public static final String WEBHOUSE_GOOGLELOGO = "icons/webhouse/google_logo.png";
	
	
	/**
	 * Returns the registry's cached Image for a path, creating it on first use. The path itself is
	 * the registry key, so constants that hold the same path share one Image. Disposing it through
	 * one name disposes it for all of them.
	 */
	public static Image getImage(String imgPath){
		 ImageRegistry imgReg = Activator.getDefault().getImageRegistry();
		 Image img = imgReg.get(imgPath);
		 if(img ==null){
		   // No entry exists yet, so put can be called directly. The Image is only built by the
		   // following get, not by put.
		   imgReg.put(imgPath, getImageDescriptor(imgPath));
		   img = imgReg.get(imgPath);
		 }else if(img.isDisposed()){
		   imgReg.remove(imgPath);
		   // A new Image: the registry's resource manager would hand back the disposed one from its cache.
		   img = getImageDescriptor(imgPath).createImage();
		   imgReg.put(imgPath, img);
		 }
		 return img;
	}
	
	/**
	 * Builds the logo path from the site id. For example, id "12" resolves to
	 * "icons/site/logo/12.gif", cached under that path like any other image.
	 */
	public static Image getSiteLogoImage(String siteId){
			return getImage("icons/site/logo/"+siteId+".gif");
	}
	
	/**
	 * 用指定插件中的图片文件重新注册 key 对应的图片
	 */
	public static void put(String key,String pluginId,String imgPath){
		ImageRegistry imgReg = Activator.getDefault().getImageRegistry();
		// Removal comes first because ImageRegistry.put will not overwrite an existing key.
		imgReg.remove(key);
		imgReg.put(key, Activator.imageDescriptorFromPlugin(pluginId,imgPath));
	}
	
	
	/**
	 * Delegates path resolution to the activator. getImage relies on this to supply the descriptor
	 * it registers.
	 */
	public static  ImageDescriptor  getImageDescriptor(String path){
		return Activator.getImageDescriptor(path);
	}
	
    /**
     * Returns a transparent-style spacer one pixel wide and height pixels tall, cached per height.
     * For example, height 20 is stored under "EMPTY20", so each distinct height keeps its own
     * Image in the registry.
     */
    public static Image emptyImage(final int height){
    	ImageRegistry imgReg = Activator.getDefault().getImageRegistry();
    	final String key = "EMPTY"+height;
		 Image img = imgReg.get(key);
		 if(img ==null || img.isDisposed()){
		   // Clears any disposed entry so the put below does not hit an already-used key. When
		   // nothing is registered, the remove has no entry to act on.
		   imgReg.remove(key);
		   Image pix1=getImage(IHosImages.PIX1);
		   // Stretches the one-pixel source image to a 1 by height strip. The scaled data is
		   // computed once here and captured by the descriptor below.
		   final ImageData data = pix1.getImageData().scaledTo(1, height);
		   // The anonymous descriptor hands back the same precomputed ImageData every time the
		   // registry needs to recreate the Image.
		   imgReg.put(key, new ImageDescriptor() {
				@Override
				public ImageData getImageData() {
					return data;
				}
		   });
		   img = imgReg.get(key);
		 }
		return img;
    }

}
