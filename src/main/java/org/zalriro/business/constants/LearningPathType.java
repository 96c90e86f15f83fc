/*
 * Two bare constants, PATH and PLAN, with no attached data.
 */
package org.zalriro.business.constants;

public enum LearningPathType {
	PATH, PLAN
}
