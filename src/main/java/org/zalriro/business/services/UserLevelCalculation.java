/*
 * Recomputes the level a user has attained in each competence of one competence map and writes
 * back those that differ from what is stored. computeAllCompetenceLevels must run first: it loads
 * the map's competences, competence levels, the child and meta links between levels, the user's
 * stored attained levels and the attainable level values into fields, which
 * computeCompetenceLevels and the recursive checkCompetenceLevel then read. A level without
 * sub-levels counts as attained when the stored value reaches its value; a level with sub-levels
 * counts as attained only when all of them are. For each competence the highest attained composite
 * level is kept, and each step's duration is printed to standard output.
 */
package org.zalriro.business.services;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.service.ServiceContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zalriro.business.facade.CompetenceFacade;
import org.zalriro.business.facade.CompetenceLevelFacade;
import org.zalriro.business.facade.FacadeUtils;
import org.zalriro.business.facade.LevelValueFacade;
import org.zalriro.generated.model.Competence;
import org.zalriro.generated.model.CompetenceLevel;
import org.zalriro.generated.model.LevelValue;

public class UserLevelCalculation {

    /**
     * Attainable level values of the map, keyed by LevelValue primary key; looked up through a
     * CompetenceLevel's levelValueId.
     */
    private Map<Long, LevelValue> levelsMap = null;
    private Map<Long, Competence> competencesMap = null;
    /**
     * Every level of the map, keyed by its primary key; the child and meta id lists are resolved
     * against this map only.
     */
    private Map<Long, CompetenceLevel> competenceLevels = null;
    /**
     * The user's stored levels before this run, used both to judge leaf levels and to skip writes
     * that would change nothing.
     */
    private Map<Competence, LevelValue> attainedLevels = null;
    /**
     * Holds an entry only for levels with at least one child, so containsKey tells whether a level
     * has children.
     */
    private Map<Long, List<CompetenceLevel>> childLevelMap = null;
    private Map<Long, List<CompetenceLevel>> metaLevelMap = null;
    /**
     * The attainable level whose value is 0, stored as the result for a competence whose composite
     * level is not met; stays null when the map has no such level, and with several the last one
     * loaded wins.
     */
    private LevelValue zeroLevel;

    /**
     * All state stays null until computeAllCompetenceLevels fills it; the private methods rely on
     * those fields.
     */
    public UserLevelCalculation() {
        levelsMap = null;
        competencesMap = null;
        competenceLevels = null;
        attainedLevels = null;
        childLevelMap = null;
        metaLevelMap = null;
    }

    /**
     * Loading order matters only where data depends on earlier data: child and meta lists are
     * resolved from competenceLevels, so that map must be filled first, and everything must be
     * loaded before computeCompetenceLevels runs.
     */
    public void computeAllCompetenceLevels(long userId, long mapId,
            ServiceContext ctx) throws SystemException, PortalException {

        long startTotal = System.currentTimeMillis();
        long start = System.currentTimeMillis();

        start = System.currentTimeMillis();
        competencesMap = new HashMap<Long, Competence>();
        for (Competence competence : CompetenceFacade.getBareCompetencesByCompetenceMapId(mapId)) {
            competencesMap.put(competence.getPrimaryKey(), competence);
        }
        System.out.println("getBareCompetencesByCompetenceMapId (" + competencesMap.size() + ") : " + (System.currentTimeMillis() - start));

        start = System.currentTimeMillis();
        competenceLevels = new HashMap<Long, CompetenceLevel>();
        for (CompetenceLevel competenceLevel : CompetenceLevelFacade.getBareCompetenceLevelsByCompetenceMapId(mapId)) {
            competenceLevels.put(competenceLevel.getPrimaryKey(), competenceLevel);
        }
        System.out.println("getBareCompetenceLevels (" + competenceLevels.size() + ") : " + (System.currentTimeMillis() - start));

        start = System.currentTimeMillis();
        childLevelMap = new HashMap<Long, List<CompetenceLevel>>();
        for (CompetenceLevel competenceLevel : competenceLevels.values()) {
            List<CompetenceLevel> childList = new ArrayList<CompetenceLevel>();
            // The stored child ids are decoded into a list of ids, and each id is resolved against
            // the levels loaded from this map.
            for (Long childId : FacadeUtils.decodeEntries(competenceLevel.getChildLevelIds())) {
                childList.add(competenceLevels.get(childId));
            }
            // Empty lists are not stored, which keeps containsKey meaningful in
            // checkCompetenceLevel.
            if (childList.size() > 0) {
                childLevelMap.put(competenceLevel.getPrimaryKey(), childList);
            }
        }
        System.out.println("getChildLevels (" + childLevelMap.size() + ") : " + (System.currentTimeMillis() - start));

        start = System.currentTimeMillis();
        metaLevelMap = new HashMap<Long, List<CompetenceLevel>>();
        for (CompetenceLevel competenceLevel : competenceLevels.values()) {
            List<CompetenceLevel> metaList = new ArrayList<CompetenceLevel>();
            for (Long metaLevelId : FacadeUtils.decodeEntries(competenceLevel.getMetaLevelIds())) {
                metaList.add(competenceLevels.get(metaLevelId));
            }
            if (metaList.size() > 0) {
                metaLevelMap.put(competenceLevel.getPrimaryKey(), metaList);
            }
        }
        System.out.println("getMetaLevels (" + metaLevelMap.size() + ") : " + (System.currentTimeMillis() - start));

        start = System.currentTimeMillis();
        attainedLevels = PdpService.getAttainedLevelsForUser(userId, ctx);
        System.out.println("getAttainedLevelsForUser (" + attainedLevels.size() + ") : " + (System.currentTimeMillis() - start));

        start = System.currentTimeMillis();
        levelsMap = new HashMap<Long, LevelValue>();
        for (LevelValue level : LevelValueFacade.getAttainableCompetenceLevelValues(mapId, ctx)) {
            levelsMap.put(level.getPrimaryKey(), level);
            // Remembers the zero level while loading, so no separate search is needed later.
            if (level.getValue() == 0) {
                zeroLevel = level;
            }
        }
        System.out.println("getCompetenceLevelValues (" + levelsMap.size() + ") : " + (System.currentTimeMillis() - start));

        computeCompetenceLevels(userId, ctx);

        System.out.println("Total = " + (System.currentTimeMillis() - startTotal));
    }

