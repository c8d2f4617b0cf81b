/*
 * Shows an information decoration with hover text beside a control, then removes it after a delay.
 * A static set records every id already used, so each id is shown at most once while the class is
 * loaded. A background thread posts the widget work through asyncExec: it shows the text, sleeps,
 * then hides and disposes the decoration.
 */
package com.syrolor.ihos.core.ui.editor;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.swt.widgets.Control;

/**
 * 
 * ClassName: UserAssistor <br/>
 * Function: 用户助手，帮助用户使用的支助. <br/>
 * 
 */
public class UserAssistor {
	/**
	 * Entries are never removed.
	 */
	private static Set<String> assistMem = new HashSet<String>();

	/**
	 * showAssistMsg:（以提示的方式展示助手消息）. <br/>
	 * 
	 * @param control
	 *            控制空间
	 * @param gId
	 *            一次性提示标识
	 * @param text
	 *            提示的文本
	 * @param position
	 *            提示的位置（SWT.LEFT，SWT.CENTER，SWT.RIGHT 中的一个）
	 * @param second
	 *            多少秒钟后消失
	 */
	public static void showAssistMsg(final Control control, final String gId,
			final String text, final int position, final int second) {
		if (assistMem.contains(gId)) {
			return;
		}
		assistMem.add(gId);
		FieldDecoration fieldDecoration = FieldDecorationRegistry.getDefault()
				.getFieldDecoration("DEC_INFORMATION");
		final ControlDecoration controlDecoration = new ControlDecoration(
				control, position);
		controlDecoration.setImage(fieldDecoration.getImage());
		// All widget calls go through asyncExec onto the UI thread, because this sleeping thread
		// must not touch SWT widgets directly.
		new Thread(new Runnable() {
			@Override
			public void run() {
				control.getDisplay().asyncExec(new Runnable() {
					@Override
					public void run() {
						controlDecoration.setDescriptionText(text);
						controlDecoration.showHoverText(text);
					}
				});
				try {
					// second is counted in seconds, so 3 gives a 3000 ms pause. An interrupt just
					// ends the wait early, and removal still follows.
					Thread.sleep(second * 1000);
				} catch (InterruptedException e) {
				}
				if (control != null && !control.isDisposed()) {
					control.getDisplay().asyncExec(new Runnable() {
						@Override
						public void run() {
							controlDecoration.hide();
							controlDecoration.dispose();
						}
					});
				}
			}
		}).start();
	}
}
