/*
 * Reacts to webhouse sync events by making the attention bar of an open webhouse editor refresh
 * its viewable count.
 */
package com.syrolor.ihos.webhouse.ui;

import com.syrolor.ihos.core.ui.editor.syn.EditorSynListener;
import com.syrolor.ihos.core.ui.editor.syn.SynEvent;
import com.syrolor.ihos.core.ui.editor.syn.SynType;
import com.syrolor.ihos.webhouse.ui.editor.common.WebhouseEditor;

import org.eclipse.ui.IEditorPart;

public class WebhouseSynListener extends EditorSynListener {

	@Override
	public SynType getType() {
		return SynType.WEBHOUSE;
	}

	@Override
	public void notifySyn(SynEvent e, IEditorPart part) {
		// Parts that are not a WebhouseEditor have no attention bar, so they are skipped.
		if(part instanceof WebhouseEditor){
			WebhouseEditor editor = (WebhouseEditor)part;
			editor.getAttentionBar().setCanViewWebhouseNum();
		}
	}

}
