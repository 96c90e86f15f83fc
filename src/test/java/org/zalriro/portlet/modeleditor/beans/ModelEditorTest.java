/*
 * Exercises the model editor beans in the order the views drive them. Each editor gets its entity
 * through BaseEditorBean.passEditorInput, is constructed and initialised with getPageInit, is
 * edited through its setters and is saved with doSave. A FacesFixture installed before each test
 * supplies the faces context, request, session and view root, and it is released after the test.
 * The competence map is built once through the map editor and kept in a static field, so every
 * test adds its competences to the same map. The render helper records a view in the navigation
 * history the way a page does when it renders.
 */
package org.zalriro.portlet.modeleditor.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.when;
import static org.zalriro.testsupport.TestPortal.adminContext;

import com.icesoft.faces.component.DisplayEvent;
import com.icesoft.faces.component.menubar.MenuItem;
import com.icesoft.faces.component.menupopup.MenuPopup;
import com.liferay.portal.service.ServiceContext;
import com.liferay.portal.theme.ThemeDisplay;

import java.util.Collections;
import java.util.List;

import javax.faces.component.UIForm;
import javax.faces.component.UIInput;
import javax.faces.component.UINamingContainer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.zalriro.business.facade.CompetenceFacade;
import org.zalriro.business.facade.CompetenceLevelFacade;
import org.zalriro.business.facade.CompetenceMapFacade;
import org.zalriro.business.facade.CompetenceProfileFacade;
import org.zalriro.business.facade.CompetenceProfileLevelFacade;
import org.zalriro.business.facade.LevelValueFacade;
import org.zalriro.generated.model.Competence;
import org.zalriro.generated.model.CompetenceLevel;
import org.zalriro.generated.model.CompetenceMap;
import org.zalriro.generated.model.CompetenceProfile;
import org.zalriro.generated.model.CompetenceProfileLevel;
import org.zalriro.generated.model.LevelValue;
import org.zalriro.portlet.common.components.ActionsMenuListController;
import org.zalriro.portlet.common.components.ActionsMenuRowItem;
import org.zalriro.portlet.common.components.BaseEditorBean;
import org.zalriro.portlet.common.components.BreadcrumbsController;
import org.zalriro.portlet.common.components.NavigationData;
import org.zalriro.portlet.common.components.NavigationDataHolder;
import org.zalriro.portlet.model.CompetenceTypeEnum;
import org.zalriro.standin.liferay.LiferayStandIn;
import org.zalriro.testsupport.FacesFixture;
import org.zalriro.testsupport.TestPortal;

/**
 * The model editor through its beans, as the views drive them: the map with its scales,
 * a competence and its levels, a level's new version, a profile and its level, and the checks.
 */
public class ModelEditorTest {

    /**
     * Shared by all tests of the class and built on the first setUp, so competences added by one
     * test stay in the map for the tests that follow.
     */
    private static CompetenceMap map;
    /**
     * A new fixture for each test, installed in setUp and released in tearDown.
     */
    private FacesFixture faces;

    @BeforeClass
    public static void startPortal() {
        // Starts the portal instance once for the class; shrunkScalesGrowAgain switches to another
        // instance and restarts this one in its finally block.
        TestPortal.start("modeleditor");
    }

    @Before
    public void setUp() throws Exception {
        // Installed before the map check, so the map editor below already has a faces context to
        // work in.
        faces = FacesFixture.install();
        // Only the first test to run builds the map; later tests find it in the static field.
        if (map == null) {
            // Create the map with 3 competence and 2 profile levels in the map editor.
            CompetenceMapEdit edit = openMap(CompetenceMapFacade.createCompetenceMap());
            edit.setTitle("Map");
            edit.setDescription("The model");
            edit.setNumberCompetenceLevels(3);
            edit.setNumberProfileLevels(2);
            edit.doSave(edit.getEditorInput());
            // Reloaded by group id rather than taken from the editor, so the tests check the map
            // as stored.
            map = CompetenceMapFacade.getCompetenceMapByGroupId(LiferayStandIn.getGroupId(), adminContext());
        }
    }

    @After
    public void tearDown() {
        faces.release();
    }

    /** What each view does when it renders: record itself with its input in the history. */
    private void render(String viewId) {
        faces.viewRoot.setViewId(viewId);
        // Called only for its side effect of recording the current view id with the passed editor
        // input; the return value is dropped.
        new BreadcrumbsController().getRecordData();
    }

