/*
 * Reads and writes Goal rows through JdbcPersistence and finds goals by a list of ids or by the
 * target they aim at. values lists the fields in COLUMNS order, and MAPPER reads them back by
 * name. createGoal makes a goal, addGoal or updateGoal writes it, and getGoal looks it up by key
 * and throws when nothing matches.
 */
package org.zalriro.generated.service;

import com.liferay.portal.NoSuchModelException;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;

import java.util.List;

import org.zalriro.generated.model.Goal;
import org.zalriro.generated.model.impl.GoalImpl;
import org.zalriro.generated.service.persistence.JdbcPersistence;
import org.zalriro.generated.service.persistence.JdbcPersistence.RowMapper;

/**
 * Local service of goals (target and targetType name the entity a goal aims at) (table Goal).
 */
public final class GoalLocalServiceUtil {

    static final String TABLE = "Goal";

    /**
     * target comes before targetType here, unlike in Evidence; values follows this order, so keep
     * both in step when columns change.
     */
    private static final String[] COLUMNS = {"goalId", "userId", "companyId", "groupId", "title", "motivation",
            "target", "targetType", "competenceMapId"};

    static final RowMapper<Goal> MAPPER = rs -> {
        Goal goal = new GoalImpl();
        goal.setGoalId(rs.getLong("goalId"));
        goal.setUserId(rs.getLong("userId"));
        goal.setCompanyId(rs.getLong("companyId"));
        goal.setGroupId(rs.getLong("groupId"));
        goal.setTitle(rs.getString("title"));
        goal.setMotivation(rs.getString("motivation"));
        // getLong yields 0 when target is NULL, so such a goal reads as aiming at id 0.
        goal.setTarget(rs.getLong("target"));
        goal.setTargetType(rs.getString("targetType"));
        goal.setCompetenceMapId(rs.getLong("competenceMapId"));
        return goal;
    };

    private GoalLocalServiceUtil() {
    }

    private static Object[] values(Goal goal) {
        return new Object[] {goal.getGoalId(), goal.getUserId(), goal.getCompanyId(), goal.getGroupId(),
            goal.getTitle(), goal.getMotivation(), goal.getTarget(), goal.getTargetType(), goal.getCompetenceMapId()};
    }

    /**
     * A new Goal with the given primary key, not stored yet.
     */
    public static Goal createGoal(long goalId) {
        Goal goal = new GoalImpl();
        goal.setNew(true);
        goal.setPrimaryKey(goalId);
        return goal;
    }

    public static Goal addGoal(Goal goal) throws PortalException, SystemException {
        JdbcPersistence.insert(TABLE, COLUMNS, values(goal));
        // Not reached when insert throws, so a failed write leaves the goal marked new.
        goal.setNew(false);
        return goal;
    }

    /**
     * Stores the Goal, inserting it when it is not stored yet.
     */
    public static Goal updateGoal(Goal goal) throws PortalException, SystemException {
        JdbcPersistence.store(TABLE, COLUMNS, values(goal));
        goal.setNew(false);
        return goal;
    }

    public static Goal getGoal(long goalId) throws PortalException, SystemException {
        Goal goal = JdbcPersistence.fetch("SELECT * FROM Goal WHERE goalId = ?", MAPPER, goalId);
        if (goal == null) {
            throw new NoSuchModelException("No Goal exists with the primary key " + goalId);
        }
        return goal;
    }

    public static List<Goal> getGoalsByIds(List<Long> ids) throws SystemException {
        // Looks rows up by the goalId column; row order and the handling of an empty list are left
        // to findByIds.
        return JdbcPersistence.findByIds(TABLE, "goalId", ids, MAPPER);
    }

    public static List<Goal> getGoalsByTargetTypeAndTargetId(String targetType, long target) throws SystemException {
        // Ordered by goalId, so repeated calls list the goals in the same order.
        return JdbcPersistence.find("SELECT * FROM Goal WHERE targetType = ? AND target = ? ORDER BY goalId", MAPPER,
            targetType, target);
    }
}
