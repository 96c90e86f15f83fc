/*
 * Maps each cluster kind to a display label, turns lists of kinds into label arrays in list order,
 * and parses text back into a kind.
 */
package org.zalriro.business.constants;

import java.util.List;

public enum ClusterType {
	NONE("none"), FREE_ORDER("free order"), SEQUENCE("sequence"), PARALLEL("parallel");

	private final String type;

	private ClusterType(String value) {
		type = value;
	}

	public String getType() {
		return type;
	}

	public static String[] getTypes(List<ClusterType> clusters) {
		String[] strClusterTypes = new String[clusters.size()];
		int idx = 0;
		for (ClusterType clusterType : clusters) {
			strClusterTypes[idx] = clusterType.getType();
			idx++;
		}
		return strClusterTypes;
	}

	public static ClusterType valueOfType(String clusterType) {
		for (ClusterType type : ClusterType.values()) {
			// This checks whether the input is a substring of each label, in declaration order,
			// and the first hit wins. For example, "seq" gives SEQUENCE; input found in no label
			// gives NONE.
			if (type.getType().contains(clusterType))
				return type;
		}
		return NONE;
	}
}
