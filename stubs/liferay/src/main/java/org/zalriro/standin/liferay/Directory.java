/*
 * Stand-in for the Liferay portal's users, company and community group (UserLocalService.getUserById,
 * CompanyLocalService.getCompanyById, GroupLocalService.getGroup). They are read from the settings file
 * portal-stand-in.properties on the class path.
 */
package org.zalriro.standin.liferay;

import com.liferay.portal.NoSuchCompanyException;
import com.liferay.portal.NoSuchGroupException;
import com.liferay.portal.NoSuchUserException;
import com.liferay.portal.model.Company;
import com.liferay.portal.model.Group;
import com.liferay.portal.model.User;
import com.liferay.portal.theme.ThemeDisplay;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;

final class Directory {

    final long companyId;
    final long groupId;
    final long adminUserId;
    final Map<Long, User> users = new LinkedHashMap<Long, User>();
    private final Company company;
    private final Group group;

    Directory(String settingsFile) {
        Properties settings = new Properties();
        try (InputStream in = Directory.class.getClassLoader().getResourceAsStream(settingsFile)) {
            if (in == null) {
                throw new IllegalStateException(settingsFile + " is not on the class path");
            }
            settings.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        companyId = Long.parseLong(settings.getProperty("company.id"));
        groupId = Long.parseLong(settings.getProperty("group.id"));
        adminUserId = Long.parseLong(settings.getProperty("admin.id"));
        company = ServiceProxy.create(Company.class,
            new CompanyEntry(companyId, settings.getProperty("company.name")));
        group = ServiceProxy.create(Group.class, new GroupEntry(groupId, companyId, settings.getProperty("group.name")));
        for (String id : settings.getProperty("user.ids").split(",")) {
            String key = "user." + id.trim() + ".";
            UserEntry user = new UserEntry(Long.parseLong(id.trim()), companyId,
                settings.getProperty(key + "firstName"), settings.getProperty(key + "lastName"),
                settings.getProperty(key + "locale"),
                settings.getProperty(key + "timeZone"));
            users.put(user.getUserId(), ServiceProxy.create(User.class, user));
        }
    }

    /**
     * Only the users listed under user.ids in the settings file exist here, held in memory; any
     * other id throws NoSuchUserException, whereas Liferay's UserLocalService looks users up in
     * the portal database.
     */
    public User getUserById(long userId) throws NoSuchUserException {
        User user = users.get(userId);
        if (user == null) {
            throw new NoSuchUserException("No user with id " + userId);
        }
        return user;
    }

    public Company getCompanyById(long id) throws NoSuchCompanyException {
        if (id != companyId) {
            throw new NoSuchCompanyException("No company with id " + id);
        }
        return company;
    }

    /**
     * Likewise a single group, the one in group.id; every other id throws NoSuchGroupException,
     * whereas Liferay looks the id up among all groups of the portal.
     */
    public Group getGroup(long id) throws NoSuchGroupException {
        if (id != groupId) {
            throw new NoSuchGroupException("No group with id " + id);
        }
        return group;
    }

    /** What the portlets and the stand-in portal read of a user. */
    static final class UserEntry {
        private final long userId;
        private final long companyId;
        private final String firstName;
        private final String lastName;
        private final String languageId;
        private final String timeZoneId;

        UserEntry(long userId, long companyId, String firstName, String lastName, String languageId,
                String timeZoneId) {
            this.userId = userId;
            this.companyId = companyId;
            this.firstName = firstName;
            this.lastName = lastName;
            this.languageId = languageId;
            this.timeZoneId = timeZoneId;
        }

        public long getUserId() {
            return userId;
        }

        public long getPrimaryKey() {
            return userId;
        }

        public long getCompanyId() {
            return companyId;
        }

        public String getFullName() {
            return firstName + " " + lastName;
        }

        public String getLanguageId() {
            return languageId;
        }

        public Locale getLocale() {
            String[] parts = languageId.split("_");
            return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
        }

        public TimeZone getTimeZone() {
            return TimeZone.getTimeZone(timeZoneId);
        }

        /** The users of the stand-in have no pages of their own, which the portal answers with an empty URL. */
        public String getDisplayURL(ThemeDisplay themeDisplay) {
            return "";
        }

        @Override
        public String toString() {
            return "User " + userId + " " + getFullName();
        }
    }

    static final class CompanyEntry {
        private final long companyId;
        private final String name;

        CompanyEntry(long companyId, String name) {
            this.companyId = companyId;
            this.name = name;
        }

        public long getCompanyId() {
            return companyId;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return "Company " + companyId + " " + name;
        }
    }

    static final class GroupEntry {
        private final long groupId;
        private final long companyId;
        private final String name;

        GroupEntry(long groupId, long companyId, String name) {
            this.groupId = groupId;
            this.companyId = companyId;
            this.name = name;
        }

        public long getGroupId() {
            return groupId;
        }

        public long getCompanyId() {
            return companyId;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return "Group " + groupId + " " + name;
        }
    }
}
