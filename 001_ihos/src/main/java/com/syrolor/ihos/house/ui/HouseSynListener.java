/*
 * Keeps open editors in step with data changes announced through the editor sync mechanism. Each
 * instance is built for one sync type, and notifySyn dispatches on that stored type, not on
 * anything in the event. Each handler checks the editor's class and leaves editors it does not
 * know unchanged; only the picture and refresh handlers read the event's data. The refresh path
 * walks every job in the event, matches it to the sale or rent table, and updates the refresh time
 * on the house row.
 */
package com.syrolor.ihos.house.ui;

import com.syrolor.ihos.core.ui.editor.syn.EditorSynListener;
import com.syrolor.ihos.core.ui.editor.syn.SynEvent;
import com.syrolor.ihos.core.ui.editor.syn.SynType;
import com.syrolor.ihos.house.enums.HouseType;
import com.syrolor.ihos.house.model.FavoritePicture;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.refresh.RefreshEvent;
import com.syrolor.ihos.house.refresh.RefreshJob;
import com.syrolor.ihos.house.ui.editor.HouseTable;
import com.syrolor.ihos.house.ui.editor.favpicture.FavPictureEditor;
import com.syrolor.ihos.house.ui.editor.rent.RentEditor;
import com.syrolor.ihos.house.ui.editor.sale.SaleEditor;
import com.syrolor.ihos.publish.ui.editor.PublishLogEditor;
import com.syrolor.ihos.refresh.ui.editor.RefreshLogEditor;
import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.ihos.template.ui.desc.editor.DescEditor;
import com.syrolor.ihos.template.ui.title.editor.TitleEditor;
import com.syrolor.util.DatetimeUtils;

import org.eclipse.ui.IEditorPart;

/**
 * 房源编辑器同步监听
 */
public class HouseSynListener extends EditorSynListener {
	private SynType type;

	public HouseSynListener(SynType type) {
		this.type = type;
	}

	public SynType getType() {
		return type;
	}

	public void notifySyn(SynEvent e, IEditorPart part) {
		switch (type) {
		case SITEUSER:
			synHouseForSiteChanged(part);
			break;
		case SUGGESTION:
			synSuggestion(part);
			break;
		case FAV_PICTURE:
			synFavPicture(e, part);
			break;
		case TITLE_TEMPLATE:
			synHouseTitleTemplate(part);
			break;
		case DESCRIPTION_TEMPLATE:
			synHouseDescriptionTemplate(part);
			break;
		case REFRESH:
			synHouseRefreshStat(e, part);
			break;
		default:
			break;
		}
	}

	/**
	 * 同步站点配置信息的改变
	 * 
	 * @param part
	 */
	private void synHouseForSiteChanged(IEditorPart part) {
		// Only sale and rent editors hold a house table, and both reload their current page in the
		// same way.
		if (part instanceof SaleEditor) {
			HouseTable table = ((SaleEditor) part).getTable();
			table.reloadCurrentPage(0);
		} else if (part instanceof RentEditor) {
			HouseTable table = ((RentEditor) part).getTable();
			table.reloadCurrentPage(0);
		}
	}

	/**
	 * 同步提示者信息
	 * 
	 * @param part
	 */
	private void synSuggestion(IEditorPart part) {
		if (part instanceof PublishLogEditor) {
			((PublishLogEditor) part).reloadSuggestion();
		} else if (part instanceof RefreshLogEditor) {
			((RefreshLogEditor) part).reloadSuggestion();
		}
	}

	/**
	 * 同步添加的图片
	 * 
	 * @param e
	 * @param part
	 */
	private void synFavPicture(SynEvent e, IEditorPart part) {
		if (part instanceof FavPictureEditor) {
			// The data is cast without a check, so FAV_PICTURE events must carry a
			// FavoritePicture.
			FavoritePicture pic = (FavoritePicture) e.getData();
			((FavPictureEditor) part).addPictureBox(pic);
		}
	}

	/**
	 * 同步模板标题
	 * 
	 * @param part
	 */
	private void synHouseTitleTemplate(IEditorPart part) {
		if (part instanceof TitleEditor) {
			((TitleEditor) part).reload();
		}
	}

	/**
	 * 同步模板描述
	 * 
	 * @param part
	 */
	private void synHouseDescriptionTemplate(IEditorPart part) {
		if (part instanceof DescEditor) {
			((DescEditor) part).reload();
		}
	}

	/**
	 * 同步刷新状态
	 * @param e
	 * @param part
	 */
	private void synHouseRefreshStat(SynEvent e, IEditorPart part) {
		// REFRESH events must carry a RefreshEvent. Each job is applied only to the editor of its
		// house type, so a sale job is skipped when the part is a rent editor.
		RefreshEvent event=(RefreshEvent) e.getData();
		for(RefreshJob job : event.getRefreshJobs()){
			HouseType houseType = job.getPublishRecord().getHouseType();
			if(houseType==HouseType.SALE){
				if (part instanceof SaleEditor) {
					HouseTable table = ((SaleEditor) part).getTable();
					updateRefresh(table,job);
				}
			}else if(houseType==HouseType.RENT){
				if (part instanceof RentEditor) {
					HouseTable table = ((RentEditor) part).getTable();
					updateRefresh(table,job);
				}
			}
		}
	}
	
	private void updateRefresh(HouseTable table,RefreshJob job){
		// Looks for the row whose guid equals the task's house guid; because of the break, only
		// the first matching row is updated.
		String houseGuid = job.getRefreshTask().getHouseGuid();
		for (Object obj : table.getInput()) {
			HouseModel model = (HouseModel) obj;
			if (model.getGuid().equals(houseGuid)) {
				SiteUserModel siteUser = job.getSiteUser();
				// Builds a full timestamp from today's date and the task's time; a task time of
				// 08:30 gives the current date followed by 08:30:00.
				String refreshTime = DatetimeUtils.getCurrentDate() + " "
						+ job.getRefreshTask().getRefreshTime() + ":00";
				// indexOf relies on SiteUserModel equality. An unknown site user is added to the
				// list with the time set on the job's own object, while a known one has the time
				// set on the entry already in the list.
				int index = model.getRefreshSiteUserList().indexOf(siteUser);
				if (index < 0) {
					siteUser.setExtra(refreshTime);
					model.getRefreshSiteUserList().add(siteUser);
				} else {
					((SiteUserModel) model.getRefreshSiteUserList().get(index))
							.setExtra(refreshTime);
				}

				// Refreshes the row after the list change so the new time appears.
				table.update(model, new int[] { 2 });
				break;
			}
		}
	}
}
