package org.zalriro.portlet.modeleditor.controller;

import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;

import java.util.ArrayList;
import java.util.List;

import javax.faces.model.SelectItem;

import org.zalriro.business.facade.CompetenceLevelFacade;
import org.zalriro.generated.model.CompetenceLevel;
import org.zalriro.portlet.common.utils.PortletUtils;
import org.zalriro.portlet.modeleditor.common.CompetenceRow;
import org.zalriro.portlet.modeleditor.common.ListController;

/**
 * List of chosen competence levels with a level picker: add() opens the picker to append a row,
 * change() to set the level of the selected row. The picker offers every competence level of the
 * community's map; the bean's addSave() takes the choice.
 */
public class ChildLevelController extends ListController<CompetenceRow> {

    private static final Log LOG = LogFactoryUtil.getLog(ChildLevelController.class);

    private boolean addPressed;

    /** Primary key of the chosen level, as bound to the picker's "level" input. */
    private String selectedLevel;

    public ChildLevelController(String key, SelectionType selectionType) {
        super(key, selectionType);
    }

    /** Opens the picker to add a row; outcome "ADD". */
    public String add() {
        addPressed = true;
        selectedLevel = null;
        return "ADD";
    }

    /** Opens the picker to change the level of the selected row; outcome "EDIT". */
    public String change() {
        addPressed = false;
        selectedLevel = null;
        return "EDIT";
    }

    public boolean isAddPressed() {
        return addPressed;
    }

    public String getSelectedLevel() {
        return selectedLevel;
    }

    public void setSelectedLevel(String selectedLevel) {
        this.selectedLevel = selectedLevel;
    }

    /** The picker's choices: all competence levels of the community's map. */
    public List<SelectItem> getLevels() {
        List<SelectItem> result = new ArrayList<SelectItem>();
        try {
            long mapId = PortletUtils.getCompetenceMapByCurrentCommunity().getCompetenceMapId();
            for (CompetenceLevel level : CompetenceLevelFacade.getCompetenceLevelsByCompetenceMapId(mapId,
                    PortletUtils.getServiceContext())) {
                result.add(new SelectItem(String.valueOf(level.getCompetenceLevelId()), level.getTitle()));
            }
        } catch (Exception e) {
            PortletUtils.handleError(LOG, e);
        }
        return result;
    }

    /** The chosen level, or null when none is chosen. */
    public CompetenceLevel getSelectedCompetenceLevel() {
        if (selectedLevel == null || "".equals(selectedLevel)) {
            return null;
        }
        try {
            return CompetenceLevelFacade.getCompetenceLevel(Long.parseLong(selectedLevel),
                    PortletUtils.getServiceContext());
        } catch (Exception e) {
            PortletUtils.handleError(LOG, e);
        }
        return null;
    }
}
