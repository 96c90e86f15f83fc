/*
 * Holds only a logger for its own class and a private constructor, so it cannot be created from
 * outside and offers no operations.
 */
package org.zalriro.business.utils;

import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;

public final class TaggingUtilsNotYetComplete {

    private static final Log LOG = LogFactoryUtil.getLog(TaggingUtilsNotYetComplete.class);

    private TaggingUtilsNotYetComplete() {
    }
}
