/*
 * Carries the outcome of a refresh run: a status, an optional message and its own list of the
 * refresh jobs it covers. Single-job constructors wrap the job in a new list and collection
 * constructors copy into one. Constructors given no status set SUCCESS, and the exception
 * constructor takes message and status from the IHosException.
 */
package com.syrolor.ihos.house.refresh;

import com.syrolor.ihos.engine.IHosException;
import com.syrolor.ihos.engine.StatusCode;
import com.syrolor.ihos.site.runner.RunnerEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RefreshEvent extends RunnerEvent {
	private List<RefreshJob> jobs;
	public RefreshEvent(RefreshJob job) {
		jobs = new ArrayList<RefreshJob>();
		setStatus(StatusCode.SUCCESS);
		jobs.add(job);
	}
	public RefreshEvent(RefreshJob job, StatusCode status) {
		jobs = new ArrayList<RefreshJob>();
		setStatus(status);
		jobs.add(job);
	}
	public RefreshEvent(RefreshJob job, StatusCode status, String message) {
		jobs = new ArrayList<RefreshJob>();
		setStatus(status);
		setMessage(message);
		jobs.add(job);
	}
	public RefreshEvent(Collection<RefreshJob> jobs) {
		this.jobs = new ArrayList<RefreshJob>();
		setStatus(StatusCode.SUCCESS);
		this.jobs.addAll(jobs);
	}
	
	public RefreshEvent(Collection<RefreshJob> jobs, StatusCode status) {
		this.jobs = new ArrayList<RefreshJob>();
		setStatus(status);
		this.jobs.addAll(jobs);
	}
	public RefreshEvent(Collection<RefreshJob> jobs, IHosException e) {
		this.jobs = new ArrayList<RefreshJob>();
		setMessage(e.getMessage());
		setStatus(e.getStatusCode());
		this.jobs.addAll(jobs);
	}
	
	public RefreshEvent(Collection<RefreshJob> jobs, StatusCode status,
			String message) {
		this.jobs = new ArrayList<RefreshJob>();
		setStatus(status);
		setMessage(message);
		this.jobs.addAll(jobs);
	}
	public List<RefreshJob> getRefreshJobs() {
		return jobs;
	}
	@Override
	public StatusCode getStatus() {
		StatusCode status= super.getStatus();
		if (status==StatusCode.PUBLISH_QUICK) {
			return StatusCode.REFRESH_QUICK;
		}
		return status;
	}	
}
