/*
 * Event kinds passed with journal entries; the facades here log CREATE, UPDATE and DELETE.
 */
package org.zalriro.business.constants;

public enum EventType {
	CREATE, UPDATE, DELETE, GOAL_SELECTED, CREATE_VERSION, ATTAINED_COMPETENCE_LEVEL, ATTAINED_TEST, SUBSCRIBE, UNSUBSCRIBE, COMPLETE,

	GOAL_LINKED, FILTER_OPTIONS,

	LEARNING_PLAN_CURSOR
}
