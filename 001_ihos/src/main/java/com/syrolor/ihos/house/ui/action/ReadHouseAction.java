/*
 * Toolbar action that adds houses read from elsewhere to the logged-in user's houses, after
 * checking the licence's saved-house limit and the chosen read type. init must be called with the
 * table before run, because run and the picture download use the table's shell, query condition
 * and refresh methods. If a friend is chosen, the friend dialog does the reading, and this action
 * only downloads the listed pictures into the user's picture folder and refreshes the table.
 * Otherwise each house read from the site gets this user as owner and default values, is saved
 * through the house service and is added to the table. Both paths report the count to the tracker,
 * split by sale or other house type.
 */
package com.syrolor.ihos.house.ui.action;

import com.syrolor.ihos.AppConstants;
import com.syrolor.ihos.connector.client.RemoteConfiger;
import com.syrolor.ihos.connector.client.tracker.UserTracker;
import com.syrolor.ihos.connector.privacy.OnLineContext;
import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.model.UserLicence;
import com.syrolor.ihos.core.ui.dialog.IHosOverdueDialog;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.house.enums.HouseType;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.model.PublishRecordModel;
import com.syrolor.ihos.house.model.ReadHouseModel;
import com.syrolor.ihos.house.service.IHouseService;
import com.syrolor.ihos.house.ui.editor.HouseTable;
import com.syrolor.ihos.house.ui.model.FriendModel;
import com.syrolor.ihos.house.ui.utils.HouseInnerCodeUtil;
import com.syrolor.ihos.http.HttpClient;
import com.syrolor.ihos.http.HttpResult;
import com.syrolor.ihos.read.ui.dialog.ReadFriendHouseDialog;
import com.syrolor.ihos.read.ui.dialog.ReadSiteUserHouseDialog;
import com.syrolor.ihos.read.ui.dialog.SelectReadTypeDialog;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.ui.monitor.BooleanFlag;
import com.syrolor.ui.monitor.IProgressDialogRunnable;
import com.syrolor.ui.monitor.LoopProgressDialog;
import com.syrolor.util.DatetimeUtils;
import com.syrolor.util.Guid;
import com.syrolor.util.OrderGenerator;
import com.syrolor.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;

/**
 * 从三方网站读取房源加入当前用户的房源中
 * add pictures when read friend house
 */
public class ReadHouseAction extends Action {

	/**
	 * Set by init, and must be non-null before run or loadHousePicture, since both use its shell.
	 */
	private HouseTable table;
	private IHouseService houseService;

	public ReadHouseAction() {
		setId("readHouse");

		setText("读取(&R)");
		setImageDescriptor(IHosImages.getImageDescriptor("icons/house/readFromSite.gif"));

		// Looked up once and used in run for both the house count and each save.
		houseService = (IHouseService) ServiceContext.getService(IHouseService.class);
	}

	public void init(HouseTable table) {
		this.table = table;
	}

