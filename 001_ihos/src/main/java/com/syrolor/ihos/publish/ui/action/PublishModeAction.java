/*
 * Switches a site label through per-site publish modes and stores the chosen mode as a numeric
 * user parameter, keyed by a site prefix plus the username. The constructor seeds a default mode
 * through initParams. Each run then reads the label's current text to pick the next mode, rewrites
 * the label, writes the matching value and lays out the label's parent again. The label text is
 * therefore the only record of the current mode, so label and parameter have to change together.
 * isSupportAction lets callers check whether a site has switchable modes at all.
 */
package com.syrolor.ihos.publish.ui.action;

import com.syrolor.ihos.house.enums.HouseType;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ihos.site.model.SiteUserModel;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Label;

public class PublishModeAction extends Action{
	private Label siteLabel;
	private SiteUserModel user;
	private HouseType houseType;
	public PublishModeAction(Label siteLabel, SiteUserModel user, HouseType houseType) {
		this.setId("publishMode");
		this.setImageDescriptor(IHosImages.getImageDescriptor("icons/site/next.png"));
		this.user = user;
		this.houseType = houseType;
		this.siteLabel = siteLabel;
		// Seeds the parameter so it has a value before the first click; the site id must be
		// non-null, since contains is called on it.
		initParams(user.getSiteId());
	}
	
	private void initParams(String siteId){
		// Checks are substring matches tried in order, so the first matching branch wins; ids that
		// match none get no parameter.
		if(siteId.contains("vip58"))
			this.user.setParam("ecfg_vip58_"+this.user.getUsername(), 1);
		else if(siteId.contains("ganjivip"))
			this.user.setParam("ecfg_ganjivip_"+this.user.getUsername(), 1);
		else if(siteId.contains("taofw"))
			this.user.setParam("ecfg_taofw_"+this.user.getUsername(), 2);
		else if(siteId.contains("anjuke"))
			this.user.setParam("ecfg_anjuke_"+this.user.getUsername(), 2);
		else if(siteId.contains("sina"))
			this.user.setParam("ecfg_sina_"+this.user.getUsername(), 1);
		else if(siteId.contains("focus"))
			this.user.setParam("ecfg_focus_"+this.user.getUsername(), 1);
		else if(siteId.contains("soufun"))
			this.user.setParam("ecfg_soufun_"+this.user.getUsername(), 1);
		else if(siteId.contains("baixing"))
			this.user.setParam("ecfg_baixing_"+this.user.getUsername(), 1);
	}
	