    /**
     * Adds a competence to the shared map through the competence editor, then reloads it so the
     * caller gets the stored type and levels.
     */
    private Competence addCompetence(String title) throws Exception {
        Competence competence = CompetenceFacade.createCompetence();
        competence.setCompetenceMapId(map.getCompetenceMapId());
        // The input is passed before the editor is built, because the editor picks it up on
        // construction and getPageInit.
        BaseEditorBean.passEditorInput(competence);
        CompetenceEdit edit = new CompetenceEdit();
        edit.getPageInit();
        edit.setTitle(title);
        edit.setDescription("Can do it");
        edit.setType(CompetenceTypeEnum.FUNCTIONAL);
        edit.doSave(edit.getEditorInput());
        // Reads the id from the object that was passed in, which doSave must have filled in, then
        // loads the stored copy.
        return CompetenceFacade.getCompetence(competence.getCompetenceId(), adminContext());
    }

    @Test
    public void mapEditorStoresTheMapWithItsLevelScales() throws Exception {
        assertEquals("Map", map.getTitle());
        // setUp asked for 3 competence levels and 2 profile levels; the map has 4 attainable
        // competence level values and 2 profile level values.
        assertEquals(4, LevelValueFacade.getAttainableCompetenceLevelValues(map.getCompetenceMapId(), adminContext()).size());
        assertEquals(2, LevelValueFacade.getCompetenceProfileLevelValuesCount(map.getCompetenceMapId(), adminContext()));
        // A fresh SmallView reports the stored title, so it reads the map from the portal rather
        // than from the editor.
        assertEquals("Map", new SmallView().getMapName());
    }

    /** Both scales shrunk from 5 to 3 show 3 when the map is opened again, and grow to 4 from there (a map of its own database). */
    @Test
    public void shrunkScalesGrowAgain() throws Exception {
        // Runs on a separate portal instance so that resizing the scales leaves the shared map
        // untouched; the finally block switches back for the remaining tests.
        TestPortal.start("modeleditor-scales");
        try {
            CompetenceMapEdit edit = openMap(CompetenceMapFacade.createCompetenceMap());
            edit.setTitle("Scales");
            edit.setDescription("Five levels");
            saveLevels(edit, 5);
            CompetenceMap scales = CompetenceMapFacade.getCompetenceMapByGroupId(LiferayStandIn.getGroupId(), adminContext());
            // Reopens the stored map and shrinks both scales from 5 to 3.
            saveLevels(openMap(scales), 3);
            edit = openMap(scales);
            // Reopening after the shrink must show 3 on both scales, not the earlier 5.
            assertEquals(3, edit.getNumberCompetenceLevels());
            assertEquals(3, edit.getNumberProfileLevels());
            saveLevels(edit, 4);

            List<LevelValue> values = LevelValueFacade.getAttainableCompetenceLevelValues(scales.getCompetenceMapId(), adminContext());
            // After growing from 3 to 4, the last attainable value is 4; the next assertion checks
            // the same for the profile scale.
            assertEquals(4, values.get(values.size() - 1).getValue());
            values = LevelValueFacade.getCompetenceProfileLevelValues(scales.getCompetenceMapId(), adminContext());
            assertEquals(4, values.get(values.size() - 1).getValue());
            assertEquals(4, openMap(scales).getNumberProfileLevels());
        } finally {
            TestPortal.start("modeleditor");
        }
    }

    /**
     * Passes the map as editor input and returns an initialised map editor, in the same order that
     * every editor in this class uses.
     */
    private static CompetenceMapEdit openMap(CompetenceMap input) {
        BaseEditorBean.passEditorInput(input);
        CompetenceMapEdit edit = new CompetenceMapEdit();
        edit.getPageInit();
        return edit;
    }

    /**
     * Sets both scales to the same count and saves.
     */
    private static void saveLevels(CompetenceMapEdit edit, int levels) {
        edit.setNumberCompetenceLevels(levels);
        edit.setNumberProfileLevels(levels);
        edit.doSave(edit.getEditorInput());
    }

    @Test
    public void levelCountOutsideOneToTwentyIsRejected() throws Exception {
        BaseEditorBean.passEditorInput(map);
        CompetenceMapEdit edit = new CompetenceMapEdit();
        UIInput input = new UIInput();
        input.setId("numberCompetenceLevels");
        input.setRendererType(null);
        input.setRequired(true);
        // 21 is one above the range of 1 to 20 named by the test. validateRange marks the input
        // invalid and queues exactly one message under its id.
        edit.validateRange(faces.context, input, 21L);
        assertFalse(input.isValid());
        assertEquals(1, faces.getMessages("numberCompetenceLevels").size());
    }

