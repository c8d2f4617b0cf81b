/*
 * Carries the outcome of a recycle run: a status, an optional message and its own list of the
 * publish records the run covered. Constructors given no status mark the event SUCCESS, and the
 * exception constructor takes both message and status from the IHosException.
 */
package com.syrolor.ihos.house.recycle;

import com.syrolor.ihos.engine.IHosException;
import com.syrolor.ihos.engine.StatusCode;
import com.syrolor.ihos.house.model.PublishRecordModel;
import com.syrolor.ihos.site.runner.RunnerEvent;

import java.util.ArrayList;
import java.util.List;

public class RecycleEvent extends RunnerEvent {
	private List<PublishRecordModel> records;
	public RecycleEvent(PublishRecordModel record) {
		records=new ArrayList<PublishRecordModel>();
		setStatus(StatusCode.SUCCESS);
		records.add(record);
	}
	public RecycleEvent(List<PublishRecordModel> records) {
		this.records=new ArrayList<PublishRecordModel>();
		setStatus(StatusCode.SUCCESS);
		// Records are copied into a new list, so later changes to the caller's list do not alter
		// the event.
		this.records.addAll(records);
	}
	public RecycleEvent(List<PublishRecordModel> records, StatusCode status) {
		this.records=new ArrayList<PublishRecordModel>();
		setStatus(status);
		this.records.addAll(records);
	}
	
	public RecycleEvent(List<PublishRecordModel> records, IHosException e) {
		this.records=new ArrayList<PublishRecordModel>();
		setMessage(e.getMessage());
		setStatus(e.getStatusCode());
		this.records.addAll(records);
	}
	public List<PublishRecordModel> getRecords() {
		return records;
	}
	
}
