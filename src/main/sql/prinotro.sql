-- The database packaged with the app (assets/prinotro.db), built from this file by sqlite3 at each build.
-- Tables and columns as the DAOs of com.prinotro.dao read them.

DROP TABLE IF EXISTS about;
CREATE TABLE about (id INTEGER PRIMARY KEY, version TEXT);
INSERT INTO about VALUES (1, '2026.12.1');

DROP TABLE IF EXISTS departement;
CREATE TABLE departement (oidDepartement TEXT PRIMARY KEY, libelleDepartement TEXT);
INSERT INTO departement VALUES ('06', 'Alpes-Maritimes');
INSERT INTO departement VALUES ('33', 'Gironde');
INSERT INTO departement VALUES ('38', 'Isère');
INSERT INTO departement VALUES ('69', 'Rhône');
INSERT INTO departement VALUES ('75', 'Paris');

-- libelleCourt: the lower-case name without accents nor the leading article that
-- ControleCommune.qualifierLibelleCommuneCourt strips ("Le Cannet" -> "cannet"), hyphens kept.
DROP TABLE IF EXISTS commune;
CREATE TABLE commune (oidCommune TEXT PRIMARY KEY, libelleCommune TEXT, oidDepartement TEXT,
    codePostal TEXT, codesPostaux TEXT, latitude REAL, longitude REAL, libelleCourt TEXT, ancienLibelleCourt TEXT);
INSERT INTO commune VALUES ('06004', 'Antibes', '06', '06600', '06160 06600', 43.5808, 7.1239, 'antibes', NULL);
INSERT INTO commune VALUES ('06029', 'Cannes', '06', '06400', '06150 06400', 43.5513, 7.0128, 'cannes', NULL);
INSERT INTO commune VALUES ('06030', 'Le Cannet', '06', '06110', '06110', 43.5769, 7.0191, 'cannet', NULL);
INSERT INTO commune VALUES ('06088', 'Nice', '06', '06000', '06000 06100 06200 06300', 43.7031, 7.2661, 'nice', NULL);
INSERT INTO commune VALUES ('06123', 'Saint-Laurent-du-Var', '06', '06700', '06700', 43.6731, 7.1907, 'laurent-du-var', NULL);
INSERT INTO commune VALUES ('33063', 'Bordeaux', '33', '33000', '33000 33100 33200 33300 33800', 44.8378, -0.5792, 'bordeaux', NULL);
INSERT INTO commune VALUES ('33281', 'Mérignac', '33', '33700', '33700', 44.8386, -0.6436, 'merignac', NULL);
INSERT INTO commune VALUES ('33394', 'Saint-Émilion', '33', '33330', '33330', 44.8942, -0.1556, 'emilion', NULL);
INSERT INTO commune VALUES ('38185', 'Grenoble', '38', '38000', '38000 38100', 45.1885, 5.7245, 'grenoble', NULL);
INSERT INTO commune VALUES ('69123', 'Lyon', '69', '69001', '69001 69002 69003 69004 69005 69006 69007 69008 69009', 45.7640, 4.8357, 'lyon', NULL);
INSERT INTO commune VALUES ('69266', 'Villeurbanne', '69', '69100', '69100', 45.7719, 4.8902, 'villeurbanne', NULL);
INSERT INTO commune VALUES ('75056', 'Paris', '75', '75001', '75001 75002 75003 75004 75005 75006 75007 75008 75009 75010 75011 75012 75013 75014 75015 75016 75017 75018 75019 75020', 48.8566, 2.3522, 'paris', NULL);

-- Rate of the deed fees by price band (ba_moins < price <= ba_plus), applied to the whole price.
DROP TABLE IF EXISTS bareme;
CREATE TABLE bareme (ba_moins INTEGER, ba_plus INTEGER, ba_tx REAL);
INSERT INTO bareme VALUES (0, 15000, 10.0);
INSERT INTO bareme VALUES (15000, 50000, 8.5);
INSERT INTO bareme VALUES (50000, 150000, 7.8);
INSERT INTO bareme VALUES (150000, 500000, 7.5);
INSERT INTO bareme VALUES (500000, 100000000, 7.3);

-- Favourites: the insert of ControleNotaireFavori binds by position, in this column order.
DROP TABLE IF EXISTS notaireFavori;
CREATE TABLE notaireFavori (oidNotaireFavori INTEGER PRIMARY KEY, oidNotaire TEXT, nom TEXT, adresse TEXT,
    mail TEXT, emailSousAnnonce TEXT, fax TEXT, tel TEXT, oidCommune TEXT, cpVille TEXT, latitude TEXT,
    longitude TEXT, oidBureau TEXT, siteWeb TEXT, nbAnnonces INTEGER);

DROP TABLE IF EXISTS negociateurFavori;
CREATE TABLE negociateurFavori (oidNegociateur TEXT, oidNotaire TEXT, nom TEXT, tel TEXT, fax TEXT,
    portable TEXT, mail TEXT);