	/**
	 * Downloads the friend's pictures into housePictures under the user picture folder while a
	 * looping progress dialog shows; each entry of picPathList has the form remotePath;localName.
	 */
	private void loadHousePicture(final String friend, final List<String> picPathList) {
		LoopProgressDialog loopProgressDialog = new LoopProgressDialog(table.getShell(), "下载房源图片", "正在下载房源图片...", 250);
		IProgressDialogRunnable pdr = new IProgressDialogRunnable() {
			public void run(BooleanFlag stopFlag) {
				try {
					HttpClient client = new HttpClient();

					File picDir = LoginContext.getUserPictureDir();
					String picUrlPrefix = RemoteConfiger.v2StaticImageServer + "UserPictures/"
							+ friend + "/picture/housePictures/";

					for (String picPath : picPathList) {
						try {
							String[] picPaths = picPath.split(";");
							// Backslashes in the remote part become slashes, so a\b.jpg;c.jpg is
							// fetched from the prefix plus a/b.jpg.
							String picUrl = picUrlPrefix + picPaths[0].replaceAll("\\\\", "/");

							HttpResult result = client.doGetForByteData(picUrl, 200);
							// For the entry above the store path is housePictures/c.jpg; an entry
							// without a semicolon throws here, after the fetch, and the inner
							// catch reports it.
							String storePath = "housePictures" + File.separator + picPaths[1];
							File picFile = new File(picDir, storePath);
							// A local name that resolves outside housePictures, such as ../x.jpg,
							// is skipped, so every write stays in that folder.
							if (!isInsideDir(new File(picDir, "housePictures"), picFile)) {
								continue;
							}

							// 写入本地磁盘
							writePicture(picFile, result.getByteData());
						} catch (Exception e) {
							// A failure on one picture is reported, and the loop goes on with the
							// remaining entries.
							ExceptionReportor.report(IHosModule.READHOUSE, e);
						}
					}
				} catch (Exception e) {
					ExceptionReportor.report(IHosModule.READHOUSE, e);
				} finally {
					// The shared stop flag is set in every outcome, including when creating the
					// client or reading the folder fails.
					stopFlag.setFlag(true);
				}
			}

			private void writePicture(File picFile, byte[] picData) throws Exception {
				File parent = picFile.getParentFile();
				// Missing folders are created so the stream can open; an existing file of the same
				// name is overwritten.
				if (!parent.exists())
					parent.mkdirs();

				FileOutputStream fos = new FileOutputStream(picFile);
				try {
					fos.write(picData);
					fos.flush();
				} finally {
					fos.close();
				}
			}

			public void stop() {
			}
		};
		loopProgressDialog.run(true, pdr);
	}

	@Override
	public void run() {
		try {
			// For example, 500 saved houses with a limit of 500 stop here, before any dialog
			// opens.
			int rowCount = houseService.getHouseTotal(LoginContext.getUsername());
			UserLicence userLicence = OnLineContext.getUserLicence();
			int maxNum = userLicence.getSaveCountLimit();
			if (rowCount >= maxNum) {
				MessageDialog.openInformation(table.getShell(), "提示", "您的房源总数量已经达到 " + maxNum + " 条上限，请先删除部分过期的旧房源。\n" +
						"iHos建议您只需存储和管理有效的房源，过多的房源会影响您的软件运行速度。");
				return;
			}

			// 选择读取类型
			SelectReadTypeDialog userDialog = new SelectReadTypeDialog(table.getShell());
			if (userDialog.open() != Dialog.OK) {
				return;
			}

			// Free-level licences are turned away only after the read type dialog has been
			// confirmed.
			if (userLicence.isTestLevel()) {
				IHosOverdueDialog iHosOverdueDialog = new IHosOverdueDialog(table.getShell(), false, "您当前使用 iHos 免费版，没有开通［读取房源］功能！");
				iHosOverdueDialog.open();
				return;
			}

			HouseType houseType = table.getCondition().getHouseType();
			FriendModel friend = userDialog.getFriend();
			// A friend from the selection dialog chooses the friend path; with none, the site-user
			// path runs.
			if (friend != null) {
				// 读取好友的房源
				ReadFriendHouseDialog friendDialog = new ReadFriendHouseDialog(table.getShell(), rowCount, maxNum, friend,
						userDialog.getFriends(), houseType);
				friendDialog.open();

				// isEmpty is called without a null check, so the dialog must return a list, even
				// an empty one.
				List<String> picPathList = friendDialog.getPicPathList();
				if (!picPathList.isEmpty()) {
					// 下载3方用户的房源图片
					loadHousePicture(friend.getUsername(), picPathList);
				}

				List<HouseModel> houseList = friendDialog.getReadHouses();
				if (!houseList.isEmpty()) {
					// Friend houses are not saved in this method; the table reloads its first page
					// to show them.
					table.reloadFirstPage();
					table.updateCommunity();

					int size = houseList.size();
					// Sale reads go into the tracker's first count, and every other house type
					// goes into the second.
					if (houseType == HouseType.SALE) {
						UserTracker.trkAddRead(size, 0);
					} else {
						UserTracker.trkAddRead(0, size);
					}
				}
			} else {
				// 读取网站用户的房源
				ReadSiteUserHouseDialog dialog = new ReadSiteUserHouseDialog(table.getShell(),
						houseType, userDialog.getSelectedUser(), userDialog.getUsers());
				if (dialog.open() != Dialog.OK) {
					return;
				}

				List<ReadHouseModel> readedHouses = dialog.getReadedHouses();
				if (readedHouses.isEmpty()) {
					return;
				}

				String owner = LoginContext.getUsername();
				// Each read house is given the logged-in user as owner and default values before
				// it is saved.
				for (ReadHouseModel house : readedHouses) {
					// 重设归属用户名
					house.setOwner(owner);
					resetHouseModel(house);
					houseService.addHouse(house);

					SiteUserModel user = house.getSiteUser();
					if (user != null && ++rowCount >= maxNum) {
						break;
					}
				}

				// Existing checks are cleared before the read rows are added through addWithPage
				// and the community list is updated.
				table.setAllChecked(false);
				table.addWithPage(readedHouses.toArray());
				table.updateCommunity();

				int size = readedHouses.size();
				if (houseType == HouseType.SALE) {
					UserTracker.trkAddRead(size, 0);
				} else {
					UserTracker.trkAddRead(0, size);
				}
			}
		} catch (Exception e) {
			MessageDialog.openWarning(table.getShell(), "错误", "系统异常，iHos服务热线：" + AppConstants.COMPANY_PHONE + "！");
			ExceptionReportor.report(IHosModule.HOUSE, e);
		}
	}

