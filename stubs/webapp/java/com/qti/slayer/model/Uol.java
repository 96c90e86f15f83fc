// Stand-in for the Uol model of the separate QTI test-player plugin (its service jar), which is not
// available: a unit of learning registered for each new assessment test.
package com.qti.slayer.model;

import java.io.Serializable;
import java.util.Date;

public class Uol implements Serializable {

	private static final long serialVersionUID = 1L;

	private final long uolId;
	private long assessmentTestId;
	private String title;
	private String description;
	private Date createDate;

	public Uol(long uolId) {
		this.uolId = uolId;
	}

	public long getUolId() {
		return uolId;
	}

	public long getAssessmentTestId() {
		return assessmentTestId;
	}

	public void setAssessmentTestId(long assessmentTestId) {
		this.assessmentTestId = assessmentTestId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
}