	@Override
	public void run() {
		// All three values are read at click time, so the label's current text decides the next
		// mode.
		String siteId = this.user.getSiteId(), siteName = this.user.getSiteName(), text = siteLabel.getText();
		if(siteId.contains("vip58")){
			// For most sites the plain site name means mode 1, and a click toggles to an alternate
			// label and back; here a SALE house gets -1 and any other type gets -2, then a further
			// click restores the name and 1.
			if(text.equals(siteName)){
				if(houseType==HouseType.SALE){
					siteLabel.setText("58免税房源");
					this.user.setParam("ecfg_vip58_"+this.user.getUsername(), -1);
				}else{
					siteLabel.setText("58诚信房源");
					this.user.setParam("ecfg_vip58_"+this.user.getUsername(), -2);
				}
				
			}else{
				siteLabel.setText(siteName);
				this.user.setParam("ecfg_vip58_"+this.user.getUsername(), 1);
			}
		}else if(siteId.contains("ganjivip")){
			if(text.equals(siteName)){
				siteLabel.setText("赶集放心房");
				this.user.setParam("ecfg_ganjivip_"+this.user.getUsername(), 3);
			}else if(text.contains("放心房")&&houseType==HouseType.SALE){
				siteLabel.setText("赶集新房");
				this.user.setParam("ecfg_ganjivip_"+this.user.getUsername(), 2);
			}else{
				siteLabel.setText(siteName);
				this.user.setParam("ecfg_ganjivip_"+this.user.getUsername(), 1);
			}
		}else if(siteId.contains("taofw")){
			// The values here are reversed: the site name maps to 2, matching the default that
			// initParams seeds.
			if(text.equals(siteName)){
				siteLabel.setText("淘房屋置顶");
				this.user.setParam("ecfg_taofw_"+this.user.getUsername(), 1);
			}else{
				siteLabel.setText(siteName);
				this.user.setParam("ecfg_taofw_"+this.user.getUsername(), 2);
			}
		}else if(siteId.contains("anjuke")){
			// Only substrings of the text are checked, never the site name, so a starting label
			// with neither substring goes to 1; the cycle then runs 1 to 3 to 2 and back to 1.
			if(text.contains("库存")){
				siteLabel.setText("安居客手机");
				this.user.setParam("ecfg_anjuke_"+this.user.getUsername(), 3);
			}else if(text.contains("手机")){
				siteLabel.setText("安居客推广");
				this.user.setParam("ecfg_anjuke_"+this.user.getUsername(), 2);
			}else{
				siteLabel.setText("安居客库存");
				this.user.setParam("ecfg_anjuke_"+this.user.getUsername(), 1);
			}
		}else if(siteId.contains("sina")){
			if(text.equals(siteName)){
				siteLabel.setText("新浪待上架");
				this.user.setParam("ecfg_sina_"+this.user.getUsername(), 2);
			}else{
				siteLabel.setText(siteName);
				this.user.setParam("ecfg_sina_"+this.user.getUsername(), 1);
			}
		}else if(siteId.contains("focus")){
			if(text.equals(siteName)){
				siteLabel.setText("焦点待上架");
				this.user.setParam("ecfg_focus_"+this.user.getUsername(), 2);
			}else{
				siteLabel.setText(siteName);
				this.user.setParam("ecfg_focus_"+this.user.getUsername(), 1);
			}
		}else if(siteId.contains("wawj")){
			if(text.equals(siteName)){
				siteLabel.setText("爱家待上架");
				this.user.setParam("ecfg_wawj_"+this.user.getUsername(), 2);
			}else{
				siteLabel.setText(siteName);
				this.user.setParam("ecfg_wawj_"+this.user.getUsername(), 1);
			}
		}else if(siteId.contains("soufun")){
			if(text.equals(siteName)){
				siteLabel.setText("搜房待上架");
				this.user.setParam("ecfg_soufun_"+this.user.getUsername(), 2);
			}else if(text.equals("搜房待上架")){
				siteLabel.setText("无线搜房帮");
				this.user.setParam("ecfg_soufun_"+this.user.getUsername(), 5);
			}else{
				siteLabel.setText(siteName);
				this.user.setParam("ecfg_soufun_"+this.user.getUsername(), 1);
			}
		}else if(siteId.contains("baixing")){
			if(text.equals(siteName)){
				siteLabel.setText("百姓新房");
				this.user.setParam("ecfg_baixing_"+this.user.getUsername(), 2);
			}else{
				siteLabel.setText(siteName);
				this.user.setParam("ecfg_baixing_"+this.user.getUsername(), 1);
			}
		}
		// The new text can differ in width from the old, so the parent is laid out again to resize
		// the label.
		siteLabel.getParent().layout();
	}

	/**
	 * Whether the site of the given user offers switchable publish modes.
	 * @param user
	 * @param houseType
	 * @return
	 */
	public static boolean isSupportAction(SiteUserModel user, HouseType houseType){
		String siteId = user.getSiteId();
		// The "baixing" id counts only for SALE house types; an id matching none of these gives
		// false.
		boolean supportAction = siteId.contains("anjuke")||
				siteId.contains("soufun")||
				siteId.contains("sina")||
				siteId.contains("focus")||
				siteId.contains("ganjivip")||
				siteId.contains("vip58")||
				siteId.contains("taofw")||
				(siteId.contains("baixing")&&houseType==HouseType.SALE);
		return supportAction;
	}
	
}