	/**
	 * Canonical paths resolve .. and links; the appended separator stops a sibling such as
	 * housePicturesX from matching, and the folder itself is not counted as inside.
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * Gives the house a new order value and fills gaps: an empty inner code gets a generated one,
	 * current floor 0 becomes 2, total floor <= 0 becomes 6, rooms <= 0 become 2, and build year
	 * <= 0 becomes 2009; a negative current floor is kept.
	 */
	private void resetHouseModel(ReadHouseModel house) {
		house.setOrder(OrderGenerator.newOrder());

		if (StringUtils.isEmpty(house.getInnerCode())) {
			house.setInnerCode(HouseInnerCodeUtil.generate());
		}

		if (house.getCurrentFloor() == 0) {
			house.setCurrentFloor(2);
		}
		if (house.getTotalFloor() <= 0) {
			house.setTotalFloor(6);
		}

		if (house.getRoom() <= 0) {
			house.setRoom(2);
		}

		if (house.getBuildYear() <= 0) {
			house.setBuildYear(2009);
		}
	}

	private List<SiteUserModel> getReadSiteUsers(List<ReadHouseModel> readHouses) {
		List<SiteUserModel> userList = new LinkedList<SiteUserModel>();
		for (ReadHouseModel readHouse : readHouses) {
			SiteUserModel user = readHouse.getSiteUser();
			if (user != null && !userList.contains(user)) {
				userList.add(user);
			}
		}

		return userList;
	}

	private PublishRecordModel getPublishRecordModel(ReadHouseModel house, SiteUserModel user) {
		PublishRecordModel record = new PublishRecordModel();
		record.setGuid(Guid.newGuid());

		record.setDestId(house.getWebId());
		record.setDestUrl(house.getWebUrl());

		record.setHouseGuid(house.getGuid());
		record.setRentType(house.getRentType());
		record.setHouseType(house.getHouseType());
		record.setProType(house.getPropertyType());

		record.setSiteId(user.getSiteId());
		record.setUsername(user.getUsername());
		record.setTime(DatetimeUtils.getCurrentTime());

		record.setOwner(LoginContext.getUsername());
		return record;
	}
}
