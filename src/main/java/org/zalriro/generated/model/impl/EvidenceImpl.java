/*
 * Holds one evidence row in memory: user, company and group ids, title, description, a date, and a
 * target given as a type string plus a long id. The row key lives in ModelImpl, which alone
 * decides equality and hashing.
 */
package org.zalriro.generated.model.impl;

import java.util.Date;

import org.zalriro.generated.model.Evidence;

/**
 * Evidence: one row of table Evidence. Equal by primary key.
 */
public class EvidenceImpl extends ModelImpl<Evidence> implements Evidence {

    private long userId;
    private long companyId;
    private long groupId;
    private String title;
    private String description;
    /**
     * Unlike the string fields, a null date is returned as null by getDate, not replaced with a
     * default.
     */
    private Date date;
    private String targetType;
    /**
     * This class stores target and targetType independently and does not check that they agree.
     */
    private long target;

    public EvidenceImpl() {
        super(Evidence.class);
    }

    /**
     * Alias of the ModelImpl primary key.
     */
    public long getEvidenceId() {
        return getPrimaryKey();
    }

    public void setEvidenceId(long evidenceId) {
        setPrimaryKey(evidenceId);
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * A null targetType reads as ""; target, being a long, reads 0 when unset.
     */
    public String getTargetType() {
        return targetType == null ? "" : targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public long getTarget() {
        return target;
    }

    public void setTarget(long target) {
        this.target = target;
    }
}
