CREATE TABLE ActivityWrapper (
    activityWrapperId BIGINT NOT NULL PRIMARY KEY
);

CREATE TABLE ActivityWrapper_CompetenceLevel (
    activityWrapperId BIGINT NOT NULL,
    competenceLevelId BIGINT NOT NULL,
    PRIMARY KEY (activityWrapperId, competenceLevelId)
);

CREATE TABLE AssessmentItem (
    assessmentItemId BIGINT NOT NULL PRIMARY KEY,
    userId BIGINT,
    companyId BIGINT,
    groupId BIGINT,
    title VARCHAR(256),
    identifier VARCHAR(256),
    xmlData LONGVARCHAR
);

CREATE TABLE AssessmentTest (
    assessmentTestId BIGINT NOT NULL PRIMARY KEY,
    userId BIGINT,
    companyId BIGINT,
    groupId BIGINT,
    title VARCHAR(256),
    identifier VARCHAR(256),
    xmlData LONGVARCHAR
);

CREATE TABLE AssessmentTest_AssessmentItem (
    assessmentTestId BIGINT NOT NULL,
    assessmentItemId BIGINT NOT NULL,
    PRIMARY KEY (assessmentTestId, assessmentItemId)
);

CREATE TABLE Competence (
    competenceId BIGINT NOT NULL PRIMARY KEY,
    userId BIGINT,
    companyId BIGINT,
    groupId BIGINT,
    competenceMapId BIGINT,
    title VARCHAR(256),
    description LONGVARCHAR,
    type_ VARCHAR(75),
    testId BIGINT
);

CREATE TABLE CompetenceLevel (
    competenceLevelId BIGINT NOT NULL PRIMARY KEY,
    userId BIGINT,
    companyId BIGINT,
    groupId BIGINT,
    competenceId BIGINT,
    levelValueId BIGINT,
    title VARCHAR(256),
    description LONGVARCHAR,
    version INTEGER,
    versionTag VARCHAR(75),
    index_ INTEGER,
    parentId BIGINT,
    childId BIGINT,
    childLevelIds VARCHAR(4000),
    metaLevelIds VARCHAR(4000)
);

CREATE TABLE CompetenceMap (
    competenceMapId BIGINT NOT NULL PRIMARY KEY,
    userId BIGINT,
    companyId BIGINT,
    groupId BIGINT,
    title VARCHAR(256),
    description LONGVARCHAR
);

CREATE TABLE CompetenceProfile (
    competenceProfileId BIGINT NOT NULL PRIMARY KEY,
    userId BIGINT,
    companyId BIGINT,
    groupId BIGINT,
    competenceMapId BIGINT,
    title VARCHAR(256),
    description LONGVARCHAR
);

CREATE TABLE CompetenceProfileLevel (
    competenceProfileLevelId BIGINT NOT NULL PRIMARY KEY,
    userId BIGINT,
    companyId BIGINT,
    groupId BIGINT,
    competenceProfileId BIGINT,
    levelValueId BIGINT,
    title VARCHAR(256),
    description LONGVARCHAR,
    version INTEGER,
    versionTag VARCHAR(75),
    index_ INTEGER,
    parentId BIGINT,
    childId BIGINT,
    competenceLevelIds VARCHAR(4000)
);

CREATE TABLE Evidence (
    evidenceId BIGINT NOT NULL PRIMARY KEY,
    userId BIGINT,
    companyId BIGINT,
    groupId BIGINT,
    title VARCHAR(256),
    description LONGVARCHAR,
    date_ TIMESTAMP,
    targetType VARCHAR(256),
    target BIGINT
);

CREATE TABLE Goal (
    goalId BIGINT NOT NULL PRIMARY KEY,
    userId BIGINT,
    companyId BIGINT,
    groupId BIGINT,
    title VARCHAR(256),
    motivation LONGVARCHAR,
    target BIGINT,
    targetType VARCHAR(256),
    competenceMapId BIGINT
);

CREATE TABLE LearningPath (
    learningPathId BIGINT NOT NULL PRIMARY KEY,
    userId BIGINT,
    companyId BIGINT,
    groupId BIGINT,
    uri VARCHAR(1000),
    type_ VARCHAR(75),
    coeditorIds VARCHAR(4000),
    xmlData LONGVARCHAR
);

CREATE TABLE LevelValue (
    levelValueId BIGINT NOT NULL PRIMARY KEY,
    userId BIGINT,
    companyId BIGINT,
    groupId BIGINT,
    competenceMapId BIGINT,
    title VARCHAR(256),
    description LONGVARCHAR,
    value_ INTEGER,
    type_ INTEGER
);

CREATE TABLE PortfolioEntry (
    portfolioEntryId BIGINT NOT NULL PRIMARY KEY,
    userId BIGINT,
    companyId BIGINT,
    groupId BIGINT,
    eventType VARCHAR(75),
    journalDate TIMESTAMP,
    entityClass VARCHAR(256),
    entityId VARCHAR(1000),
    value_ LONGVARCHAR
);

create table Uol (
	uolId BIGINT not null primary key,
	assessmentTestId BIGINT,
	title VARCHAR(256),
	description VARCHAR(4000),
	createDate TIMESTAMP
);
