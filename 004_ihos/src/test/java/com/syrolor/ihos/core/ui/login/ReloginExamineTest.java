package com.syrolor.ihos.core.ui.login;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.eclipse.jface.window.Window;
import org.junit.Test;

import com.syrolor.ihos.resource.ui.Activator;

public class ReloginExamineTest {

	@Test
	public void theCountdownClosesTheNoticeAsExitNotAsRelogin() throws Exception {
		// the notice's icon comes from the resource plug-in's image registry
		Field plugin = Activator.class.getDeclaredField("plugin");
		plugin.setAccessible(true);
		plugin.set(null, new Activator());
		try {
			ReloginExamine.ReloginDialog dialog = new ReloginExamine.ReloginDialog(null);
			dialog.remainSecond = 2;
			// after the countdown the program quits; without a workbench that step fails and is printed
			assertEquals(Window.CANCEL, dialog.open());
		} finally {
			plugin.set(null, null);
		}
	}
}