    /**
     * Goes through each editor in turn: map, competence, competence level and level value. For a
     * new entity the test checks that isNew stays true; for a stored one it checks that the
     * reloaded title is unchanged.
     */
    @Test
    public void saveWithoutTitleFailsAndKeepsTheEntity() throws Exception {
        CompetenceMapEdit newMap = openMap(CompetenceMapFacade.createCompetenceMap());
        newMap.setNumberCompetenceLevels(3);
        newMap.setNumberProfileLevels(2);
        // A new map that has level counts but no title is refused.
        faces.assertSaveRefused(newMap);
        assertTrue(newMap.getEditorInput().isNew());

        CompetenceMapEdit storedMap = openMap(CompetenceMapFacade.getCompetenceMap(map.getCompetenceMapId(), adminContext()));
        storedMap.setTitle("");
        faces.assertSaveRefused(storedMap);
        assertEquals("Map", CompetenceMapFacade.getCompetenceMap(map.getCompetenceMapId(), adminContext()).getTitle());

        Competence competence = CompetenceFacade.createCompetence();
        competence.setCompetenceMapId(map.getCompetenceMapId());
        BaseEditorBean.passEditorInput(competence);
        CompetenceEdit newCompetence = new CompetenceEdit();
        newCompetence.getPageInit();
        newCompetence.setType(CompetenceTypeEnum.FUNCTIONAL);
        faces.assertSaveRefused(newCompetence);
        // The refused save leaves the passed competence new.
        assertTrue(competence.isNew());

        Competence stored = addCompetence("Carving");
        BaseEditorBean.passEditorInput(stored);
        CompetenceEdit storedCompetence = new CompetenceEdit();
        storedCompetence.getPageInit();
        storedCompetence.setTitle("");
        faces.assertSaveRefused(storedCompetence);
        assertEquals("Carving", CompetenceFacade.getCompetence(stored.getCompetenceId(), adminContext()).getTitle());

        // Index 1 is used because the stored title checked below is the one for level 1.
        CompetenceLevel level = CompetenceLevelFacade.getBareCompetenceLevelsByCompetenceId(stored.getCompetenceId()).get(1);
        BaseEditorBean.passEditorInput(level);
        CompetenceLevelEdit levelEdit = new CompetenceLevelEdit();
        levelEdit.getPageInit();
        levelEdit.setTitle("");
        faces.assertSaveRefused(levelEdit);
        // The expected stored title joins the competence title with the map title and level index;
        // the refused empty title must not overwrite it.
        assertEquals("Carving (Map - CompetenceLevel - 1)", CompetenceLevelFacade.getBareCompetenceLevel(level.getCompetenceLevelId()).getTitle());

        // The level value at index 1 carries the title "Map - CompetenceLevel - 1", which the
        // refused save must keep.
        LevelValue value = LevelValueFacade.getAttainableCompetenceLevelValues(map.getCompetenceMapId(), adminContext()).get(1);
        BaseEditorBean.passEditorInput(value);
        LevelValueEdit valueEdit = new LevelValueEdit();
        valueEdit.getPageInit();
        valueEdit.setTitle("");
        faces.assertSaveRefused(valueEdit);
        assertEquals("Map - CompetenceLevel - 1", LevelValueFacade.getLevelValue(value.getLevelValueId(), adminContext()).getTitle());
    }

    @Test
    public void addedCompetenceGetsOneLevelPerAttainableValue() throws Exception {
        Competence competence = addCompetence("Welding");
        assertEquals("FUNCTIONAL", competence.getType());
        // A new competence gets 4 levels, one for each of the 4 attainable values of the shared
        // map.
        assertEquals(4, CompetenceLevelFacade.getBareCompetenceLevelsByCompetenceId(competence.getCompetenceId()).size());
    }

    @Test
    public void competenceWithoutTypeIsRejected() {
        UIInput typeListbox = new UIInput();
        typeListbox.setRequired(true);
        // The test treats SELECT_ONE as no chosen type: validateType marks the list invalid and
        // queues one message.
        new CompetenceEdit().validateType(faces.context, typeListbox, CompetenceTypeEnum.SELECT_ONE);
        assertFalse(typeListbox.isValid());
        // The message is keyed by the namespaced form id even though the input was given no id, so
        // validateType files it under that id itself.
        assertEquals(1, faces.getMessages(FacesFixture.NAMESPACE + ":form:typeListbox").size());
    }