    private void computeCompetenceLevels(long userId, ServiceContext ctx)
            throws PortalException, SystemException {

        // Collects, per competence, the highest level this run finds attained.
        Map<Competence, LevelValue> dataMap = new HashMap<Competence, LevelValue>();
        long startLoop = System.currentTimeMillis();
        // Every level is checked, including those also reached as sub-levels of others, so a
        // sub-level may be evaluated several times.
        for (CompetenceLevel level : competenceLevels.values()) {
            Competence competence = competencesMap.get(level.getCompetenceId());
            LevelValue value = levelsMap.get(level.getLevelValueId());
            checkCompetenceLevel(userId, dataMap, competence, level, value, ctx);
        }
        System.out.println("Loop CompetenceLevels (" + competenceLevels.size() + ") : " + (System.currentTimeMillis() - startLoop));

        int levelsSet = 0;
        startLoop = System.currentTimeMillis();
        // Only composite levels put anything into dataMap, so a competence whose levels have no
        // children or meta levels is judged but never rewritten here.
        for (Map.Entry<Competence, LevelValue> entry : dataMap.entrySet()) {
            LevelValue value = entry.getValue();

            // Only store levels that differ from what the user already has
            LevelValue userLevel = attainedLevels.get(entry.getKey());
            // Values are compared by number, not by object. For example, stored 2 and computed 2
            // is skipped; stored 2 and computed 0 is written; no stored level is always written.
            if (userLevel == null || (value.getValue() != userLevel.getValue())) {
                PdpService.setAttainedLevel(entry.getKey(), value, userId, ctx);
                levelsSet++;
            }
        }
        System.out.println("setAttainedLevelForUser (" + levelsSet + ") : " + (System.currentTimeMillis() - startLoop));
    }

    /**
     * Returns whether competenceLevel is attained by the user and, for composite levels, records
     * the result for its competence in dataMap; it recurses through child and meta levels.
     */
    private boolean checkCompetenceLevel(long userId, Map<Competence, LevelValue> dataMap,
            Competence competence, CompetenceLevel competenceLevel, LevelValue reqLevel,
            ServiceContext ctx) throws SystemException, PortalException {

        long competenceLevelId = competenceLevel.getPrimaryKey();
        List<CompetenceLevel> childOrMetaLevels = new ArrayList<CompetenceLevel>();
        if (childLevelMap.containsKey(competenceLevelId)) {
            // Copies the child list before meta levels are appended, so the list kept in
            // childLevelMap is not changed.
            childOrMetaLevels = new ArrayList<CompetenceLevel>(childLevelMap.get(competenceLevelId));
        }
        if (metaLevelMap.containsKey(competenceLevelId)) {
            childOrMetaLevels.addAll(metaLevelMap.get(competenceLevelId));
        }

        boolean attained = true;
        if (childOrMetaLevels.size() != 0) {
            // A composite level is attained only when all its child and meta levels are attained
            for (CompetenceLevel subLevel : childOrMetaLevels) {
                Competence subCompetence = competencesMap.get(subLevel.getCompetenceId());
                LevelValue subValue = levelsMap.get(subLevel.getLevelValueId());
                // Each sub-level is checked with its own competence and required value, and this
                // may record results for those competences as well.
                attained = checkCompetenceLevel(userId, dataMap, subCompetence, subLevel, subValue, ctx);
                if (!attained) {
                    // Stops at the first unmet sub-level. Zero is stored only if the map has a
                    // value 0 and nothing is recorded yet, so an attained higher level stays.
                    if (zeroLevel != null && !dataMap.containsKey(competence)) {
                        dataMap.put(competence, zeroLevel);
                    }
                    break;
                }
            }
            // Keeps the higher value. For example, dataMap holds 2 and this level requires 3, so 3
            // replaces it; holds 3 and this requires 2, so 3 stays; holds the zero level and this
            // requires 1, so 1 replaces it.
            if (attained && (!dataMap.containsKey(competence) || (reqLevel.getValue() > dataMap.get(competence).getValue()))) {
                dataMap.put(competence, reqLevel);
            }
        } else {
            // A leaf level is judged against the stored level. For example, stored 2 and required
            // 3 is not attained; stored 2 and required 2 is attained; nothing stored is not
            // attained.
            LevelValue userLevel = attainedLevels.get(competence);
            if (userLevel == null || (userLevel.getValue() < reqLevel.getValue())) {
                attained = false;
            }
        }

        return attained;
    }
}
