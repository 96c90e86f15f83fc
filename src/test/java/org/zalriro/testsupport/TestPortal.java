package org.zalriro.testsupport;

import com.liferay.portal.model.BaseModel;
import com.liferay.portal.service.ServiceContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.zalriro.business.facade.CompetenceFacade;
import org.zalriro.business.facade.CompetenceMapFacade;
import org.zalriro.business.facade.CompetenceProfileLevelFacade;
import org.zalriro.business.facade.LearningPathFacade;
import org.zalriro.business.facade.LevelValueFacade;
import org.zalriro.business.utils.ClassUtils;
import org.zalriro.generated.model.Competence;
import org.zalriro.generated.model.CompetenceLevel;
import org.zalriro.generated.model.CompetenceMap;
import org.zalriro.generated.model.CompetenceProfile;
import org.zalriro.generated.model.CompetenceProfileLevel;
import org.zalriro.generated.model.LearningPath;
import org.zalriro.standin.liferay.LiferayStandIn;

/**
 * The Liferay stand-in on an in-memory database of the project's schema, and the entities the tests
 * add as its administrator.
 */
public final class TestPortal {

    private TestPortal() {
    }

    /** Starts the stand-in on the in-memory database of that name. */
    public static void start(String database) {
        LiferayStandIn.start("jdbc:hsqldb:mem:" + database, new File("src/main/webapp/WEB-INF/sql/tables.sql"));
    }

    /** The administrator's context in the community; what it adds gets group permissions. */
    public static ServiceContext adminContext() {
        ServiceContext ctx = new ServiceContext();
        ctx.setCompanyId(LiferayStandIn.getCompanyId());
        ctx.setScopeGroupId(LiferayStandIn.getGroupId());
        ctx.setUserId(LiferayStandIn.getAdminUserId());
        ctx.setAddGroupPermissions(true);
        return ctx;
    }

    /** The entity owned by the context's user, company and community, with the title (as a paragraph for description). */
    public static <T extends BaseModel<T>> T owned(T entity, String title, ServiceContext ctx) {
        ClassUtils.setProperty(entity, "userId", ctx.getUserId());
        ClassUtils.setProperty(entity, "companyId", ctx.getCompanyId());
        ClassUtils.setProperty(entity, "groupId", ctx.getScopeGroupId());
        ClassUtils.setProperty(entity, "title", title);
        ClassUtils.setProperty(entity, "description", "<p>" + title + "</p>");
        return entity;
    }

    public static CompetenceMap addCompetenceMap(String title, int competenceLevels, int profileLevels, ServiceContext ctx)
            throws Exception {
        return CompetenceMapFacade.addCompetenceMap(owned(CompetenceMapFacade.createCompetenceMap(), title, ctx),
            competenceLevels, profileLevels, ctx);
    }

    /** A functional competence in the map. */
    public static Competence addCompetence(CompetenceMap map, String title, ServiceContext ctx) throws Exception {
        Competence competence = owned(CompetenceFacade.createCompetence(), title, ctx);
        competence.setCompetenceMapId(map.getCompetenceMapId());
        competence.setType("FUNCTIONAL");
        return CompetenceFacade.addCompetence(competence, ctx);
    }

    /** A first version of a level of the profile, at the map's profile level value of that index, requiring the levels. */
    public static CompetenceProfileLevel addProfileLevel(CompetenceProfile profile, String title, int value,
            List<CompetenceLevel> required, ServiceContext ctx) throws Exception {
        CompetenceProfileLevel level = owned(CompetenceProfileLevelFacade.createCompetenceProfileLevel(), title, ctx);
        level.setCompetenceProfileId(profile.getCompetenceProfileId());
        level.setLevelValueId(LevelValueFacade.getCompetenceProfileLevelValues(profile.getCompetenceMapId(), ctx)
            .get(value).getLevelValueId());
        level.setVersionTag("Version - 1");
        List<String> ids = new ArrayList<String>();
        for (CompetenceLevel competenceLevel : required) {
            ids.add(String.valueOf(competenceLevel.getCompetenceLevelId()));
        }
        level.setCompetenceLevelIds(String.join(",", ids));
        return CompetenceProfileLevelFacade.addCompetenceProfileLevel(level, ctx);
    }

    /** A learning path of that type, uri and XML, stored as README's "Learning paths" describes. */
    public static void addLearningPath(String title, String type, String uri, String xml, ServiceContext ctx) throws Exception {
        LearningPath path = owned(LearningPathFacade.createLearningPath(), title, ctx);
        path.setType(type);
        path.setUri(uri);
        path.setXmlData(xml);
        LearningPathFacade.addLearningPath(path, ctx);
    }
}