    @Test
    public void rowMenuShowsAgainAfterARowWithoutActions() throws Exception {
        // The second portal user owns one competence, and the administrator adds the other through
        // the editor.
        long bram = LiferayStandIn.getUserIds()[1];
        ServiceContext bramContext = adminContext();
        bramContext.setUserId(bram);
        Competence own = TestPortal.addCompetence(map, "Bram's competence", bramContext);
        Competence others = addCompetence("Anna's competence");
        ThemeDisplay theme = FacesFixture.themeDisplay(bram, LiferayStandIn.getGroupId());
        // The list controller reads the current user from the request's theme display, so its row
        // actions are worked out for the second user.
        when(faces.request.getAttribute("THEME_DISPLAY")).thenReturn(theme);
        BaseEditorBean.passEditorInput(map);
        ActionsMenuListController<ActionsMenuRowItem<Competence>> rows = new CompetenceList().getController();
        MenuPopup popup = new MenuPopup();
        MenuItem edit = new MenuItem();
        edit.setId("edit");
        popup.getChildren().add(edit);

        // The popup is shown for the user's own row, then for a row the user cannot act on, which
        // hides it, then for the own row again. Both the popup and its edit item must render once
        // more, so the hiding does not carry over to the next row.
        rows.displayListener(new DisplayEvent(popup, null, row(rows, own)));
        rows.displayListener(new DisplayEvent(popup, null, row(rows, others)));
        assertFalse(popup.isRendered());
        rows.displayListener(new DisplayEvent(popup, null, row(rows, own)));
        assertTrue(popup.isRendered());
        assertTrue(edit.isRendered());
    }

    /**
     * Finds the row whose data equals the competence, and fails the test if no row matches.
     */
    private static ActionsMenuRowItem<Competence> row(ActionsMenuListController<ActionsMenuRowItem<Competence>> rows, Competence competence) {
        for (ActionsMenuRowItem<Competence> row : rows.getRowItems()) {
            if (row.getData().equals(competence)) {
                return row;
            }
        }
        throw new AssertionError(competence.getTitle() + " not listed");
    }

    @Test
    public void newVersionOfALevelGetsTheChildLevelsChosenInThePicker() throws Exception {
        Competence competence = addCompetence("Painting");
        CompetenceLevel level = CompetenceLevelFacade.getBareCompetenceLevelsByCompetenceId(competence.getCompetenceId()).get(1);
        CompetenceLevel child = CompetenceLevelFacade.getBareCompetenceLevelsByCompetenceId(competence.getCompetenceId()).get(2);
        BaseEditorBean.passEditorInput(level);
        // Records the level editor view with the old level as its input, giving the history a page
        // to return to.
        render("/views/modeleditor/competenceLevelEdit.jspx");
        CompetenceLevelEdit edit = new CompetenceLevelEdit();
        edit.getPageInit();
        // These three steps create the new version: the editor input becomes a new level whose
        // parentId is the old level, and the old level's childId points at the new one.
        edit.createNewVersion();
        edit.setNewVersionTag("Second");
        edit.okVersion();
        // Recorded again so the history holds this view with the new level as input.
        render("/views/modeleditor/competenceLevelEdit.jspx");
        CompetenceLevel newLevel = edit.getEditorInput();
        assertEquals(level.getCompetenceLevelId(), newLevel.getParentId());
        assertEquals(newLevel.getCompetenceLevelId(), CompetenceLevelFacade.getBareCompetenceLevel(level.getCompetenceLevelId()).getChildId());

        // The level list page, as the view records it, and its picker.
        assertEquals("ADD", edit.changeChildLevels());
        render("/views/modeleditor/competenceSubLevels.jspx");
        CompetenceSubCompetenceLevel children = new CompetenceSubCompetenceLevel();
        children.getListController().add();
        children.getListController().setSelectedLevel(String.valueOf(child.getCompetenceLevelId()));
        // addSave with a chosen level returns "BACK" to the list. save then returns the editor
        // view from the history, stores the chosen id as the new level's child level ids, and
        // restores the new level as editor input.
        assertEquals("BACK", children.addSave());
        assertEquals("/views/modeleditor/competenceLevelEdit.jspx", children.save());
        assertEquals(String.valueOf(child.getCompetenceLevelId()),
                CompetenceLevelFacade.getBareCompetenceLevel(newLevel.getCompetenceLevelId()).getChildLevelIds());
        assertEquals(newLevel, BaseEditorBean.fetchEditorInput());
    }

