package org.zalriro.portlet.common.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * Periods of the portfolio journal, counted back from a given date.
 */
public enum DateRangeEnum {
	LAST_WEEK(Calendar.DAY_OF_MONTH, 7),
	LAST_TWO_WEEKS(Calendar.DAY_OF_MONTH, 14),
	LAST_MONTH(Calendar.MONTH, 1),
	LAST_YEAR(Calendar.YEAR, 1),
	ALL_TIME(0, 0);

	private final int field;
	private final int amount;

	private DateRangeEnum(int field, int amount) {
		this.field = field;
		this.amount = amount;
	}

	public String getLabel() {
		return Bundle.getLabel("daterange." + name());
	}

	/**
	 * The start of the range ending at maxDate; null for ALL_TIME.
	 */
	public static Date getDate(DateRangeEnum range, Date maxDate) {
		if (range == ALL_TIME) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(maxDate);
		calendar.add(range.field, -range.amount);
		return calendar.getTime();
	}
}
