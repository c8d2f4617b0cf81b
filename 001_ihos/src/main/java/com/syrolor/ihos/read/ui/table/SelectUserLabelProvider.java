/*
 * Supplies text and images for a two-column table whose rows are either site accounts or friends:
 * column 0 names the site or the friend, and column 1 shows the username.
 */
package com.syrolor.ihos.read.ui.table;

import com.syrolor.ihos.house.ui.model.FriendModel;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.ui.table.TableLabelProvider;

import org.eclipse.swt.graphics.Image;

public class SelectUserLabelProvider extends TableLabelProvider {

	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		if (columnIndex == 0) {
			// Only column 0 gets an image, a blank one from IHosImages.emptyImage(20).
			return IHosImages.emptyImage(20);
		}
		return null;
	}

	@Override
	public String getColumnText(Object element, int columnIndex) {

		String text = null;
		if (element instanceof SiteUserModel) {

			SiteUserModel m = (SiteUserModel) element;
			switch (columnIndex) {
				case 0 :
					// The extra value must be null or a Boolean. True appends 商业 to the site name,
					// null or false leaves the name plain, and any other type throws
					// ClassCastException.
					Object isBusiness = m.getExtra();
					if (isBusiness == null || !(Boolean) isBusiness) {
						text = m.getSiteName();
					} else {
						text = m.getSiteName() + "商业"; //$NON-NLS-1$
					}
					break;
				case 1 :
					text = m.getUsername();
					break;
				default :
					break;
			}
		} else if (element instanceof FriendModel) {

			FriendModel m = (FriendModel) element;
			switch (columnIndex) {
				case 0 :
					text = m.getRealname();
					break;
				case 1 :
					text = m.getUsername();
					break;
				default :
					break;
			}
		}
		// Elements of any other type, and columns past 1, yield null.
		return text;
	}
}