    @Test
    public void leavingAChangedLevelForItsMetaLevelsOpensThemInMetaMode() throws Exception {
        Competence competence = addCompetence("Sawing");
        BaseEditorBean.passEditorInput(CompetenceLevelFacade.getBareCompetenceLevelsByCompetenceId(competence.getCompetenceId()).get(1));
        render("/views/modeleditor/competenceLevelEdit.jspx");
        CompetenceLevelEdit edit = new CompetenceLevelEdit();
        edit.getPageInit();
        edit.setDescription("Changed");

        // The editor asks first; the popup's Leave opens the list page.
        assertNull(edit.changeMetaLevels());
        assertEquals("ADD", edit.getConfirmationController().okPressed());
        render("/views/modeleditor/competenceSubLevels.jspx");
        // The level has no meta levels yet, so the list is empty, and the session mode tells the
        // shared list page to show meta levels rather than child levels.
        assertEquals(0, new CompetenceSubCompetenceLevel().getListController().getRowItems().size());
        assertEquals(CompetenceSubCompetenceLevel.SubCompetenceMode.META,
                faces.session.get(CompetenceSubCompetenceLevel.CHILD_OR_META_MODE));
    }

    @Test
    public void pickerWithoutChosenLevelKeepsTheUserThere() throws Exception {
        Competence competence = addCompetence("Drawing");
        BaseEditorBean.passEditorInput(CompetenceLevelFacade.getBareCompetenceLevelsByCompetenceId(competence.getCompetenceId()).get(0));
        // CHILD mode is put in the session directly, as the editor would on the way to this page.
        faces.session.put(CompetenceSubCompetenceLevel.CHILD_OR_META_MODE, CompetenceSubCompetenceLevel.SubCompetenceMode.CHILD);
        // Builds the tree namespace:form:level so the picker can find its level input and mark it
        // invalid.
        UINamingContainer portlet = new UINamingContainer();
        portlet.setId(FacesFixture.NAMESPACE);
        UIForm form = new UIForm();
        form.setId("form");
        UIInput level = new UIInput();
        level.setId("level");
        form.getChildren().add(level);
        portlet.getChildren().add(form);
        faces.viewRoot.getChildren().add(portlet);

        CompetenceSubCompetenceLevel picker = new CompetenceSubCompetenceLevel();
        picker.getListController().add();
        // add with no level chosen: addSave returns null to keep the user there, marks the level
        // input invalid and adds no row.
        assertNull(picker.addSave());
        assertFalse(level.isValid());
        assertEquals(0, picker.getListController().getRowItems().size());

        // Change selected level: with no row selected, then with a row selected but no level chosen.
        picker.getListController().change();
        // change with no row selected also returns null.
        assertNull(picker.addSave());
        CompetenceLevel child = CompetenceLevelFacade.getBareCompetenceLevelsByCompetenceId(competence.getCompetenceId()).get(2);
        picker.getListController().add();
        picker.getListController().setSelectedLevel(String.valueOf(child.getCompetenceLevelId()));
        assertEquals("BACK", picker.addSave());
        // Selecting the added row and pressing change without choosing a new level is refused, and
        // the row keeps the level it was added with.
        picker.getListController().getRowItems().get(0).setSelected(true);
        picker.getListController().change();
        assertNull(picker.addSave());
        assertEquals(child.getCompetenceLevelId(), picker.getListController().getRowItems().get(0).getId());
    }

