/*
 * Stand-in for the Liferay portal: one resource as the resource service recorded it (Liferay keeps these in its
 * resource and permission tables): the entity's company, group and owner, and the
 * actions granted to the group's members and to guests.
 */
package org.zalriro.standin.liferay;

import java.util.List;

public final class RecordedResource {

    private final long companyId;
    private final long groupId;
    private final long ownerId;
    private final List<String> groupActions;
    private final List<String> guestActions;

    RecordedResource(long companyId, long groupId, long ownerId,
            List<String> groupActions, List<String> guestActions) {
        this.companyId = companyId;
        this.groupId = groupId;
        this.ownerId = ownerId;
        this.groupActions = groupActions;
        this.guestActions = guestActions;
    }

    public long getCompanyId() {
        return companyId;
    }

    public long getGroupId() {
        return groupId;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public List<String> getGroupActions() {
        return groupActions;
    }

    public List<String> getGuestActions() {
        return guestActions;
    }
}
