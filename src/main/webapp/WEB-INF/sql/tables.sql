create table Uol (
	uolId BIGINT not null primary key,
	assessmentTestId BIGINT,
	title VARCHAR(256),
	description VARCHAR(4000),
	createDate TIMESTAMP
);