    @Test
    public void levelListsShowTheLevelTheyAreOpenedFor() throws Exception {
        // The child levels of one level get a row that is never saved, then those of another level open.
        List<CompetenceLevel> levels = CompetenceLevelFacade.getBareCompetenceLevelsByCompetenceId(addCompetence("Gluing").getCompetenceId());
        // Both list beans read this mode from the session; CHILD selects the child levels of the
        // input level.
        faces.session.put(CompetenceSubCompetenceLevel.CHILD_OR_META_MODE, CompetenceSubCompetenceLevel.SubCompetenceMode.CHILD);
        BaseEditorBean.passEditorInput(levels.get(1));
        CompetenceSubCompetenceLevel children = new CompetenceSubCompetenceLevel();
        children.getListController().add();
        children.getListController().setSelectedLevel(String.valueOf(levels.get(2).getCompetenceLevelId()));
        assertEquals("BACK", children.addSave());
        // Passing another level without saving makes the same controller list that level's rows,
        // and the unsaved row is gone.
        BaseEditorBean.passEditorInput(levels.get(3));
        assertEquals(0, children.getListController().getRowItems().size());

        // The same for the competence levels of two profile levels.
        CompetenceProfile profile = TestPortal.owned(CompetenceProfileFacade.createCompetenceProfile(), "Gluer", adminContext());
        profile.setCompetenceMapId(map.getCompetenceMapId());
        CompetenceProfileFacade.addCompetenceProfile(profile, adminContext());
        // The profile levels are added without any required competence levels, so both lists start
        // empty.
        List<CompetenceLevel> none = Collections.emptyList();
        BaseEditorBean.passEditorInput(TestPortal.addProfileLevel(profile, "Junior gluer", 0, none, adminContext()));
        CompetenceProfileSubCompetenceLevel required = new CompetenceProfileSubCompetenceLevel();
        required.getListController().add();
        required.getListController().setSelectedLevel(String.valueOf(levels.get(2).getCompetenceLevelId()));
        assertEquals("BACK", required.addSave());
        BaseEditorBean.passEditorInput(TestPortal.addProfileLevel(profile, "Senior gluer", 1, none, adminContext()));
        // As with child levels, the unsaved row of the first profile level does not show for the
        // second one.
        assertEquals(0, required.getListController().getRowItems().size());
        // Change selected level with no row selected keeps the user on the picker.
        required.getListController().change();
        assertNull(required.addSave());
    }

    @Test
    public void profileLevelIsStoredWithTheValueChosenOnTheRatingBar() throws Exception {
        CompetenceProfile profile = CompetenceProfileFacade.createCompetenceProfile();
        BaseEditorBean.passEditorInput(profile);
        CompetenceProfileEdit profileEdit = new CompetenceProfileEdit();
        profileEdit.getPageInit();
        profileEdit.setDescription("Welds");
        // A profile without a title is refused and stays new; with a title it is stored.
        faces.assertSaveRefused(profileEdit);
        assertTrue(profile.isNew());
        profileEdit.setTitle("Welder");
        profileEdit.doSave(profileEdit.getEditorInput());

        CompetenceProfileLevel level = CompetenceProfileLevelFacade.createCompetenceProfileLevel();
        level.setCompetenceProfileId(profile.getCompetenceProfileId());
        BaseEditorBean.passEditorInput(level);
        CompetenceProfileLevelEdit edit = new CompetenceProfileLevelEdit();
        edit.getPageInit();
        // A profile level without a title is refused and stays new.
        faces.assertSaveRefused(edit);
        assertTrue(level.isNew());
        edit.setTitle("Junior welder");
        edit.setDescription("Starts welding");
        List<LevelValue> values = LevelValueFacade.getCompetenceProfileLevelValues(map.getCompetenceMapId(), adminContext());
        // Picks the second profile value on the rating bar; the stored level must carry that
        // value's id and version 1.
        edit.getRatingController().setAssignedLevel(values.get(1));
        edit.doSave(edit.getEditorInput());

        List<CompetenceProfileLevel> stored = CompetenceProfileLevelFacade
                .getCompetenceProfileLevelsByCompetenceProfileId(profile.getCompetenceProfileId(), adminContext());
        assertEquals(1, stored.size());
        assertEquals(values.get(1).getLevelValueId(), stored.get(0).getLevelValueId());
        assertEquals(1, stored.get(0).getVersion());
    }

    @Test
    public void cancelAndSaveReturnToThePreviousViewWithItsInput() {
        // Three records, of which the last two are the same view. The previous entry is the list
        // view, so the repeated view counts as one step, and the identity check shows that the map
        // object itself is handed back.
        NavigationDataHolder history = new NavigationDataHolder();
        history.recordNavigation(new NavigationData(map, "/views/modeleditor/competenceList.jspx"));
        history.recordNavigation(new NavigationData(map, "/views/modeleditor/competenceEdit.jspx"));
        history.recordNavigation(new NavigationData(map, "/views/modeleditor/competenceEdit.jspx"));
        NavigationData previous = history.getPreviousNavigationData();
        assertEquals("/views/modeleditor/competenceList.jspx", previous.getViewId());
        assertTrue(previous.getEditorInput() == map);
    }
}
