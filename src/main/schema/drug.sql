-- Schema of the prebuilt drug database (asset fonts/medora_drug.db), opened by
-- com.obsafen.uae.db.DatabaseOpenHelper and read by DatabaseAdapter and plus.dpdatabase.DPGETQUERY.
-- Rows come from the data sync (uae/retrofit/models); column names follow those models where the code allows.
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE t_company_name (company_id INTEGER PRIMARY KEY, company_name TEXT, company_order INTEGER);
CREATE TABLE t_drug_brand (brand_id INTEGER PRIMARY KEY, generic_id INTEGER, company_id INTEGER, brand_name TEXT,
    form TEXT, strength TEXT, price TEXT, packsize TEXT);
CREATE TABLE t_drug_generic (generic_id INTEGER PRIMARY KEY, generic_name TEXT, precaution TEXT, indication TEXT,
    contra_indication TEXT, dose TEXT, side_effect TEXT, pregnancy_category_id TEXT, mode_of_action TEXT,
    interaction TEXT, pregnancy_category_note TEXT, adult_dose TEXT, child_dose TEXT, renal_dose TEXT,
    administration TEXT);
CREATE TABLE t_pregnancy_category (pregnancy_id INTEGER PRIMARY KEY, pregnancy_name TEXT, pregnancy_description TEXT);
CREATE TABLE t_indication (indication_id INTEGER PRIMARY KEY, indication_name TEXT);
CREATE TABLE t_indication_generic_index (generic_id INTEGER, indication_id INTEGER);
CREATE TABLE t_systemic (systemic_id INTEGER PRIMARY KEY, systemic_name TEXT, systemic_parent_id INTEGER);
CREATE TABLE t_therapitic (therapitic_id INTEGER PRIMARY KEY, therapitic_name TEXT, therapitic_systemic_class_id INTEGER);
CREATE TABLE t_therapitic_generic (generic_id INTEGER, therapitic_id INTEGER);

CREATE TABLE t_herbal_brand (brand_id INTEGER PRIMARY KEY, generic_id INTEGER, company_id INTEGER, brand_name TEXT,
    form TEXT, strength TEXT, price TEXT, packsize TEXT);
CREATE TABLE t_herbal_generic (generic_id INTEGER PRIMARY KEY, generic_name TEXT, therapeutic_class TEXT,
    composition TEXT, description TEXT, indication TEXT, dosage TEXT, side_effects TEXT, contraindication TEXT,
    precaution TEXT, pregnancy_lactation TEXT, mode_of_actions TEXT, drug_interaction TEXT);

CREATE TABLE t_sponsored_brand (brand_id INTEGER, generic_id INTEGER);
-- type: 1 popup, 2 banner of a generic, 3 home banner, 4 default, 5 video
CREATE TABLE t_addvertisement (ads_id INTEGER PRIMARY KEY, company_id INTEGER, generic_id INTEGER, name TEXT,
    type INTEGER, ldpi TEXT, mdpi TEXT, hdpi TEXT, xhdpi TEXT, url TEXT, occupation TEXT);
-- ads shown when a generic has none of its own; hdpi is an image path under assets/
CREATE TABLE addvertisement (ads_id INTEGER PRIMARY KEY, company_id INTEGER, name TEXT, hdpi TEXT, link TEXT);

CREATE TABLE t_job_category (id INTEGER PRIMARY KEY, name TEXT);
CREATE TABLE t_job (id INTEGER PRIMARY KEY, position TEXT, company TEXT, job_type TEXT, job_category INTEGER,
    salary TEXT, application_last_date TEXT, details TEXT, location TEXT, experience TEXT, phone TEXT, email TEXT,
    vacancy TEXT, qualification TEXT);

CREATE TABLE d_specialty (id INTEGER PRIMARY KEY, specialty TEXT);
CREATE TABLE d_occupation (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT);
CREATE TABLE d_district (id INTEGER PRIMARY KEY, name TEXT);
CREATE TABLE d_thana (id INTEGER PRIMARY KEY, district_id INTEGER, name TEXT);
-- the choices of the registration and profile spinners; the first row of each is the code's "select" prompt
INSERT INTO d_occupation (id, name) VALUES (1, '---- Select Occupation------'), (2, 'Doctor'), (3, 'Pharmaceutical professional'), (4, 'Medical student');
INSERT INTO d_specialty VALUES (0, '---- Select Specialty------'), (1, 'Medicine'), (2, 'Surgery');
INSERT INTO d_district VALUES (0, '----- select emirate -------'), (1, 'Dubai'), (2, 'Sharjah');
INSERT INTO d_thana VALUES (1, 1, 'Deira'), (2, 1, 'Jumeirah'), (3, 2, 'Al Nahda');
CREATE TABLE chamber_info (id INTEGER PRIMARY KEY AUTOINCREMENT, chamber_name TEXT, address TEXT, phone TEXT, time TEXT);
